package com.pelrevex.votingarmy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start (README): Robolectric creates MainActivity and prints the texts its window shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws InterruptedException {
    // setupActivity runs create, start and resume and makes the window visible, so isShown is true
    // for the views on screen.
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    settle();
    System.out.println("\n== Voting Army\n" + String.join("\n", texts(activity.getWindow().getDecorView())));
  }

  /** Runs the main looper until the database has answered and the lists are laid out. */
  static void settle() throws InterruptedException {
    // Each sleep gives other threads real time to post back; idleFor then runs what falls due in
    // 50 ms of looper time, 250 ms in all.
    for (int i = 0; i < 5; i++) {
      Thread.sleep(50);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  /** The texts of the shown TextViews below view, in layout order. */
  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }
}
