/*
 * Hosts the app's screens: once the layout is inflated and its views are bound, the bottom
 * navigation swaps one fragment at a time into the frame layout. A new Home fragment is shown only
 * on a first launch.
 */
package com.pelrevex.votingarmy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class MainActivity extends AppCompatActivity {
  @BindView(R.id.frameLayout) FrameLayout frameLayout;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.adViewH) LinearLayout linearLayoutAd;
  @BindView(R.id.bottom_navigation) BottomNavigationView bottomNavigationView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Binds the four @BindView fields. It must follow setContentView, because the views are looked
    // up in the inflated layout, and it must precede setSupportActionBar, which reads toolbar.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    bottomNavigationView.setOnItemSelectedListener(
        new NavigationBarView.OnItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tap builds a new fragment instance. Any id other than results or about falls
            // through to Home.
            if (item.getItemId() == R.id.results) {
              show(new Results());
            } else if (item.getItemId() == R.id.about) {
              show(new About());
            } else {
              show(new Home());
            }
            return true;
          }
        });

    // After a configuration change the fragment manager restores the earlier fragment itself, so
    // showing Home again would replace it.
    if (savedInstanceState == null) {
      show(new Home());
    }
  }

  /**
   * replace drops whatever fragment is in the frame before adding this one; commit schedules the
   * change rather than running it at once.
   */
  void show(Fragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
  }
}
