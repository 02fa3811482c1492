/*
 * Binds MainActivity's tab strip, toolbar, view pager and floating action button from a root view,
 * and sends debounced button clicks to fabClicked. unbind may run once: it nulls those fields and
 * detaches the button's listener.
 */
package com.soltanex.Reminder.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.soltanex.marathibible.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View fabView;

  public MainActivity_ViewBinding(MainActivity target, View view) {
    this.target = target;

    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // The button is found once as a View, so the same reference can be cast for the activity field
    // and kept in fabView for unbind.
    View fabButton = Utils.findRequiredView(view, R.id.fab_button, "field 'floatingActionButton' and method 'fabClicked'");
    target.floatingActionButton = Utils.castView(fabButton, R.id.fab_button, "field 'floatingActionButton'", FloatingActionButton.class);
    fabView = fabButton;
    fabButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerSlidingTabStrip = null;
    target.toolbar = null;
    target.viewPager = null;
    target.floatingActionButton = null;

    // Clearing the listener drops its captured reference to the activity.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
