/*
 * Wires the restaurant-information fragment into its lifecycle and threads. onCreate makes this
 * instance's notifier current, registers the fragment with it and reads the "restaurant" argument,
 * all before the parent's onCreate runs. onViewCreated fires the notifier, so onViewChanged looks
 * up every view field, attaches the two click handlers and then calls init(). The overrides run
 * the parent's loadRestaurant on a background executor and hand onLoadRestaurant and loadPicture
 * to the UI thread, with loadPicture delayed 500 ms and skipped once the view is gone.
 * onDestroyView nulls the view fields and raises viewDestroyed_ for that check.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.BaseRestaurant;
import com.fenvonix.delivery.server.model.GetRestaurant;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRestaurantInformations_
    extends FragmentRestaurantInformations
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectFragmentArguments_ and the builder's restaurant(), which repeats the
     * same literal, so both must change together.
     */
    public final static String RESTAURANT_ARG = "restaurant";
    /**
     * Per-instance notifier that onCreate makes current, so the registration in init_ attaches
     * this fragment to it and not to another fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root from onCreateView, set between onCreateView and onDestroyView and null outside that
     * window.
     */
    private View contentView_;
    // true only if the current Fragment view is destroyed
    // false after view is created and before being destroyed
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the swap lasts only for this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the restaurant field is already filled when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the view's lifetime this returns null, and onViewChanged would then store null
        // in every field.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the layout is inflated only when it
        // returns null, with attachToRoot false because the framework adds the returned view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_restaurant_informations, container, false);
        }
        // Cleared here so that a loadPicture task delayed past this point is allowed to run.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every view reference lets the old hierarchy be freed;
        // viewDestroyed_ is set last so pending loadPicture tasks skip.
        contentView_ = null;
        tvNameRestaurant = null;
        tvCostDelivery = null;
        tvAveragePostingTime = null;
        tvDistanceFromRestaurant = null;
        tvMinimumOrder = null;
        tvPaymentMethod = null;
        tvTodayWorkingHour = null;
        tvTitleTodayWorkingHour = null;
        openAllTimeWork = null;
        tvAllTimeWork = null;
        iv_arrow_down = null;
        container = null;
        tvAddressRestaurant = null;
        btnShowOnMap = null;
        ivMap = null;
        mapContainer = null;
        distanceContainer = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the parent's onViewCreated, and its lookups depend on
        // contentView_ from onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout, leaving that field null.
        tvNameRestaurant = ((TextView) hasViews.internalFindViewById(R.id.tvNameRestaurant));
        tvCostDelivery = ((TextView) hasViews.internalFindViewById(R.id.tvCostDelivery));
        tvAveragePostingTime = ((TextView) hasViews.internalFindViewById(R.id.tvAveragePostingTime));
        tvDistanceFromRestaurant = ((TextView) hasViews.internalFindViewById(R.id.tvDistanceFromRestaurant));
        tvMinimumOrder = ((TextView) hasViews.internalFindViewById(R.id.tvMinimumOrder));
        tvPaymentMethod = ((TextView) hasViews.internalFindViewById(R.id.tvPaymentMethod));
        tvTodayWorkingHour = ((TextView) hasViews.internalFindViewById(R.id.tvTodayWorkingHour));
        tvTitleTodayWorkingHour = ((TextView) hasViews.internalFindViewById(R.id.tvTitleTodayWorkingHour));
        openAllTimeWork = ((LinearLayout) hasViews.internalFindViewById(R.id.openAllTimeWork));
        tvAllTimeWork = ((TextView) hasViews.internalFindViewById(R.id.tvAllTimeWork));
        iv_arrow_down = ((ImageView) hasViews.internalFindViewById(R.id.iv_arrow_down));
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        tvAddressRestaurant = ((TextView) hasViews.internalFindViewById(R.id.tvAddressRestaurant));
        btnShowOnMap = ((Button) hasViews.internalFindViewById(R.id.btnShowOnMap));
        ivMap = ((ImageView) hasViews.internalFindViewById(R.id.ivMap));
        mapContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.mapContainer));
        distanceContainer = (hasViews.internalFindViewById(R.id.distanceContainer));
        {
            // A click handler is attached only if the view exists, so a layout without this id
            // simply has no handler.
            View view = hasViews.internalFindViewById(R.id.openAllTimeWork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentRestaurantInformations_.this.openAllTimeWork();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnShowOnMap);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentRestaurantInformations_.this.btnShowOnMap();
                    }

                }
                );
            }
        }
        // Called last, after every field and listener is set, so init() can use them.
        init();
    }

    private void injectFragmentArguments_() {
        // Without arguments or the key, restaurant keeps its current value.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(RESTAURANT_ARG)) {
                restaurant = ((BaseRestaurant) args.getSerializable(RESTAURANT_ARG));
            }
        }
    }

    @Override
    void loadPicture() {
        // Posted to the UI thread after 500 ms; the check inside catches a view destroyed during
        // that delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Prevents the parent from touching view fields that onDestroyView has nulled.
                if (viewDestroyed_) {
                    return;
                }
                FragmentRestaurantInformations_.super.loadPicture();
            }
        }
        , 500L);
    }

    @Override
    void onLoadRestaurant(final GetRestaurant restaurant) {
        // With no delay, the parent's onLoadRestaurant runs on the UI thread even when called from
        // the background load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentRestaurantInformations_.super.onLoadRestaurant(restaurant);
            }
        }
        , 0L);
    }

    @Override
    void loadRestaurant() {
        // Runs the parent's loadRestaurant off the main thread as soon as the executor starts the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    /**
                     * This can be executed on a background thread.
                     * Be sure that FragmentRestaurantInformations.super.loadRestaurant(); is thread safe.
                     */
                    FragmentRestaurantInformations_.super.loadRestaurant();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so it surfaces
                    // rather than vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentRestaurantInformations>
    {


        @Override
        public FragmentRestaurantInformations build() {
            // Always instantiates this subclass, so every fragment built this way gets the wiring
            // above.
            FragmentRestaurantInformations_ fragment_ = new FragmentRestaurantInformations_();
            // args holds whatever restaurant() stored; it is set before the fragment is attached,
            // so onCreate can read it.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ restaurant(BaseRestaurant restaurant) {
            // Stored as Serializable, matching the getSerializable read in
            // injectFragmentArguments_.
            args.putSerializable("restaurant", restaurant);
            return this;
        }

    }

}
