/*
 * Wires the restaurant menu fragment into its lifecycle and threads. onCreate makes this
 * instance's notifier current, registers the fragment and reads the "restaurant" argument before
 * the parent's onCreate runs. onViewCreated fires the notifier, so onViewChanged binds tabLayout
 * and pager and then calls init. loadMenu runs the parent's network code on a background executor,
 * and onMenuLoad hands the parent's UI update to the main thread; together they keep requests off
 * the main thread and view changes on it. onDestroyView drops the root and both view references.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.model.GetMenu;
import com.fenvonix.delivery.server.model.GetRestaurant;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRestaurantScroll_
    extends FragmentRestaurantScroll
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared with the builder's restaurant(), which repeats the literal, so both must change
     * together.
     */
    public final static String RESTAURANT_ARG = "restaurant";
    /**
     * Per-instance notifier, made current only while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the swap does not outlast
        // this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first, so restaurant is set before the parent's onCreate and before init later
        // calls loadMenu.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, before creation or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_restaurant_scroll, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the destroyed hierarchy be freed; from here on, internalFindViewById returns null.
        contentView_ = null;
        tabLayout = null;
        pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and init happen only after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // Runs after both fields are bound, so the progress call and the later pager setup can
        // reach them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(RESTAURANT_ARG)) {
                // If the key is absent, restaurant keeps its prior value.
                restaurant = ((Restaurant) args.getSerializable(RESTAURANT_ARG));
            }
        }
    }

    @Override
    void onMenuLoad(final GetMenu menu, final GetRestaurant restaurant) {
        // The parent's loadMenu calls onMenuLoad on the background thread, and this override posts
        // the parent's body to the UI thread so the pager and tabs are touched only there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentRestaurantScroll_.super.onMenuLoad(menu, restaurant);
            }
        }
        , 0L);
    }

    @Override
    void loadMenu() {
        // The first load and every retry from the error dialog go through this override, so both
        // requests always run off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    /**
                     * This can be executed on a background thread.
                     * Be sure that FragmentRestaurantScroll.super.loadMenu(); is thread safe.
                     */
                    FragmentRestaurantScroll_.super.loadMenu();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so a failed
                    // request surfaces instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentRestaurantScroll>
    {


        @Override
        public FragmentRestaurantScroll build() {
            // Always instantiates this subclass, so built fragments get the lifecycle and thread
            // wiring above.
            FragmentRestaurantScroll_ fragment_ = new FragmentRestaurantScroll_();
            // The arguments are set before the fragment is attached, so onCreate can read them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ restaurant(Restaurant restaurant) {
            // Stored as Serializable, matching the read in injectFragmentArguments_.
            args.putSerializable("restaurant", restaurant);
            return this;
        }

    }

}
