/*
 * Shows a scrolling list of poll questions, each with an image, a scrolling notice, yes/no result
 * bars and two answer buttons. Lists go in through the public differ, which diffs them off the
 * main thread and then triggers binding. The voted flag decides whether a row shows the buttons or
 * the results. Votes and shares leave the adapter only as Eventer objects posted on the default
 * EventBus, while a news tap starts a view intent directly.
 */
package com.pelrevex.votingarmy.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.devzone.fillprogresslayout.FillProgressLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.squareup.picasso.Picasso;
import com.pelrevex.votingarmy.R;
import com.pelrevex.votingarmy.utils.Eventer;
import com.pelrevex.votingarmy.utils.Question;

import org.greenrobot.eventbus.EventBus;

public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.ViewHolder> {

    /**
     * Used both to load images and to start the link intent, so it has to be a context that can
     * start activities.
     */
    private Context context;
    public PollsAdapter(Context c) {
        context = c;
    }
    /**
     * Rows are matched by question text ignoring case, so two questions that differ only in case
     * count as one row.
     */
    public DiffUtil.ItemCallback<Question> diffCallback = new DiffUtil.ItemCallback<Question>() {
        @Override
        public boolean areItemsTheSame(@NonNull Question oldItem, @NonNull Question newItem) {
            return oldItem.getQuestion().equalsIgnoreCase(newItem.getQuestion());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Question oldItem, @NonNull Question newItem) {
           boolean same = true;

            if(oldItem.isVoted()!=newItem.isVoted()) {
                same = false;
            }

            return same && oldItem.getQuestion().equalsIgnoreCase(newItem.getQuestion())
                    && oldItem.getYes() == newItem.getYes() && oldItem.getNo() == newItem.getNo();
        }
    };

    /**
     * Declared after diffCallback because field initializers run in order, and an earlier
     * declaration would pass a null callback. Binding and getItemCount both read getCurrentList(),
     * so lists must be submitted through this differ.
     */
    public AsyncListDiffer<Question> differ = new AsyncListDiffer<>(this, diffCallback);



    @NonNull
    @Override
    public PollsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_single_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PollsAdapter.ViewHolder holder, final int position) {
        final Question question = differ.getCurrentList().get(position);

        holder.tvQuestion.setText(question.getQuestion());
        holder.tvNotice.setSelected(true);
        holder.tvNotice.setText(question.getSpecial_msg());
        holder.fillYes.setProgress(question.getYesProgress(),true);
        holder.fillNo.setProgress(question.getNoProgress(),true);
        holder.tvYes.setText("Yes : "+question.getYesPercent()+"%");
        holder.tvNo.setText("No : "+question.getNoPercent()+"%");
        holder.bYes.setText(question.getPositive());
        holder.bNo.setText(question.getNegative());

        // INVISIBLE rather than GONE keeps the hidden part's space, so switching between buttons
        // and results does not reflow the row.
        if(question.isVoted()) {
            holder.llPolls.setVisibility(View.VISIBLE);
            holder.toggleGroup.setVisibility(View.INVISIBLE);
        }
        else {
            holder.llPolls.setVisibility(View.INVISIBLE);
            holder.toggleGroup.setVisibility(View.VISIBLE);
        }

        Picasso.with(context).load(question.getImg()).into(holder.imageView);


        // Checking one button unchecks the other, which calls the listener with isChecked false;
        // only the checked call posts an event.
        holder.toggleGroup.setSingleSelection(true);

        // Holders are recycled, so earlier listeners are removed first; otherwise one tap would
        // post an event for every position this holder had shown.
        holder.toggleGroup.clearOnButtonCheckedListeners();
        // yn is true for button1 and false for button2, and the position is the one captured when
        // this row was bound.
        holder.toggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                if(isChecked) {
                    if(checkedId == R.id.button1) {
                        Eventer e = new Eventer();
                        e.setYn(true);
                        e.setQuestionPos(position);
                        EventBus.getDefault().post(e);
                    }
                    else if(checkedId == R.id.button2) {
                        Eventer e = new Eventer();
                        e.setYn(false);
                        e.setQuestionPos(position);
                        EventBus.getDefault().post(e);
                    }
                }
            }
        });

        // Share events carry only the question text and the share flag, not the row position.
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Eventer e = new Eventer();
                e.setShare(true);
                e.setQuestion(question.getQuestion());
                EventBus.getDefault().post(e);
            }
        });

        // Cleared first so a recycled holder does not keep the previous row's link listener when
        // this row's link is empty.
        holder.ivNews.setOnClickListener(null);
        if(!question.getLink().equals("")) {
            holder.ivNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(question.getLink()));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Looks each view up once per inflated row so binding does not search the tree again; ivNews
     * is a TextView in this layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvQuestion,tvAlreadyVoted,tvNotice,tvYes,tvNo;
        protected FillProgressLayout fillYes,fillNo;
        protected Button bYes,bNo;
        protected ImageView imageView,ivShare;
        protected TextView ivNews;
        protected MaterialButtonToggleGroup toggleGroup;
        protected LinearLayout llPolls;

        public ViewHolder(View view) {
            super(view);

            tvQuestion = view.findViewById(R.id.tvQuestion);
            tvNotice = view.findViewById(R.id.tvNotice);
            imageView = view.findViewById(R.id.imageView);
            ivShare = view.findViewById(R.id.ivShare);
            ivNews = view.findViewById(R.id.ivNews);
            toggleGroup = view.findViewById(R.id.toggleButton);
            bYes = view.findViewById(R.id.button1);
            bNo = view.findViewById(R.id.button2);
            llPolls = view.findViewById(R.id.llPoll);
            fillYes = view.findViewById(R.id.fillYes);
            fillNo = view.findViewById(R.id.fillNo);
            tvYes = view.findViewById(R.id.tvYes);
            tvNo = view.findViewById(R.id.tvNo);
        }
    }
}
