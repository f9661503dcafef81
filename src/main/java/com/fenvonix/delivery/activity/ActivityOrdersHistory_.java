/*
 * A subclass of ActivityOrdersHistory that binds views, reads intent extras and moves calls
 * between threads using the AndroidAnnotations runtime. onCreate reads the "restaurant" extra,
 * runs the parent onCreate, then sets the layout, which fires onViewChanged to find listView and
 * call initActivity. loadHistory, calculate and getRestaurant run the parent versions on
 * BackgroundExecutor. onLoadHistory, onCalculate and onGetRestaurant run the parent versions on
 * the main thread through UiThreadExecutor. IntentBuilder_ builds the intent that starts this
 * screen, carrying a restaurant that injectExtras_ reads back as a Serializable.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.server.model.GetPurchases;
import com.fenvonix.delivery.server.model.GetRestaurant;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityOrdersHistory_
    extends ActivityOrdersHistory
    implements
        HasViews,
        OnViewChangedListener
{

  public static final String RESTAURANT_EXTRA = "restaurant";
  /**
   * Holds this activity's view listener; it is installed as the current notifier only while init_
   * and the parent onCreate run.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this notifier first makes the static registration in init_ attach to it; the
    // previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are read before the layout is set, so restaurant is already filled when onViewChanged
    // calls initActivity.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_orders_history);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies listeners, so the lookup and initActivity in
    // onViewChanged rerun after each layout change.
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

  public static ActivityOrdersHistory_.IntentBuilder_ intent(Context context) {
    return new ActivityOrdersHistory_.IntentBuilder_(context);
  }

  public static ActivityOrdersHistory_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ActivityOrdersHistory_.IntentBuilder_(supportFragment);
  }

  public static ActivityOrdersHistory_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ActivityOrdersHistory_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = hasViews.internalFindViewById(R.id.listView);
    initActivity();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(RESTAURANT_EXTRA)) {
        // Replaced only when the key exists; a missing extra leaves restaurant unchanged.
        restaurant = ((Restaurant) extras_.getSerializable(RESTAURANT_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Keeps restaurant in step with a replaced intent.
    injectExtras_();
  }

  @Override
  void onLoadHistory(final GetPurchases getPurchases) {
    // Posted with zero delay to the main thread, so results can arrive from background threads and
    // still reach the parent handler on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ActivityOrdersHistory_.super.onLoadHistory(getPurchases);
      }
    }, 0L);
  }

  @Override
  public void onCalculate(final Calculate calculate) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ActivityOrdersHistory_.super.onCalculate(calculate);
      }
    }, 0L);
  }

  @Override
  void onGetRestaurant(final GetRestaurant getRestaurant) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ActivityOrdersHistory_.super.onGetRestaurant(getRestaurant);
      }
    }, 0L);
  }

  @Override
  void loadHistory(final int id) {
    // The parent method runs on a BackgroundExecutor thread; any Throwable it throws is passed to
    // the default uncaught exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ActivityOrdersHistory_.super.loadHistory(id);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void calculate() {
    // The parent calculate runs in the same background pattern as loadHistory.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ActivityOrdersHistory_.super.calculate();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void getRestaurant(final int restaurantId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ActivityOrdersHistory_.super.getRestaurant(restaurantId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @SuppressWarnings("unused")
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActivityOrdersHistory_ .IntentBuilder_>
  {

    /**
     * At most one of the two fragment fields is set, depending on which constructor ran; both null
     * means the builder was made from a Context.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ActivityOrdersHistory_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActivityOrdersHistory_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ActivityOrdersHistory_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment takes priority, then a platform fragment, then an Activity context. Any
      // other Context can only start the screen without a result, so requestCode is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public ActivityOrdersHistory_ .IntentBuilder_ restaurant(Restaurant restaurant) {
      // Stored under the same "restaurant" key that injectExtras_ reads.
      return super.extra("restaurant", restaurant);
    }

  }

}
