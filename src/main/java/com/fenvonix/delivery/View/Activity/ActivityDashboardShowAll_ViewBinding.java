/*
 * Binds recyclerView and emptyText of ActivityDashboardShowAll from the source view, using the
 * window's decor view when no source is given. unbind() nulls both fields and throws
 * IllegalStateException on a second call.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivityDashboardShowAll_ViewBinding implements Unbinder {
  private ActivityDashboardShowAll target;

  public ActivityDashboardShowAll_ViewBinding(ActivityDashboardShowAll target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityDashboardShowAll_ViewBinding(ActivityDashboardShowAll target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityDashboardShowAll target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyText = null;
  }
}
