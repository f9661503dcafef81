/*
 * Extends ActivityRestaurantScroll so that views and extras are bound through the
 * AndroidAnnotations runtime. onCreate registers this activity with a notifier and reads the
 * restaurant extra, runs the parent's onCreate, then sets the layout; each setContentView call
 * fires onViewChanged, which looks up the views, attaches checkPanel to the panel buttons and
 * calls init. initPanel and showContent are re-routed so the parent versions run later on the UI
 * thread. IntentBuilder_ builds the intent that opens this screen and carries the restaurant as a
 * Serializable extra.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityRestaurantScroll_ extends ActivityRestaurantScroll implements HasViews, OnViewChangedListener {

  /**
   * The same key that IntentBuilder_.restaurant writes and injectExtras_ reads.
   */
  public final static String RESTAURANT_EXTRA = "restaurant";

  /**
   * Per-instance notifier; onCreate makes it the current one just long enough for init_ to
   * register this activity with it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, and it is put back once registration
    // and the parent's onCreate are done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so restaurant is already set when the parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last; the notify call inside setContentView is what triggers view binding
    // and init.
    setContentView(R.layout.activity_restaurant_scroll);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast to T is unchecked, so a view of another type surfaces as a ClassCastException where
    // the caller casts or assigns the result.
    return ((T) (findViewById(id)));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so calling any of them again re-binds the views and
    // runs init once more.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Static entry points; the fragment variants let startForResult deliver the result to that
   * fragment.
   */
  public static ActivityRestaurantScroll_.IntentBuilder_ intent(Context context) {
    return new ActivityRestaurantScroll_.IntentBuilder_(context);
  }

  public static ActivityRestaurantScroll_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ActivityRestaurantScroll_.IntentBuilder_(fragment);
  }

  public static ActivityRestaurantScroll_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ActivityRestaurantScroll_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null if the layout lacks the id; the listener blocks below skip null
    // buttons.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    content_frame = ((FrameLayout) hasViews.internalFindViewById(R.id.content_frame));
    ratingKitchen = ((RatingBar) hasViews.internalFindViewById(R.id.ratingKitchen));
    imageRestaurant = ((ImageView) hasViews.internalFindViewById(R.id.imageRestaurant));
    closed = (hasViews.internalFindViewById(R.id.closed));
    discount = ((TextView) hasViews.internalFindViewById(R.id.discount));
    comments = ((RadioButton) hasViews.internalFindViewById(R.id.comments));
    menu = ((RadioButton) hasViews.internalFindViewById(R.id.menu));
    moreInfo = ((RadioButton) hasViews.internalFindViewById(R.id.moreInfo));
    basket = ((RadioButton) hasViews.internalFindViewById(R.id.basket));
    // Kept only in this local: it feeds checkPanel like the other buttons but is not stored in a
    // field.
    CompoundButton history = ((CompoundButton) hasViews.internalFindViewById(R.id.history));
    // All five buttons share checkPanel, and each listener fires on both check and uncheck.
    if (menu != null) {
      menu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          ActivityRestaurantScroll_.this.checkPanel(compoundButton);
        }

      }
      );
    }
    if (comments != null) {
      comments.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          ActivityRestaurantScroll_.this.checkPanel(compoundButton);
        }

      }
      );
    }
    if (basket != null) {
      basket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          ActivityRestaurantScroll_.this.checkPanel(compoundButton);
        }

      }
      );
    }
    if (moreInfo != null) {
      moreInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          ActivityRestaurantScroll_.this.checkPanel(compoundButton);
        }

      }
      );
    }
    if (history != null) {
      history.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          ActivityRestaurantScroll_.this.checkPanel(compoundButton);
        }

      }
      );
    }
    // Runs only after the views are bound, since init reads them; this happens inside
    // setContentView rather than directly in onCreate.
    init();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow calls home() and consumes the event; other items fall through to the parent.
    switch (item.getItemId()) {
      case android.R.id.home:
        home();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // getExtras is null for an intent with no extras; then, as when the key is absent, restaurant
    // keeps its previous value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(RESTAURANT_EXTRA)) {
        // The value must have been stored as a Serializable Restaurant, as
        // IntentBuilder_.restaurant does; any other type fails this cast.
        restaurant = ((Restaurant) extras_.getSerializable(RESTAURANT_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras so a new intent's restaurant replaces the old one; the header and views
    // are not refreshed here.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  void initPanel() {
    // Posts the parent's initPanel to the UI thread 200 ms later, so it never runs synchronously
    // inside the caller.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        superInitPanel();
      }

    }
    , 200);
  }

  @Override
  void showContent(final androidx.fragment.app.Fragment fragment) {
    // Same for showContent with a 250 ms delay; the fragment is captured as final for the
    // runnable.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        superShowContent(fragment);
      }

    }
    , 250);
  }

  /**
   * These bridges let the anonymous runnables reach the parent's versions instead of re-entering
   * these overrides, which would post again without end.
   */
  private void superInitPanel() {
    super.initPanel();
  }

  private void superShowContent(androidx.fragment.app.Fragment fragment) {
    super.showContent(fragment);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActivityRestaurantScroll_.IntentBuilder_>
  {

    /**
     * At most one of the two is set, depending on the constructor used; startForResult checks them
     * in this order.
     */
    private androidx.fragment.app.Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, ActivityRestaurantScroll_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The context comes from the fragment's activity, so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), ActivityRestaurantScroll_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ActivityRestaurantScroll_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starts through the support fragment first, then the platform fragment, then an Activity
      // context, so the result returns to whichever built the intent.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive results, so the request code is dropped and
            // the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stores the restaurant under the key RESTAURANT_EXTRA names, which injectExtras_ reads back.
     */
    public ActivityRestaurantScroll_.IntentBuilder_ restaurant(Restaurant restaurant) {
      return super.extra("restaurant", restaurant);
    }

  }

}
