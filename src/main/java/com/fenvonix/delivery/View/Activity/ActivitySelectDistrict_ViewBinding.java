/*
 * Connects ActivitySelectDistrict's list field to the R.id.list view in a given root, by default
 * the window's decor view, and clears it again on unbind.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivitySelectDistrict_ViewBinding implements Unbinder {
  private ActivitySelectDistrict target;

  public ActivitySelectDistrict_ViewBinding(ActivitySelectDistrict target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySelectDistrict_ViewBinding(ActivitySelectDistrict target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    ActivitySelectDistrict target = this.target;
    // unbind may run only once; the second call throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
