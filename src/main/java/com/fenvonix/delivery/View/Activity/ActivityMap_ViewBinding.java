/*
 * Assigns views found under a root view to ActivityMap's fields and sends taps on five other views
 * to the activity's handler methods. Everything is bound inside the constructor. Each clickable
 * view is kept in a field so that unbind can detach its listener, and target is set to null on
 * unbind, which marks the binding as already cleared.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

/**
 * Binds the region panels, the pin and the title onto ActivityMap, and wires its five click
 * handlers. unbind() undoes the bindings and may run only once.
 */
public class ActivityMap_ViewBinding implements Unbinder {
  /**
   * When this is null, the bindings have been cleared.
   */
  private ActivityMap target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View addressClick;

  private View myLocationClick;

  private View backClick;

  private View closeClick;

  private View clickContinueClick;

  @UiThread
  public ActivityMap_ViewBinding(ActivityMap target) {
    // The decor view is used as the root, so the activity's content view must already be set when
    // this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMap_ViewBinding(final ActivityMap target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception that is thrown when the id is missing or the
    // view is of another type.
    target.textRegion = Utils.findRequiredViewAsType(source, R.id.textRegion, "field 'textRegion'", TextView.class);
    target.regionWithoutDelivery = Utils.findRequiredView(source, R.id.regionWithoutDelivery, "field 'regionWithoutDelivery'");
    target.regionWithDelivery = Utils.findRequiredView(source, R.id.regionWithDelivery, "field 'regionWithDelivery'");
    target.location_pin = Utils.findRequiredViewAsType(source, R.id.location_pin, "field 'location_pin'", ImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.address, "method 'address'");
    addressClick = view;
    // The debouncing listener drops a second click that arrives before the first one's posted
    // reset runs, so a double tap calls address() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.myLocation, "method 'myLocation'");
    myLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'clickClose'");
    closeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickContinue, "method 'clickContinue'");
    clickContinueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMap target = this.target;
    // A second call fails here instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textRegion = null;
    target.regionWithoutDelivery = null;
    target.regionWithDelivery = null;
    target.location_pin = null;
    target.txt_title = null;

    // Removing the listeners frees the views from the anonymous listeners that capture target.
    addressClick.setOnClickListener(null);
    addressClick = null;
    myLocationClick.setOnClickListener(null);
    myLocationClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    closeClick.setOnClickListener(null);
    closeClick = null;
    clickContinueClick.setOnClickListener(null);
    clickContinueClick = null;
  }
}
