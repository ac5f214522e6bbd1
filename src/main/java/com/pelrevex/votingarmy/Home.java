/*
 * Shows the poll list and records votes. onCreateView attaches a value listener to the database
 * root, and each callback rebuilds the Question list from the "questions" child, marks each
 * question voted from a local preference keyed by its text, and submits the list to the adapter.
 * Vote and share clicks arrive as Eventer messages on the main thread while the fragment is
 * started. A vote bumps the yes or no counter on the server, stores local flags, and narrows the
 * shown list to the voted question until the next database change resubmits the full list.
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
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.pelrevex.votingarmy.adapters.PollsAdapter;
import com.pelrevex.votingarmy.utils.Eventer;
import com.pelrevex.votingarmy.utils.Question;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class Home extends Fragment {
  @BindView(R.id.frameLayout) FrameLayout frameLayout;
  @BindView(R.id.progress) ProgressBar progress;

  FirebaseDatabase database;
  DatabaseReference ref;
  ValueEventListener listener;
  SharedPreferences sharedpreferences;
  SharedPreferences.Editor editor;

  /**
   * Filled only by the listener, in the order of the children under "questions"; the vote methods
   * use a list position as that child's key, so they expect children keyed 0, 1, 2… in the same
   * order.
   */
  List<Question> questions;
  /**
   * Set to 0 after a yes vote and to 1 after a no vote.
   */
  int index;

  @BindView(R.id.recyclerViewPoll)
  RecyclerView recyclerView;
  PollsAdapter pollsAdapter;
  Bitmap image;
  String uniqueID;

  boolean hasVoted1;
  boolean hasVoted2;
  boolean hasVotedLive;

  /**
   * Results opens the same file name, so flags written here land in the store that fragment reads.
   */
  public static final String MyPREFERENCES = "MyPrefs";
  public static final String VOTED_1 = "voted_1";
  public static final String VOTED_2 = "voted_2";
  public static final String FIRST_CHARACTER = "first";
  public static final String SECOND_CHARACTER = "second";

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_home, container, false);
    ButterKnife.bind(this, rootView);

    database = FirebaseDatabase.getInstance();
    ref = database.getReference();

    // Private preference file holding per-question voted flags; this one editor is reused by both
    // vote methods.
    sharedpreferences = requireActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    editor = sharedpreferences.edit();
    pollsAdapter = new PollsAdapter(requireActivity());

    recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(pollsAdapter);

    progress.setVisibility(View.VISIBLE);
    // The listener sits on the root, so any change anywhere, including the counters this fragment
    // writes, reruns onDataChange and rebuilds the whole list. The returned listener is kept so
    // onDestroyView can detach it.
    listener = ref.addValueEventListener(
        new ValueEventListener() {
          @Override
          public void onDataChange(@NonNull DataSnapshot snapshot) {
            Timber.d("onDataChange: " + snapshot.getValue());

            DataSnapshot questionSnapshot = snapshot.child("questions");
            questions = new ArrayList<>();

            for (DataSnapshot ds : questionSnapshot.getChildren()) {
              Timber.d("onDataChange: child " + ds.getChildrenCount());
              // Fields are mapped from the child; the voted flag is not taken from the server but
              // set next from the preference keyed by the question text, default false.
              Question question = ds.getValue(Question.class);

              question.setVoted(sharedpreferences.getBoolean(question.getQuestion(), false));
              questions.add(question);
              Timber.d("character %s", question.getYes());
            }
            pollsAdapter.differ.submitList(questions);

            if (!questions.isEmpty()) {
              Timber.d("setting chart %s", questions.get(0).getQuestion());
            }
            Timber.d("setting chart %s %s", sharedpreferences.getString(FIRST_CHARACTER, ""), sharedpreferences.getString(SECOND_CHARACTER, ""));

            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            progress.setVisibility(View.INVISIBLE);
          }

          @Override
          public void onCancelled(@NonNull DatabaseError error) {
            // Cancellation is only printed, and the progress bar stays visible.
            error.toException().printStackTrace();
          }
        });

    return rootView;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(Eventer event) {
    // Yes takes priority: an event with yn set counts as a yes vote, otherwise it is a no vote
    // only when it is not a share. Share is checked separately afterwards, so an event with both
    // yn and share set votes yes and then opens the share sheet.
    if (event.isYn()) {
      //yes
      onButton1Click(event.getQuestionPos());
    } else if (!event.isShare()) {
      //no
      onButton2Click(event.getQuestionPos());
    }
    if (event.isShare()) {
      share(event.getQuestion());
    }
  }

  /**
   * Records a yes vote for the question at questionPos in the current list. The flag keyed by the
   * question text makes later rebuilds mark it voted, and a second flag is keyed by the position
   * string. ServerValue.increment(1) adds on the server, so concurrent votes from other devices
   * are not overwritten; position 2 writes to questions/2/yes.
   */
  public void onButton1Click(int questionPos) {

    editor.putBoolean(questions.get(questionPos).getQuestion(), true);
    System.out.println("question position " + questionPos);
    Timber.d("vote count %s", questions.get(questionPos).getYes());
    ref.child("questions").child("" + questionPos).child("yes").setValue(ServerValue.increment(1));
    hasVotedLive = true;
    editor.putBoolean("" + questionPos, true);
    // commit writes synchronously, so both flags are stored before the list is narrowed.
    editor.commit();

    index = 0;
        // Shows only the voted question; the next listener callback replaces this one-item list
        // with the full list.
        List<Question> questions1 = new ArrayList<>();
        questions1.add(questions.get(questionPos));
        pollsAdapter.differ.submitList(questions1);

  }

  /**
   * Same steps as the yes path, but increments the no counter and sets index to 1.
   */
  public void onButton2Click(int questionPos) {
    editor.putBoolean(questions.get(questionPos).getQuestion(), true);
    ref.child("questions").child("" + questionPos).child("no").setValue(ServerValue.increment(1));
    hasVotedLive = true;
    editor.putBoolean("" + questionPos, true);
    editor.commit();
    index = 1;
    List<Question> questions1 = new ArrayList<>();
    questions1.add(questions.get(questionPos));
    pollsAdapter.differ.submitList(questions1);
  }

  public void share(String question) {

    String shareData =
        "I have voted on "
            + "\""
            + question
            + "\""
            + " \n To cast your vote, download "
            + getResources().getString(R.string.app_name)
            + " from "
            + getResources().getString(R.string.bitly);
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareData);
    shareIntent.setType("text/plain");
    startActivity(Intent.createChooser(shareIntent, "Share to"));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the root listener so callbacks stop touching the destroyed view's progress bar and
    // adapter.
    ref.removeEventListener(listener);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration follows onStart and onStop, so vote and share events reach this fragment only
    // while it is started.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
}
