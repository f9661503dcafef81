/*
 * Connects FragmentRestaurantsRefactor to its layout and click handlers. The constructor looks up
 * the list, loading animation, empty and retry layouts and filter button and assigns them to the
 * fragment's fields. It also wires the filter, retry and remove-filters views to filtering, retry
 * and removeFilter. The clickable views are kept only so that unbind can detach their listeners
 * after it clears the fields.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvonix.delivery.R;

public class FragmentRestaurantsRefactor_ViewBinding implements Unbinder {
  private FragmentRestaurantsRefactor target;

  private View filterView;

  private View retryButtonView;

  private View removeFilterView;

  public FragmentRestaurantsRefactor_ViewBinding(final FragmentRestaurantsRefactor target,
      View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LottieAnimationView.class);
    target.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", LinearLayout.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry'", LinearLayout.class);
    // The filter view is both a field and a click target, so it is found once and cast separately.
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter_btn' and method 'filtering'");
    target.filter_btn = Utils.castView(view, R.id.filter, "field 'filter_btn'", ImageButton.class);
    filterView = view;
    // Clicks go through DebouncingOnClickListener, which drops a click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filtering();
      }
    });
    // The retry button and the remove-filters view have no field; only their click listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.retry_btn, "method 'retry'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeFilters, "method 'removeFilter'");
    removeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeFilter();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentRestaurantsRefactor target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.loading = null;
    target.emptyResult = null;
    target.retry = null;
    target.filter_btn = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    filterView.setOnClickListener(null);
    filterView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    removeFilterView.setOnClickListener(null);
    removeFilterView = null;
  }
}
