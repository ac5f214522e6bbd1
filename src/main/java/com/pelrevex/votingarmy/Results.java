/*
 * Shows vote tallies and shares them. onCreateView attaches a root value listener, and each
 * callback rebuilds an Answer list from the "answers" child and submits it to the results adapter.
 * While the fragment is started it receives Resulter events on the main thread. A share event
 * becomes a plain-text message with the question and both counts, sent through the system chooser.
 * The listener is detached in onDestroyView.
 */
package com.pelrevex.votingarmy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrevex.votingarmy.adapters.ResultsAdapter;
import com.pelrevex.votingarmy.utils.Answer;
import com.pelrevex.votingarmy.utils.Resulter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class Results extends Fragment {
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.progress)
    ProgressBar progress;
    FirebaseDatabase database;
    DatabaseReference ref;
    ValueEventListener listener;

    List<Answer> answers;
    int index;

    @BindView(R.id.recyclerViewResults)
    RecyclerView recyclerView;
    ResultsAdapter resultsAdapter;

    Bitmap image;
    String uniqueID;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    boolean hasVoted;
    boolean hasVotedLive;
    /**
     * Same file name as Home, so both fragments use one preference store.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String VOTED = "voted";
    public static final String FIRST_CHARACTER = "first";
    public static final String SECOND_CHARACTER = "second";

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_results, container, false);
        ButterKnife.bind(this, rootView);

        database = FirebaseDatabase.getInstance();
        ref = database.getReference();

        sharedpreferences = requireActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
          // Read once per view creation from the "voted" key, default false.
          hasVoted = sharedpreferences.getBoolean(VOTED, false);
        resultsAdapter = new ResultsAdapter(requireActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(resultsAdapter);

        progress.setVisibility(View.VISIBLE);
        // Rooted at the database root, so changes under questions, such as the counters Home
        // increments, also rerun this callback and rebuild the answers list.
        listener = ref.addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Timber.d("onDataChange: " + snapshot.getValue());

                        DataSnapshot ds = snapshot.child("answers");
                        answers = new ArrayList<>();

                        for (DataSnapshot ds2 : ds.getChildren()) {
                            Timber.d("onDataChange: child " + ds2.getChildrenCount());
                            // Each child is mapped onto Answer, and list order follows the
                            // children's order under answers.
                            Answer answer = ds2.getValue(Answer.class);

                            answers.add(answer);
                            Timber.d("character %s", answer.getYes());
                        }
                        resultsAdapter.differ.submitList(answers);

                        if (!answers.isEmpty()) {
                            Timber.d("setting chart %s", answers.get(0).getQuestion());
                        }
                        Timber.d("setting chart %s %s", sharedpreferences.getString(FIRST_CHARACTER, ""), sharedpreferences.getString(SECOND_CHARACTER, ""));

                        // Hidden after the first successful load; later updates leave it hidden.
                        progress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Failure is only printed, and the progress bar stays visible.
                        error.toException().printStackTrace();
                    }
                });

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Resulter event) {

        // Events without the share flag are ignored.
        if (event.isShare()) {
            share(event);
        }

    }

    /**
     * For question Q with 5 yes and 3 no, the text has four lines: Voting result of "Q", then Yes
     * : 5, then No : 3, then the download footer built from the app name and link resources.
     */
    public void share(Resulter event) {

        String question = event.getQuestion();
        String yes = "Yes : " + event.getYes();
        String no = "No : " + event.getNo();
        String footer = "To cast your vote, download " + getResources().getString(R.string.app_name) + " from " + getResources().getString(R.string.bitly);
        String shareData = "Voting result of " + "\"" + question + "\"";
        shareData = shareData + "\n" + yes + "\n" + no ;
        shareData = shareData + "\n" + footer;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareData);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share to"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks that would touch the destroyed view.
        ref.removeEventListener(listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach this fragment only while it is
        // started; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
