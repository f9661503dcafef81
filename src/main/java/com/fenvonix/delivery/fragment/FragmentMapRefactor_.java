/*
 * Carries out the annotations of FragmentMapRefactor. It inflates the layout, binds the two
 * RecyclerViews and calls init once the view exists. It routes activity results by request code,
 * runs getRestaurants on a background executor and moves onGetRestaurants back to the UI thread.
 * View binding goes through an OnViewChangedNotifier: onCreate registers the fragment with it, and
 * onViewCreated fires it. A nested builder creates instances that carry arguments.
 */
package com.fenvonix.delivery.fragment;

import android.content.Intent;
import android.location.Location;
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

public final class FragmentMapRefactor_ extends FragmentMapRefactor
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // fragment's own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the layout is inflated without attaching it; the
        // container only supplies layout parameters.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_map_refactor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the old view and lists; onViewChanged binds them again when a
        // new view is created.
        contentView_ = null;
        list = null;
        topList = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here leads to onViewChanged, which binds list and topList before calling init, so
        // init sees both views set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentMapRefactor_ .FragmentBuilder_ builder() {
        return new FragmentMapRefactor_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        topList = ((RecyclerView) hasViews.internalFindViewById(R.id.topList));
        init();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and only the result code reaches the handlers, not the
        // result Intent.
        switch (requestCode) {
            case  FILTER:
                onResultFilter(resultCode);
                break;
            case  REQUEST_ADD_POSITION:
                onResultAddPosition(resultCode);
                break;
        }
    }

    @Override
    void onGetRestaurants(final List<Restaurant> results, final int page) {
        // Posts the superclass handler to the main thread with no delay, so it can safely touch
        // views and the map.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentMapRefactor_ .super.onGetRestaurants(results, page);
            }
        }, 0L);
    }

    @Override
    public void getRestaurants(final int page, final Location location) {
        // Each call runs the superclass fetch as a separate background task; any Throwable is
        // passed to the default uncaught exception handler instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    FragmentMapRefactor_ .super.getRestaurants(page, location);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentMapRefactor_.FragmentBuilder_, FragmentMapRefactor>
    {


        @Override
        public FragmentMapRefactor build() {
            // The builder always creates this subclass, so the annotation wiring is present, and
            // attaches the arguments collected by the builder.
            FragmentMapRefactor_ fragment_ = new FragmentMapRefactor_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
