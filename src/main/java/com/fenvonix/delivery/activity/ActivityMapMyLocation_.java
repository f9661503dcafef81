/*
 * Extends ActivityMapMyLocation with view binding, extra injection and thread routing. Extras are
 * injected before the base onCreate runs and the layout is set after it. Each setContentView fires
 * onViewChanged, which looks up views, attaches click handlers and then calls initActivity. Base
 * methods that do the work (getRegion, addAddress, getLocations, loadAddress) are rerouted to a
 * background executor. loadRegion and the on… result callbacks are posted to the main thread.
 * IntentBuilder_ builds launch intents that carry the showBackArrow flag.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.fenvonix.delivery.server.model.GetCityNames;
import com.google.android.gms.maps.model.LatLng;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMapMyLocation_
    extends ActivityMapMyLocation
    implements HasViews, OnViewChangedListener
{

    /**
     * This is the same key that injectExtras_ reads and IntentBuilder_.showBackArrow writes.
     */
    public final static String SHOW_BACK_ARROW_EXTRA = "showBackArrow";
    /**
     * This per-instance notifier gets this activity as its listener only because onCreate makes it
     * the current notifier while init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current. So this one is swapped in
        // first and the previous one is restored after super.onCreate, which leaves other
        // instances unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that the showBackArrow extra is already injected
        // when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound and initActivity runs
        // only after the base onCreate has finished.
        setContentView(R.layout.activity_map_location);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, and an id missing from the layout returns null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so any later call rebinds all views and click
        // handlers and runs initActivity again.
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
     * Each factory starts a builder whose intent targets this subclass, so launches get the
     * injection and binding above.
     */
    public static ActivityMapMyLocation_.IntentBuilder_ intent(Context context) {
        return new ActivityMapMyLocation_.IntentBuilder_(context);
    }

    public static ActivityMapMyLocation_.IntentBuilder_ intent(Fragment fragment) {
        return new ActivityMapMyLocation_.IntentBuilder_(fragment);
    }

    public static ActivityMapMyLocation_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActivityMapMyLocation_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's widget types. ok and the two region views are assigned
        // without a cast and take their fields' declared types.
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
        no_region = ((TextView) hasViews.internalFindViewById(R.id.no_region));
        textRegion = ((TextView) hasViews.internalFindViewById(R.id.textRegion));
        ok = hasViews.internalFindViewById(R.id.ok);
        location_pin = ((ImageView) hasViews.internalFindViewById(R.id.location_pin));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        regionWithoutDelivery = hasViews.internalFindViewById(R.id.regionWithoutDelivery);
        regionWithDelivery = hasViews.internalFindViewById(R.id.regionWithDelivery);
        View view_clickContinue = hasViews.internalFindViewById(R.id.clickContinue);
        View view_clickClose = hasViews.internalFindViewById(R.id.clickClose);
        View view_myLocation = hasViews.internalFindViewById(R.id.myLocation);
        // Each listener is attached only if its id exists in the current layout; a missing view is
        // skipped rather than failing.
        if (view_clickContinue!= null) {
            view_clickContinue.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityMapMyLocation_.this.clickContinue();
                }

            }
            );
        }
        if (view_clickClose!= null) {
            view_clickClose.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityMapMyLocation_.this.clickClose();
                }

            }
            );
        }
        if (view_myLocation!= null) {
            view_myLocation.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityMapMyLocation_.this.myLocation();
                }

            }
            );
        }
        if (toolbar!= null) {
            toolbar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityMapMyLocation_.this.toolbar();
                }

            }
            );
        }
        if (ok!= null) {
            ok.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityMapMyLocation_.this.ok();
                }

            }
            );
        }
        // initActivity is called last so that it sees every field bound above.
        initActivity();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Only a present key overwrites, so without it showBackArrow keeps its current value.
            if (extras_.containsKey("showBackArrow")) {
                showBackArrow = extras_.getBoolean("showBackArrow");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereading the extras here lets any replacement intent update showBackArrow straight
        // away.
        injectExtras_();
    }

    @Override
    void loadRegion() {
        // The base loadRegion is posted to the main thread to run 600 ms later, tagged
        // "load_region", and this call returns at once.
        UiThreadExecutor.runTask("load_region", new Runnable() {


            @Override
            public void run() {
                ActivityMapMyLocation_.super.loadRegion();
            }

        }
        , 600L);
    }

    @Override
    void onGetRegion(final BaseResponse response) {
        // The base callback is posted to the main thread, so it may be invoked from the background
        // work and still run after the current main-thread work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityMapMyLocation_.super.onGetRegion(response);
            }

        }
        , 0L);
    }

    @Override
    void onAddAddress(final BaseResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityMapMyLocation_.super.onAddAddress(response);
            }

        }
        , 0L);
    }

    @Override
    void onLoad(final GetCityNames response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityMapMyLocation_.super.onLoad(response);
            }

        }
        , 0L);
    }

    @Override
    void onLoadAddress(final DistrictByLocation districtByLocation) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActivityMapMyLocation_.super.onLoadAddress(districtByLocation);
            }

        }
        , 0L);
    }

    @Override
    void getRegion(final LatLng latLng) {
        // The base getRegion runs on BackgroundExecutor, so this method returns before that work
        // is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityMapMyLocation_.super.getRegion(latLng);
                } catch (Throwable e) {
                    // A throwable from the base method is handed to the default uncaught-exception
                    // handler, so it is reported like an uncaught crash of that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addAddress(final LatLng myLocation, final DistrictByLocation.Region response) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityMapMyLocation_.super.addAddress(myLocation, response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getLocations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActivityMapMyLocation_.super.getLocations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadAddress(final LatLng latLng) {
        // This task is tagged "load" and starts after a 200 ms delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("load", 200L, "") {


            @Override
            public void execute() {
                try {
                    ActivityMapMyLocation_.super.loadAddress(latLng);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityMapMyLocation_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivityMapMyLocation_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity; a fragment that is not attached to one
            // yields a null context.
            super(fragment.getActivity(), ActivityMapMyLocation_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityMapMyLocation_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is the support fragment (called without lastOptions), then the platform
            // fragment, then an Activity context. Any other context starts the activity without a
            // result, so requestCode has no effect.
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

        public ActivityMapMyLocation_.IntentBuilder_ showBackArrow(boolean showBackArrow) {
            // Stored as a boolean extra; injectExtras_ applies it only when the key is present.
            return super.extra("showBackArrow", showBackArrow);
        }

    }

}
