/*
 * Extends ActivityHistory with its lifecycle wiring and a builder for starting it. onCreate reads
 * the restaurant extra before the base onCreate, then sets the layout. Each setContentView variant
 * passes this activity to onViewChangedNotifier_. a(hasViews) binds historyList and then runs
 * initView. loadRestaurant and refreshHistory run the base logic inside a task object, with any
 * Throwable sent to the default uncaught-exception handler. handleHistoryLoaded and
 * handleCalculateResult run the base logic inside a Runnable with a zero delay instead of calling
 * it directly.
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

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.RestaurantHistory;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.server.model.GetPurchases;
import com.fenvonix.delivery.server.model.GetRestaurant;

import org.androidannotations.api.a.e;
import org.androidannotations.api.b.c_2;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ActivityHistory_
    extends ActivityHistory
    implements org.androidannotations.api.b.a_2, org.androidannotations.api.b.b_2
{

    private final c_2 onViewChangedNotifier_ = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        // Extras are read before the base onCreate and before setContentView is reached, so
        // restaurantHistory is already filled by then.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        setContentView(R.layout.activity_history);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((org.androidannotations.api.b.a_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((org.androidannotations.api.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((org.androidannotations.api.b.a_2) this);
    }

    /**
     * The toolbar home item goes back through goBack and reports the event as handled; every other
     * item falls through to the base handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item .getItemId()) {
            case android.R.id.home:
                goBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initFromBundle(Bundle savedInstanceState) {
        c_2.a((org.androidannotations.api.b.b_2) this);
        loadExtras();
    }

    /**
     * Reads the serialized RestaurantHistory stored under the restaurant key. With no extras, or
     * no such key, the field keeps its previous value, which is null on first creation.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("restaurant")) {
                restaurantHistory = ((RestaurantHistory) extras_.getSerializable("restaurant"));
            }
        }
    }

    /**
     * A new intent also replaces restaurantHistory from its extras. The header and list are not
     * rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public <T extends View>
    T a(int id) {
        // The cast to the caller's type is unchecked, so a wrong view type only fails where the
        // result is used.
        return ((T) findViewById(id));
    }

    /**
     * Instead of running the base logic directly, it is wrapped in a Runnable and handed on with a
     * zero delay.
     */
    @Override
    void handleCalculateResult(final Calculate calculate) {
        org.androidannotations.api.b_2.a("", new Runnable() {


            @Override
            public void run() {
                ActivityHistory_ .super.handleCalculateResult(calculate);
            }

        }, 0L);

    }

    @Override
    void handleHistoryLoaded(final GetPurchases purchases, final GetRestaurant getRestaurant) {
        org.androidannotations.api.b_2.a("", new Runnable() {


            @Override
            public void run() {
                ActivityHistory_ .super.handleHistoryLoaded(purchases, getRestaurant);
            }

        }, 0L);

    }

    /**
     * historyList must be bound before initView runs, because initView reads and configures it.
     */
    @Override
    public void a(org.androidannotations.api.b.a_2 hasViews) {
        historyList = ((StickyListHeadersListView) hasViews.a(R.id.list));
        initView();
    }

    /**
     * The base logic runs inside the task object's a(). A Throwable thrown there goes to the
     * thread's default uncaught-exception handler and does not reach the caller.
     */
    @Override
    void loadRestaurant(final int restaurantId) {
        org.androidannotations.api.a_2.a(new org.androidannotations.api.a_2.a_3("", 0L, "") {


            @Override
            public void a() {
                try {
                    ActivityHistory_ .super.loadRestaurant(restaurantId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } 
            }

        }
        );
    }

    @Override
    public void refreshHistory() {
        org.androidannotations.api.a_2.a(new org.androidannotations.api.a_2.a_3("", 0L, "") {


            @Override
            public void a() {
                try {
                    ActivityHistory_ .super.refreshHistory();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } 
            }

        }
        );
    }

    public static ActivityHistory_.ActivityHistoryIntentBuilder intent(Context context) {
        return new ActivityHistory_.ActivityHistoryIntentBuilder(context);
    }

    public static class ActivityHistoryIntentBuilder
        extends org.androidannotations.api.a.a_2<ActivityHistory_.ActivityHistoryIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityHistoryIntentBuilder(Context context) {
            super(context, ActivityHistory_.class);
        }

        /**
         * Prefers a support fragment, then a plain fragment, then an activity, and each of these
         * paths receives the request code. Any other context uses plain startActivity, so the
         * request code is dropped and no result comes back.
         */
        @Override
        public e a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        android.support.v4.app.a_2.a(((Activity) b), c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return  new e(b);
        }

    }

}
