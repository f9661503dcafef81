/*
 * Subclass of the restaurants fragment that binds its views, wires the filter button and moves
 * loading across threads. onCreate registers this instance with its own view-change notifier. When
 * onViewCreated fires, onViewChanged looks up list, empty and filter in contentView_ and then
 * calls init. getRestaurants runs the parent's loader on a background executor. Its result reaches
 * onGetRestaurants, which posts back to the UI thread and is dropped once the view is gone.
 */
package com.fenvonix.delivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRestaurantsRefactor_
        extends FragmentRestaurantsRefactor
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so UI callbacks posted before onCreateView, or after onDestroyView, are
     * skipped.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration lands on this instance's notifier. The previous notifier is restored
        // afterwards so enclosing components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has set the root view, and again after onDestroyView
        // clears it.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the restaurants layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_restaurants, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views stops them from outliving the view hierarchy;
        // viewDestroyed_ then blocks late UI callbacks.
        contentView_ = null;
        list = null;
        empty = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = hasViews.internalFindViewById(R.id.list);
        empty = hasViews.internalFindViewById(R.id.empty);
        // Only the filter view needs a listener, so it is kept in a local; a layout without it
        // just gets no click handler.
        View view_filter = hasViews.internalFindViewById(R.id.filter);
        if (view_filter != null) {
            view_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filter();
                }
            });
        }
        // init runs after the fields are bound, so it can use list and empty.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is routed to onResultFilter with only the result code; the intent data is
        // not passed on.
        if (requestCode == 1) {
            onResultFilter(resultCode);
        }
    }

    @Override
    void onGetRestaurants(final List<Restaurant> restaurants, final int page) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // A result arriving after onDestroyView is discarded, since list and empty are
                // null by then.
                if (!viewDestroyed_) {
                    FragmentRestaurantsRefactor_.super.onGetRestaurants(restaurants, page);
                }
            }
        }, 0L);
    }

    @Override
    public void getRestaurants(final int page) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentRestaurantsRefactor_.super.getRestaurants(page);
                } catch (Throwable e) {
                    // Any failure in the loader is handed to the thread's default
                    // uncaught-exception handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentRestaurantsRefactor> {

        @Override
        public FragmentRestaurantsRefactor build() {
            FragmentRestaurantsRefactor_ fragment_ = new FragmentRestaurantsRefactor_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
