/*
 * Connects ActivityFilter's gridView field and its remove_filter click handler to the activity's
 * views. The filter click goes through a debouncing listener. unbind clears the field and the
 * listener and throws if it is called a second time.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Widget.HeaderGridView;

public class ActivityFilter_ViewBinding implements Unbinder {
  private ActivityFilter target;

  private View filterView;

  public ActivityFilter_ViewBinding(ActivityFilter target) {
    // Searches from the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityFilter_ViewBinding(final ActivityFilter target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", HeaderGridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.filter, "method 'remove_filter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove_filter();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw.
    this.target = null;

    target.gridView = null;

    filterView.setOnClickListener(null);
    filterView = null;
  }
}
