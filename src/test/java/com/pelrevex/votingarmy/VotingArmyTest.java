/*
 * Drives MainActivity under Robolectric as a user would. Each test builds the activity and runs
 * the main looper with Start.settle until the database's posted answers have reached the
 * fragments. It then clicks views and checks texts, visibilities, stored preferences, database
 * counts and started intents. The database is one in-memory tree for the whole process, so tests
 * that write to it either check counts relative to values read first or put the old values back.
 * Tests call start() before the helpers that read activity; the last two tests need no activity at
 * all.
 */
package com.pelrevex.votingarmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrevex.votingarmy.adapters.PollsAdapter;
import com.pelrevex.votingarmy.adapters.ResultsAdapter;
import com.pelrevex.votingarmy.utils.Answer;
import com.pelrevex.votingarmy.utils.Question;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a user does in the app, each from MainActivity with the database seeded from stubs/database.json. */
@RunWith(RobolectricTestRunner.class)
public class VotingArmyTest {
  /**
   * The poll texts seeded in the database; the app also uses a question's text as its key in the
   * shared preferences.
   */
  private static final String METRO = "Should the city build a new metro line?";
  private static final String SCHOOL = "Should school start an hour later?";
  private static final String LIBRARY = "Should the library open on Sundays?";

  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  /**
   * settle is needed because database answers are posted to the main looper and arrive only when
   * it runs.
   */
  private void start() throws InterruptedException {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    Start.settle();
  }

  /**
   * controller stays null in tests that never call start, such as the push message and figures
   * tests.
   */
  @After
  public void stop() {
    if (controller != null) {
      controller.pause().stop().destroy(); // Home leaves the EventBus
    }
  }

  /**
   * A stored true under a question's text marks that poll as voted on.
   */
  private SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences(Home.MyPREFERENCES, Context.MODE_PRIVATE);
  }

  private void open(int item) throws InterruptedException {
    activity.findViewById(item).performClick();
    Start.settle();
  }

  /**
   * findViewByPosition gives null for a row that is not laid out, so callers settle first and ask
   * only for rows on screen.
   */
  private View row(int list, int position) {
    return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private Home home() {
    return (Home) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
  }

  private static DatabaseReference database(String path) {
    return FirebaseDatabase.getInstance().getReference().child(path);
  }

  /**
   * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
   * started activity, or null when there is none. The app wraps a text/plain send intent in a
   * chooser.
   */
  private Intent shared() {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", send.getType());
    return send;
  }

  @Test
  public void startShowsToolbarNavigationAndPolls() throws InterruptedException {
    start();
    assertEquals("Voting Army", activity.toolbar.getTitle());
    Menu menu = activity.bottomNavigationView.getMenu();
    assertEquals(3, menu.size());
    assertEquals("Results", menu.getItem(1).getTitle());
    assertEquals(View.INVISIBLE, home().progress.getVisibility());
    assertEquals(METRO, text(row(R.id.recyclerViewPoll, 0), R.id.tvQuestion));
    assertEquals(SCHOOL, text(row(R.id.recyclerViewPoll, 1), R.id.tvQuestion));
  }

  /**
   * The preference is written before start, so the school row is bound as already voted from the
   * outset.
   */
  @Test
  public void pollRowsShowTheirButtonsOrTheirPercentagesOnceVoted() throws InterruptedException {
    prefs().edit().putBoolean(SCHOOL, true).commit();
    start();
    View open = row(R.id.recyclerViewPoll, 0);
    assertEquals("Voting closes on Friday", text(open, R.id.tvNotice));
    assertEquals("Yes, build it", text(open, R.id.button1));
    assertEquals("No, not now", text(open, R.id.button2));
    assertEquals(View.VISIBLE, open.findViewById(R.id.toggleButton).getVisibility());
    assertEquals(View.INVISIBLE, open.findViewById(R.id.llPoll).getVisibility());

    View voted = row(R.id.recyclerViewPoll, 1);
    Question school = home().questions.get(1);
    assertEquals(View.INVISIBLE, voted.findViewById(R.id.toggleButton).getVisibility());
    assertEquals(View.VISIBLE, voted.findViewById(R.id.llPoll).getVisibility());
    assertEquals("Yes : " + school.getYesPercent() + "%", text(voted, R.id.tvYes));
    assertEquals("No : " + school.getNoPercent() + "%", text(voted, R.id.tvNo));
  }

  @Test
  public void voteYesCountsInTheDatabase() throws InterruptedException {
    vote(R.id.button1, 1, 0);
  }

  @Test
  public void voteNoCountsInTheDatabase() throws InterruptedException {
    vote(R.id.button2, 0, 1);
  }

  /**
   * Shared by the yes and no tests: yes and no are 1 and 0, or 0 and 1.
   */
  private void vote(int button, int yes, int no) throws InterruptedException {
    start();
    Question before = home().questions.get(0);
    // This +1 has been posted to Home's listener but the looper has not run it yet, so Home still
    // holds the old count. The click must add its vote in the database, not write Home's count
    // plus one. For example, 10 yes becomes 12, not 11, which the assertion below requires.
    database("questions/0/" + (yes == 1 ? "yes" : "no")).setValue(ServerValue.increment(1)); // another user's, unread here
    row(R.id.recyclerViewPoll, 0).findViewById(button).performClick();
    Start.settle();
    // The same holds when the result is read again after settle.
    Question after = home().questions.get(0); // read again from the database by Home's listener
    assertEquals(before.getYes() + 2 * yes, after.getYes());
    assertEquals(before.getNo() + 2 * no, after.getNo());
    assertTrue(prefs().getBoolean(METRO, false));
    View row = row(R.id.recyclerViewPoll, 0);
    assertEquals(View.VISIBLE, row.findViewById(R.id.llPoll).getVisibility());
    assertEquals("Yes : " + after.getYesPercent() + "%", text(row, R.id.tvYes));
    // A later vote from elsewhere must reach the already voted row through the listener alone,
    // with no click.
    database("questions/0/no").setValue(ServerValue.increment(1)); // another user's vote, after this one
    Start.settle();
    assertEquals("No : " + home().questions.get(0).getNoPercent() + "%", text(row(R.id.recyclerViewPoll, 0), R.id.tvNo));
  }

  /**
   * Checks that a view holder bound twice acts only for the item it holds last.
   */
  @Test
  public void aRecycledRowActsOnlyForItsNewItem() throws InterruptedException {
    start();
    List<Question> before = home().questions;
    PollsAdapter polls = home().pollsAdapter;
    PollsAdapter.ViewHolder poll = polls.onCreateViewHolder((ViewGroup) activity.findViewById(R.id.recyclerViewPoll), 0);
    // Binding the same holder to position 1 must replace what position 0 set up. The yes click
    // below must count only for the school poll, and the news icon must start nothing, since that
    // poll has no link.
    polls.onBindViewHolder(poll, 0); // the metro poll, with a news link
    polls.onBindViewHolder(poll, 1); // the same row, recycled for the school poll without one
    poll.itemView.findViewById(R.id.button1).performClick();
    Start.settle();
    assertEquals(before.get(0).getYes(), home().questions.get(0).getYes());
    assertEquals(before.get(1).getYes() + 1, home().questions.get(1).getYes());
    poll.itemView.findViewById(R.id.ivNews).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Does the same for the results adapter, whose rows have no vote buttons.
    open(R.id.results);
    ResultsAdapter results = ((Results) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).resultsAdapter;
    ResultsAdapter.ViewHolder result = results.onCreateViewHolder((ViewGroup) activity.findViewById(R.id.recyclerViewResults), 0);
    results.onBindViewHolder(result, 0); // the library result, with a news link
    results.onBindViewHolder(result, 1); // the park's, without one
    result.itemView.findViewById(R.id.ivNews).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  /**
   * Copies both branches, deletes them, checks that both lists are empty and that the progress bar
   * is hidden, then writes the copies back.
   */
  @Test
  public void anEmptyDatabaseShowsNoRows() throws InterruptedException {
    start();
    final Map<String, Object> seeded = new HashMap<>();
    // Takes the current values once through a root listener, the only way to read this database.
    ValueEventListener keep = new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        seeded.put("questions", snapshot.child("questions").getValue());
        seeded.put("answers", snapshot.child("answers").getValue());
      }

      @Override
      public void onCancelled(DatabaseError error) {}
    };
    DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    root.addValueEventListener(keep);
    Start.settle();
    // Removed before the deletes, so the null writes below cannot overwrite the copies.
    root.removeEventListener(keep);
    try {
      database("questions").setValue(null);
      database("answers").setValue(null);
      Start.settle();
      assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerViewPoll)).getAdapter().getItemCount());
      assertEquals(View.INVISIBLE, home().progress.getVisibility());
      open(R.id.results);
      assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerViewResults)).getAdapter().getItemCount());
    } finally {
      // Restored in finally, so a failed assertion cannot leave later tests in this process with
      // an empty database.
      database("questions").setValue(seeded.get("questions"));
      database("answers").setValue(seeded.get("answers"));
      Start.settle();
    }
  }

  /**
   * Sharing the school poll must not vote anywhere. The metro count must stay unchanged and no
   * preference may be written for it.
   */
  @Test
  public void sharingAPollCastsNoVote() throws InterruptedException {
    start();
    List<Question> before = home().questions;
    row(R.id.recyclerViewPoll, 1).findViewById(R.id.ivShare).performClick();
    Start.settle();
    assertEquals("I have voted on \"" + SCHOOL + "\" \n To cast your vote, download Voting Army from "
        + activity.getString(R.string.bitly), shared().getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(before.get(0).getNo(), home().questions.get(0).getNo());
    assertFalse(prefs().contains(METRO));
  }

  /**
   * The school row comes first: with no link, its click must start nothing before the metro row
   * opens its link in an ACTION_VIEW intent.
   */
  @Test
  public void newsLinkOpensOnlyWhereThereIsOne() throws InterruptedException {
    start();
    row(R.id.recyclerViewPoll, 1).findViewById(R.id.ivNews).performClick();
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
    row(R.id.recyclerViewPoll, 0).findViewById(R.id.ivNews).performClick();
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("https://example.org/news/metro-line"), view.getData());
  }

  /**
   * The seeded first answer has 45 yes and 15 no, so yes is 45/60 = 75% and no is 25%.
   */
  @Test
  public void resultsTabShowsEachAnswer() throws InterruptedException {
    start();
    open(R.id.results);
    View row = row(R.id.recyclerViewResults, 0);
    assertEquals(LIBRARY, text(row, R.id.tvQuestion));
    assertEquals("Yes : 75%", text(row, R.id.tvYes));
    assertEquals("No : 25%", text(row, R.id.tvNo));
    // With no at 45, yes is 45/90 = 50%. The text is read before the assertion, and 15 is written
    // back first, so a failure cannot leave the changed count behind.
    database("answers/0/no").setValue(45); // the results move on
    Start.settle();
    String moved = text(row(R.id.recyclerViewResults, 0), R.id.tvYes);
    database("answers/0/no").setValue(15);
    Start.settle();
    assertEquals("Yes : 50%", moved);
    assertEquals("Should the park get more benches?", text(row(R.id.recyclerViewResults, 1), R.id.tvQuestion));
  }

  /**
   * The share text gives the plain counts here, not the percentages, while the news link opens the
   * result's own page.
   */
  @Test
  public void sharingAResultAndItsNewsLink() throws InterruptedException {
    start();
    open(R.id.results);
    View row = row(R.id.recyclerViewResults, 0);
    row.findViewById(R.id.ivShare).performClick();
    assertEquals("Voting result of \"" + LIBRARY + "\"\nYes : 75\nNo : 25\nTo cast your vote, download Voting Army from "
        + activity.getString(R.string.bitly), shared().getStringExtra(Intent.EXTRA_TEXT));
    row.findViewById(R.id.ivNews).performClick();
    assertEquals(Uri.parse("https://example.org/news/library-sundays"), shadowOf(activity).getNextStartedActivity().getData());
  }

  /**
   * Start.texts collects the texts of only the shown TextViews inside the frame, so hidden text
   * does not count.
   */
  @Test
  public void aboutTabShowsDescriptionCreatorsAndVersion() throws InterruptedException {
    start();
    open(R.id.about);
    List<String> texts = Start.texts(activity.findViewById(R.id.frameLayout));
    assertTrue(texts.contains(activity.getString(R.string.app_desc)));
    assertTrue(texts.contains("Developed By Alex Rowan, Sam Tolliver, Jordan Fenwick & Casey Marlow"));
    assertTrue(texts.contains("Version 1.0.11"));
  }

  /**
   * Needs no activity: the service alone must post notification 0 with the message's title, and
   * tapping it must open MainActivity.
   */
  @Test
  public void pushMessageShowsANotificationThatOpensTheApp() {
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("title", "A new poll is up")));
    NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = shadowOf(manager).getNotification(0);
    assertEquals("A new poll is up", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals(MainActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
  }

  /**
   * Worked numbers: 1 yes and 2 no give 33.33% and 66.67%, shown to two decimals. The progress
   * values 33 and 66 drop the fraction, so together they fill 99, not 100.
   */
  @Test
  public void figuresAreSharesOfAllVotesAndFillNothingWithoutVotes() {
    Question question = new Question();
    question.setYes(1);
    question.setNo(2);
    Answer answer = new Answer();
    answer.setYes(2);
    answer.setNo(1);
    assertEquals("33.33", question.getYesPercent());
    assertEquals("66.67", question.getNoPercent());
    assertEquals(33, question.getYesProgress());
    assertEquals(66, question.getNoProgress());
    assertEquals("66.67", answer.getYesPercent());
    assertEquals("33.33", answer.getNoPercent());
    assertEquals(66, answer.getYesProgress());
    assertEquals(33, answer.getNoProgress());
    // With no votes, both percentages must read "0" and the progress bars must fill nothing.
    assertEquals(0, new Question().getYesProgress() + new Question().getNoProgress());
    assertEquals(0, new Answer().getYesProgress() + new Answer().getNoProgress());
    assertEquals("0", new Question().getYesPercent());
    assertEquals("0", new Question().getNoPercent());
    assertEquals("0", new Answer().getYesPercent());
    assertEquals("0", new Answer().getNoPercent());
  }
}
