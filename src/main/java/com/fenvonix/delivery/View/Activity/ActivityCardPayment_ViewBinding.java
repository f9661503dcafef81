/*
 * Binds ActivityCardPayment's web_view field to the R.id.web_view view, searching the activity's
 * decor view by default, and clears it again on unbind.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivityCardPayment_ViewBinding implements Unbinder {
  private ActivityCardPayment target;

  public ActivityCardPayment_ViewBinding(ActivityCardPayment target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCardPayment_ViewBinding(ActivityCardPayment target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    ActivityCardPayment target = this.target;
    // A second unbind throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}
