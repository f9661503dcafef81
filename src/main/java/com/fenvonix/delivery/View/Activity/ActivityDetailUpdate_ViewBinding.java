/*
 * Connects the fields and click methods of ActivityDetailUpdate to views in its layout. The
 * constructor looks up each view by id with the required-view helpers, which throw if a view is
 * missing or has the wrong type. The constructor also wraps the cafe and playstore clicks in
 * DebouncingOnClickListener, so a burst of rapid taps triggers one call. unbind undoes all of this
 * and can run only once.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivityDetailUpdate_ViewBinding implements Unbinder {
  private ActivityDetailUpdate target;

  private View cafeView;

  private View playstoreView;

  public ActivityDetailUpdate_ViewBinding(ActivityDetailUpdate target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityDetailUpdate_ViewBinding(final ActivityDetailUpdate target, View source) {
    this.target = target;

    target.ui_list = Utils.findRequiredViewAsType(source, R.id.ui_list, "field 'ui_list'", RecyclerView.class);
    target.otherlist = Utils.findRequiredViewAsType(source, R.id.other_list, "field 'otherlist'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    View view;
    // The quoted description is used only in the error text if the view is missing.
    view = Utils.findRequiredView(source, R.id.cafe, "method 'clickCafe'");
    cafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCafe();
      }
    });
    view = Utils.findRequiredView(source, R.id.playstore, "method 'playstore'");
    playstoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playstore();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityDetailUpdate target = this.target;
    // Clearing target to null is the marker that unbinding already happened, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ui_list = null;
    target.otherlist = null;
    target.title = null;
    target.description = null;

    // Removes the click listeners, so the views no longer hold anonymous listeners that reference
    // the activity.
    cafeView.setOnClickListener(null);
    cafeView = null;
    playstoreView.setOnClickListener(null);
    playstoreView = null;
  }
}
