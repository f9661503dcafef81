/*
 * An AndroidAnnotations subclass that supplies ActivityFilter's wiring: it inflates
 * activity_filter, binds views and click handlers, then calls initialize. It also moves work
 * between threads. loadRestaurants runs on the library's background executor, while
 * showRestaurants and initSeekBars are posted back to the UI thread, so the server fetch stays off
 * the UI thread and view updates run on it. A nested builder creates intents that start this
 * activity.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.GetRestaurants;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityFilter_
    extends ActivityFilter
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity's own notifier; onViewChanged is registered on it during onCreate and fired
     * after every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ActivityFilter_.ActivityFilterIntentBuilder builder(Context context) {
        return new ActivityFilter_.ActivityFilterIntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only while init_ and super.onCreate run, so the static
        // registration in init_ goes to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and starts the load.
        setContentView(R.layout.activity_filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views are rebound after any content change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides T, and a view of another type
        // fails at the caller's cast.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null. The fields are assigned regardless,
        // while the click targets below are wired only when found.
        orderSeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.rangebar_order));
        shippingSeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.rangebar_shipping));
        categoryContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        awardCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.award));
        discountCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.discount));
        maxOrderText = ((TextView) hasViews.internalFindViewById(R.id.max_order));
        maxShippingText = ((TextView) hasViews.internalFindViewById(R.id.max_shipping));
        currentShippingText = ((TextView) hasViews.internalFindViewById(R.id.current_shipping));
        currentOrderText = ((TextView) hasViews.internalFindViewById(R.id.current_order));
        categoryText = ((TextView) hasViews.internalFindViewById(R.id.category_text));
        minShippingText = ((TextView) hasViews.internalFindViewById(R.id.min_shipping));
        minOrderText = ((TextView) hasViews.internalFindViewById(R.id.min_order));
        mainView = hasViews.internalFindViewById(R.id.mainView);
        shippingLayout = hasViews.internalFindViewById(R.id.shipping_la);
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        View view_awardLayout = hasViews.internalFindViewById(R.id.award_la);
        View view_discountLayout = hasViews.internalFindViewById(R.id.discount_la);
        View view_container_category = hasViews.internalFindViewById(R.id.container_category);
        // ok closes the screen, the award and discount rows toggle their checkboxes, and the
        // category container opens the price dialog.
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFilter_.this.close();
                }

            }
            );
        }
        if (view_awardLayout!= null) {
            view_awardLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFilter_.this.toggleAward();
                }

            }
            );
        }
        if (view_discountLayout!= null) {
            view_discountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFilter_.this.toggleDiscount();
                }

            }
            );
        }
        if (view_container_category!= null) {
            view_container_category.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityFilter_.this.showPriceDialog();
                }

            }
            );
        }
        // Runs last, so every field that initialize and its callees use is already bound.
        initialize();
    }

    void loadRestaurants() {
        // Runs the parent's fetch on the background executor; anything thrown is handed to the
        // default uncaught exception handler instead of escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActivityFilter_.super.loadRestaurants();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void initSeekBars() {
        // Posts the parent's seek bar setup to the UI thread after a 100 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityFilter_.super.initSeekBars();
            }

        }
        , 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow goes back through navigateUp and consumes the event; other
        // items, including clear, go to the parent handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void showRestaurants(final GetRestaurants restaurants) {
        // Posted with no delay so the parent's view updates run on the UI thread, even when called
        // from the background load; the parameter is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityFilter_.super.showRestaurants(restaurants);
            }

        }
        , 0);
    }

    public static class ActivityFilterIntentBuilder
        extends ActivityIntentBuilder<ActivityFilter_.ActivityFilterIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityFilterIntentBuilder(Context context) {
            super(context, ActivityFilter_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
