/*
 * Binds FragmentDashboard's views and clicks. The constructor finds each required view by id,
 * casts it into the fragment's field and attaches debouncing listeners that call fragment methods.
 * It keeps each click view in a field so unbind can detach its listener. It must run before the
 * fragment's init uses those fields. unbind nulls every reference and throws if called a second
 * time.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class FragmentDashboard_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private FragmentDashboard target;

  /**
   * Click-view fields are kept only so unbind can remove their listeners.
   */
  private View showAllClickView;

  private View searchIconClickView;

  private View badgeNotificationClickView;

  private View retryResturantClickView;

  private View retryCategoryClickView;

  private View callClickView;

  private View addressClickView;

  private View button1ClickView;

  private View mapClickView;

  private View chatClickView;

  /**
   * findRequiredView throws when an id is absent from the layout, and the quoted descriptions name
   * the field or method in that error.
   */
  public FragmentDashboard_ViewBinding(final FragmentDashboard target, View source) {
    this.target = target;

    target.name_label = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'name_label'", TextView.class);
    target.myPosition = Utils.findRequiredViewAsType(source, R.id.myPosition, "field 'myPosition'", TextView.class);
    target.recyclerDashboardRestaurants = Utils.findRequiredViewAsType(source, R.id.recyclerDashboardRestaurants, "field 'recyclerDashboardRestaurants'", RecyclerView.class);
    target.recyclerCategories = Utils.findRequiredViewAsType(source, R.id.recyclerCategories, "field 'recyclerCategories'", RecyclerView.class);
    View view;
    // The view is looked up once and used both as the show_all field and as the click target.
    view = Utils.findRequiredView(source, R.id.show_all, "field 'show_all' and method 'show_all'");
    target.show_all = Utils.castView(view, R.id.show_all, "field 'show_all'", Button.class);
    showAllClickView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before forwarding to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_all();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchIcon, "field 'searchIcon' and method 'search'");
    target.searchIcon = Utils.castView(view, R.id.searchIcon, "field 'searchIcon'", ImageButton.class);
    searchIconClickView = view;
    // This forwards to the empty search(), and FragmentDashboard.init later replaces this listener
    // on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.badge_notification, "field 'badge_notification' and method 'badgeclick'");
    target.badge_notification = Utils.castView(view, R.id.badge_notification, "field 'badge_notification'", TextView.class);
    badgeNotificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.badgeclick();
      }
    });
    // The view id and the field name differ here: retry_getresturant is stored into
    // retry_resturant.
    view = Utils.findRequiredView(source, R.id.retry_getresturant, "field 'retry_resturant' and method 'retry_getresturant'");
    target.retry_resturant = Utils.castView(view, R.id.retry_getresturant, "field 'retry_resturant'", ImageView.class);
    retryResturantClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry_getresturant();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_category, "field 'retry_category' and method 'retry_Category'");
    target.retry_category = Utils.castView(view, R.id.retry_category, "field 'retry_category'", ImageView.class);
    retryCategoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry_Category();
      }
    });
    // The clickSetPrimaryAddress view is stored as containerSearch, which init animates.
    target.containerSearch = Utils.findRequiredViewAsType(source, R.id.clickSetPrimaryAddress, "field 'containerSearch'", LinearLayout.class);
    // The call, address, button1, map and chat views are bound for clicks only and get no fragment
    // field.
    view = Utils.findRequiredView(source, R.id.call, "method 'call'");
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "method 'address'");
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
    // button1 and badge_notification both route to badgeclick, so either view opens the inbox.
    view = Utils.findRequiredView(source, R.id.button1, "method 'badgeclick'");
    button1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.badgeclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map, "method 'mapclick'");
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "method 'chat'");
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
  }

  /**
   * Clears target first so a repeated call fails fast, nulls the fragment's view fields, then
   * removes each click listener so the views no longer reference the fragment.
   */
  @Override
  public void unbind() {
    FragmentDashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_label = null;
    target.myPosition = null;
    target.recyclerDashboardRestaurants = null;
    target.recyclerCategories = null;
    target.show_all = null;
    target.searchIcon = null;
    target.searchText = null;
    target.badge_notification = null;
    target.retry_resturant = null;
    target.retry_category = null;
    target.containerSearch = null;

    showAllClickView.setOnClickListener(null);
    showAllClickView = null;
    searchIconClickView.setOnClickListener(null);
    searchIconClickView = null;
    badgeNotificationClickView.setOnClickListener(null);
    badgeNotificationClickView = null;
    retryResturantClickView.setOnClickListener(null);
    retryResturantClickView = null;
    retryCategoryClickView.setOnClickListener(null);
    retryCategoryClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    button1ClickView.setOnClickListener(null);
    button1ClickView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;
  }
}
