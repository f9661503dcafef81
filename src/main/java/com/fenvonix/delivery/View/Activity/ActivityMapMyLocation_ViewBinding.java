/*
 * Connects the ActivityMapMyLocation fields to layout views and routes clicks on the toolbar,
 * continue and my-location views to the activity methods. Each lookup is done by id through
 * ButterKnife's Utils, which throws if a required view is missing or has the wrong type. Only the
 * three clicked views are kept in private fields, because unbind needs them to remove their
 * listeners. unbind nulls the activity's fields and the listeners, and a second call throws.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivityMapMyLocation_ViewBinding implements Unbinder {
  private ActivityMapMyLocation target;

  private View toolbarClick;

  private View clickContinueClick;

  private View myLocationClick;

  @UiThread
  public ActivityMapMyLocation_ViewBinding(ActivityMapMyLocation target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMapMyLocation_ViewBinding(final ActivityMapMyLocation target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.no_region = Utils.findRequiredViewAsType(source, R.id.no_region, "field 'no_region'", TextView.class);
    target.textRegion = Utils.findRequiredViewAsType(source, R.id.textRegion, "field 'textRegion'", TextView.class);
    // ok is bound as a plain View with no type check and no click handler.
    target.ok = Utils.findRequiredView(source, R.id.ok, "field 'ok'");
    target.location_pin = Utils.findRequiredViewAsType(source, R.id.location_pin, "field 'location_pin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarClick = view;
    // Debounced, so a fast double tap on the toolbar calls toolbar() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolbar();
      }
    });
    target.regionWithoutDelivery = Utils.findRequiredView(source, R.id.regionWithoutDelivery, "field 'regionWithoutDelivery'");
    target.regionWithDelivery = Utils.findRequiredView(source, R.id.regionWithDelivery, "field 'regionWithDelivery'");
    // clickContinue and myLocation are bound to methods only, so the activity gets no field for
    // them. The views live only in the click fields below.
    view = Utils.findRequiredView(source, R.id.clickContinue, "method 'clickContinue'");
    clickContinueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContinue();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMapMyLocation target = this.target;
    // The binding is single-use: the first call clears target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.no_region = null;
    target.textRegion = null;
    target.ok = null;
    target.location_pin = null;
    target.toolbar = null;
    target.regionWithoutDelivery = null;
    target.regionWithDelivery = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    toolbarClick.setOnClickListener(null);
    toolbarClick = null;
    clickContinueClick.setOnClickListener(null);
    clickContinueClick = null;
    myLocationClick.setOnClickListener(null);
    myLocationClick = null;
  }
}
