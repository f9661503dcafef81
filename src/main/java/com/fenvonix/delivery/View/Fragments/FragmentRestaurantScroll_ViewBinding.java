/*
 * Connects FragmentRestaurantScroll to its layout. The constructor looks up the tab layout, pager
 * and progress bar in the given root view and assigns them to the fragment's fields, failing if
 * one is missing or of the wrong type; unbind clears those fields again.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Widget.RtlViewPager;
import com.google.android.material.tabs.TabLayout;

public class FragmentRestaurantScroll_ViewBinding implements Unbinder {
  private FragmentRestaurantScroll target;

  public FragmentRestaurantScroll_ViewBinding(FragmentRestaurantScroll target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", RtlViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentRestaurantScroll target = this.target;
    // A second unbind call throws, since the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
    target.progressBar = null;
  }
}
