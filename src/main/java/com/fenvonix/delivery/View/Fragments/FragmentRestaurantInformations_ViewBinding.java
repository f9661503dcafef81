/*
 * Binds FragmentRestaurantInformations to its layout: each annotated field is looked up by id in
 * the root view and cast to its declared type. Click listeners on the hours row and the map button
 * call openAllTimeWork and btnShowOnMap. unbind clears all bound fields and detaches both
 * listeners, and it can run only once.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class FragmentRestaurantInformations_ViewBinding implements Unbinder {
  private FragmentRestaurantInformations target;

  /**
   * Holds the openAllTimeWork view so unbind can remove the click listener attached here.
   */
  private View view2131362162;

  /**
   * Holds the btnShowOnMap view so unbind can remove its click listener.
   */
  private View view2131361909;

  /**
   * target is final so the anonymous click listeners below can capture it.
   */
  public FragmentRestaurantInformations_ViewBinding(final FragmentRestaurantInformations target,
      View source) {
    this.target = target;

    View view;
    target.tvNameRestaurant = Utils.findRequiredViewAsType(source, R.id.tvNameRestaurant, "field 'tvNameRestaurant'", TextView.class);
    target.tvCostDelivery = Utils.findRequiredViewAsType(source, R.id.tvCostDelivery, "field 'tvCostDelivery'", TextView.class);
    target.tvAveragePostingTime = Utils.findRequiredViewAsType(source, R.id.tvAveragePostingTime, "field 'tvAveragePostingTime'", TextView.class);
    target.tvDistanceFromRestaurant = Utils.findRequiredViewAsType(source, R.id.tvDistanceFromRestaurant, "field 'tvDistanceFromRestaurant'", TextView.class);
    target.tvMinimumOrder = Utils.findRequiredViewAsType(source, R.id.tvMinimumOrder, "field 'tvMinimumOrder'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'", TextView.class);
    target.tvTodayWorkingHour = Utils.findRequiredViewAsType(source, R.id.tvTodayWorkingHour, "field 'tvTodayWorkingHour'", TextView.class);
    target.tvTitleTodayWorkingHour = Utils.findRequiredViewAsType(source, R.id.tvTitleTodayWorkingHour, "field 'tvTitleTodayWorkingHour'", TextView.class);
    // findRequiredView throws when the id is absent, and castView throws when the view is not the
    // declared type, so a layout mismatch fails here instead of leaving a field null.
    view = Utils.findRequiredView(source, R.id.openAllTimeWork, "field 'openAllTimeWork' and method 'openAllTimeWork'");
    target.openAllTimeWork = Utils.castView(view, R.id.openAllTimeWork, "field 'openAllTimeWork'", LinearLayout.class);
    view2131362162 = view;
    // The debouncing listener drops rapid repeat clicks, so the toggle is not flipped twice by one
    // fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAllTimeWork();
      }
    });
    target.tvAllTimeWork = Utils.findRequiredViewAsType(source, R.id.tvAllTimeWork, "field 'tvAllTimeWork'", TextView.class);
    target.iv_arrow_down = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'iv_arrow_down'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvAddressRestaurant = Utils.findRequiredViewAsType(source, R.id.tvAddressRestaurant, "field 'tvAddressRestaurant'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnShowOnMap, "field 'btnShowOnMap' and method 'btnShowOnMap'");
    target.btnShowOnMap = Utils.castView(view, R.id.btnShowOnMap, "field 'btnShowOnMap'", Button.class);
    view2131361909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShowOnMap();
      }
    });
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", FrameLayout.class);
    // distanceContainer is kept as a plain View, so no cast is needed.
    target.distanceContainer = Utils.findRequiredView(source, R.id.distanceContainer, "field 'distanceContainer'");
  }

  @Override
  public void unbind() {
    FragmentRestaurantInformations target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameRestaurant = null;
    target.tvCostDelivery = null;
    target.tvAveragePostingTime = null;
    target.tvDistanceFromRestaurant = null;
    target.tvMinimumOrder = null;
    target.tvPaymentMethod = null;
    target.tvTodayWorkingHour = null;
    target.tvTitleTodayWorkingHour = null;
    target.openAllTimeWork = null;
    target.tvAllTimeWork = null;
    target.iv_arrow_down = null;
    target.container = null;
    target.tvAddressRestaurant = null;
    target.btnShowOnMap = null;
    target.ivMap = null;
    target.mapContainer = null;
    target.distanceContainer = null;

    // Listeners are detached after the fields are cleared so the views no longer call back into
    // the fragment, and both view references are dropped as well.
    view2131362162.setOnClickListener(null);
    view2131362162 = null;
    view2131361909.setOnClickListener(null);
    view2131361909 = null;
  }
}
