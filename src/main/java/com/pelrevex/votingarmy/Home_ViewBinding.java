/*
 * Binds Home's three view fields by looking up their ids in the inflated layout, and clears them
 * again on unbind. findRequiredViewAsType fails with an error naming the field if an id is absent
 * or has the wrong type.
 */
package com.pelrevex.votingarmy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPoll, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Home target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.progress = null;
    target.recyclerView = null;
  }
}
