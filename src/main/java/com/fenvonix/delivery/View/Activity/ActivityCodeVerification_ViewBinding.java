/*
 * Connects ActivityCodeVerification to its layout. The constructor looks up pinView and text_02,
 * failing if either is missing or of the wrong type. It then attaches debounced click listeners so
 * that the agree, resend and changeNumber views call ok(), resend() and changeNumber(). Each
 * clicked view is kept in a field so that unbind() can remove its listener. unbind() also nulls
 * the activity's bound fields and works once; a second call throws.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;
import com.chaos.view.PinView;

public class ActivityCodeVerification_ViewBinding implements Unbinder {
  private ActivityCodeVerification target;

  private View view7f0a004c;

  private View view7f0a01b2;

  private View view7f0a0083;

  /**
   * Binds against the window's decor view, so setContentView must already have run, as it does in
   * onCreate before ButterKnife.bind.
   */
  public ActivityCodeVerification_ViewBinding(ActivityCodeVerification target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCodeVerification_ViewBinding(final ActivityCodeVerification target, View source) {
    this.target = target;

    View view;
    target.pinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'pinView'", PinView.class);
    target.text_02 = Utils.findRequiredViewAsType(source, R.id.text_02, "field 'text_02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agree, "method 'ok'");
    view7f0a004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend, "method 'resend'");
    view7f0a01b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resend();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeNumber, "method 'changeNumber'");
    view7f0a0083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeNumber();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCodeVerification target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinView = null;
    target.text_02 = null;

    view7f0a004c.setOnClickListener(null);
    view7f0a004c = null;
    view7f0a01b2.setOnClickListener(null);
    view7f0a01b2 = null;
    view7f0a0083.setOnClickListener(null);
    view7f0a0083 = null;
  }
}
