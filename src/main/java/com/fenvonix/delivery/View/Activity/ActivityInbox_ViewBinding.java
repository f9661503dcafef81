/*
 * Connects the ActivityInbox fields to views in its layout and sends clicks on four rows (all,
 * promos, updates, resturant) to the matching activity methods. The constructor looks up each view
 * by id through ButterKnife's Utils, which throws if a required view is missing or has the wrong
 * type. Each clickable view is also kept in a private field so that unbind can detach its listener
 * later. unbind clears the activity's fields and the listeners, and it works only once per
 * binding.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivityInbox_ViewBinding implements Unbinder {
  private ActivityInbox target;

  /**
   * The click fields hold the same view objects that are assigned to the matching target fields.
   * They are kept only so unbind can remove the listeners.
   */
  private View allClick;

  private View promosClick;

  private View updatesClick;

  private View resturantClick;

  @UiThread
  public ActivityInbox_ViewBinding(ActivityInbox target) {
    // Binds against the window's decor view, so every lookup searches the whole activity layout.
    // The content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityInbox_ViewBinding(final ActivityInbox target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_notif, "field 'all' and method 'all'");
    target.all = Utils.castView(view, R.id.all_notif, "field 'all'", LinearLayout.class);
    allClick = view;
    // The debouncing listener ignores a second click that arrives before the first has finished,
    // so a quick double tap does not call all() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
    view = Utils.findRequiredView(source, R.id.promos, "field 'promos' and method 'promos'");
    target.promos = Utils.castView(view, R.id.promos, "field 'promos'", LinearLayout.class);
    promosClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promos();
      }
    });
    view = Utils.findRequiredView(source, R.id.updates, "field 'updates' and method 'updates'");
    target.updates = Utils.castView(view, R.id.updates, "field 'updates'", LinearLayout.class);
    updatesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updates();
      }
    });
    view = Utils.findRequiredView(source, R.id.resturant, "field 'resturant' and method 'resturant'");
    target.resturant = Utils.castView(view, R.id.resturant, "field 'resturant'", LinearLayout.class);
    resturantClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resturant();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInbox target = this.target;
    // target is nulled on the first call, so any later call fails here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.empty = null;
    target.all = null;
    target.promos = null;
    target.updates = null;
    target.resturant = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the view tree
    // no longer reaches it after unbind.
    allClick.setOnClickListener(null);
    allClick = null;
    promosClick.setOnClickListener(null);
    promosClick = null;
    updatesClick.setOnClickListener(null);
    updatesClick = null;
    resturantClick.setOnClickListener(null);
    resturantClick = null;
  }
}
