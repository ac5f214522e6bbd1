/*
 * Shows a list of answered questions with an image, a scrolling notice and yes/no percentage bars,
 * fed through the public differ in the same way as the polls list. A share tap posts a Resulter
 * built from the row's question, position and two progress values. A news tap opens the row's link
 * through the stored context.
 */
package com.pelrevex.votingarmy.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.devzone.fillprogresslayout.FillProgressLayout;
import com.squareup.picasso.Picasso;
import com.pelrevex.votingarmy.R;
import com.pelrevex.votingarmy.utils.Answer;
import com.pelrevex.votingarmy.utils.Resulter;

import org.greenrobot.eventbus.EventBus;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ViewHolder> {

    private Context context;
    public ResultsAdapter(Context c) {
        context = c;
    }
    /**
     * Rows are matched by question text ignoring case, and contents compare only the text and the
     * two counts, so a change to any other field alone does not rebind a row.
     */
    public DiffUtil.ItemCallback<Answer> diffCallback = new DiffUtil.ItemCallback<Answer>() {
        @Override
        public boolean areItemsTheSame(@NonNull Answer oldItem, @NonNull Answer newItem) {
            return oldItem.getQuestion().equalsIgnoreCase(newItem.getQuestion());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Answer oldItem, @NonNull Answer newItem) {
            return oldItem.getQuestion().equalsIgnoreCase(newItem.getQuestion())
                    && oldItem.getYes() == newItem.getYes() && oldItem.getNo() == newItem.getNo();
        }
    };

    /**
     * Declared after diffCallback because field initializers run in order; every read of the shown
     * list goes through getCurrentList().
     */
    public AsyncListDiffer<Answer> differ = new AsyncListDiffer<>(this, diffCallback);



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_single_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Answer question = differ.getCurrentList().get(position);
        holder.tvQuestion.setText(question.getQuestion());
        holder.tvNotice.setSelected(true);
        holder.tvNotice.setText(question.getSpecial_msg());
        // Bars take the truncated integer progress while the labels use two-decimal strings, so 1
        // yes and 2 no give a bar of 33 and the label "Yes : 33.33%".
        holder.fillYes.setProgress(question.getYesProgress(),true);
        holder.fillNo.setProgress(question.getNoProgress(),true);
        holder.tvYes.setText("Yes : "+question.getYesPercent()+"%");
        holder.tvNo.setText("No : "+question.getNoPercent()+"%");

        Picasso.with(context).load(question.getImg()).into(holder.imageView);

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Resulter gets the progress values, not the raw counts; for 1 yes and 2 no it
                // receives yes 33 and no 66.
                Resulter e = new Resulter();
                e.setNo(question.getNoProgress());
                e.setYes(question.getYesProgress());
                e.setQuestion(question.getQuestion());
                e.setQuestionPos(position);
                e.setShare(true);
                EventBus.getDefault().post(e);
            }
        });



        // Reset first so a recycled holder from a row that had a link does not open it when this
        // row's link is empty.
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
     * Holds view references looked up once per inflated row; here ivNews is an ImageView, unlike
     * in the polls row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvQuestion,tvAlreadyVoted,tvNotice,tvYes,tvNo;
        protected FillProgressLayout fillYes,fillNo;
        protected ImageView imageView,ivShare;
        protected ImageView ivNews;

        public ViewHolder(View view) {
            super(view);

            tvQuestion = view.findViewById(R.id.tvQuestion);
            tvNotice = view.findViewById(R.id.tvNotice);
            imageView = view.findViewById(R.id.imageView);
            ivShare = view.findViewById(R.id.ivShare);
            ivNews = view.findViewById(R.id.ivNews);

            fillYes = view.findViewById(R.id.fillYes);
            fillNo = view.findViewById(R.id.fillNo);
            tvYes = view.findViewById(R.id.tvYes);
            tvNo = view.findViewById(R.id.tvNo);
        }
    }
}
