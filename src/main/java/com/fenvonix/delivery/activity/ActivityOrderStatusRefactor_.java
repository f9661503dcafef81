/*
 * Extends ActivityOrderStatusRefactor with extra injection, view binding and thread routing. The
 * state, order_id, estimated_time and restaurant extras are read before the base onCreate, and the
 * layout is set afterwards. The resulting onViewChanged binds list and calls initActivity.
 * getOrderItems runs the base request on a background executor, and onGetOrderItems posts the base
 * handler to the main thread. The options menu inflates menu_order_status and routes the message
 * item to message(), and IntentBuilder_ writes the four extras under the same keys.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.model.GetOrderItems;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityOrderStatusRefactor_
    extends ActivityOrderStatusRefactor
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier gets this activity as its listener only because onCreate makes it current
     * while init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by injectExtras_ and the IntentBuilder_ setters; renaming one side
     * alone stops that extra from arriving.
     */
    public final static String STATE_EXTRA = "state";
    public final static String ORDER_ID_EXTRA = "order_id";
    public final static String ESTIMATED_TIME_EXTRA = "estimated_time";
    public final static String RESTAURANT_EXTRA = "restaurant";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it. The
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so initActivity runs with
        // list bound and the extras injected.
        setContentView(R.layout.activity_order_status_refactor);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, and an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting content again rebinds list and reruns
        // initActivity.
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

    public static ActivityOrderStatusRefactor_.IntentBuilder_ intent(Context context) {
        return new ActivityOrderStatusRefactor_.IntentBuilder_(context);
    }

    public static ActivityOrderStatusRefactor_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityOrderStatusRefactor_.IntentBuilder_(fragment);
    }

    public static ActivityOrderStatusRefactor_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActivityOrderStatusRefactor_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes R.id.list is a RecyclerView in activity_order_status_refactor.
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        initActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_order_status, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.message) {
            message();
            // Consuming the item keeps it from reaching the base handling.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(STATE_EXTRA)) {
                // Each extra overwrites its field only when its key is present, so absent keys
                // leave earlier values, including after setIntent.
                state = extras_.getString(STATE_EXTRA);
            }
            if (extras_.containsKey(ORDER_ID_EXTRA)) {
                order_id = extras_.getString(ORDER_ID_EXTRA);
            }
            if (extras_.containsKey(ESTIMATED_TIME_EXTRA)) {
                estimated_time = extras_.getString(ESTIMATED_TIME_EXTRA);
            }
            if (extras_.containsKey(RESTAURANT_EXTRA)) {
                // restaurant is read as a Serializable and cast, so a value of another type fails
                // here with ClassCastException.
                restaurant = ((Restaurant) extras_.getSerializable(RESTAURANT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are injected again, but the views are not rebound here.
        injectExtras_();
    }

    @Override
    void onGetOrderItems(final GetOrderItems response) {
        // The response is posted to the main thread, after the current main-thread work, so the
        // base handler can touch views even when this is called from the background request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityOrderStatusRefactor_.super.onGetOrderItems(response);
            }

        }
        , 0L);
    }

    @Override
    void getOrderItems(final String id) {
        // The base getOrderItems runs off the main thread, and this call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityOrderStatusRefactor_.super.getOrderItems(id);
                } catch (Throwable e) {
                    // Failures are handed to the default uncaught-exception handler, as if they
                    // had been thrown unhandled on that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityOrderStatusRefactor_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivityOrderStatusRefactor_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityOrderStatusRefactor_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityOrderStatusRefactor_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is preferred (its call takes no options bundle), then the
            // platform fragment, then an Activity context. A non-Activity context starts the
            // activity with no result delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

        public ActivityOrderStatusRefactor_.IntentBuilder_ state(String state) {
            return super.extra("state", state);
        }

        /**
         * order_id is written as a String extra, the type injectExtras_ reads it back with.
         */
        public ActivityOrderStatusRefactor_.IntentBuilder_ order_id(String order_id) {
            return super.extra("order_id", order_id);
        }

        public ActivityOrderStatusRefactor_.IntentBuilder_ estimated_time(String estimated_time) {
            return super.extra("estimated_time", estimated_time);
        }

        public ActivityOrderStatusRefactor_.IntentBuilder_ restaurant(Restaurant restaurant) {
            // Stored as a Serializable extra, which matches the getSerializable read in
            // injectExtras_.
            return super.extra("restaurant", restaurant);
        }

    }

}
