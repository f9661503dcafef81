/*
 * Subclass of FragmentDashboard that binds its views, wires its clicks and runs its annotated
 * methods on the right threads. The view lifecycle runs in order: the notifier is registered in
 * onCreate and the layout inflated in onCreateView. onViewCreated then triggers onViewChanged,
 * which looks up the views and calls init last. Each @Background method becomes a task on
 * BackgroundExecutor that calls the base method. Each @UiThread method posts the base handler to
 * the main thread, where it runs only while viewDestroyed_ is false. onActivityResult routes
 * request code 1 to updateFragment.
 */
package com.fenvonix.delivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Restaurant;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.GetRestaurant;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentDashboard_
    extends FragmentDashboard
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so handlers posted before any view exists are dropped. It is set false in
     * onCreateView and true in onDestroyView, and volatile makes a write visible to other threads.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ targets the current notifier, so this instance's
        // notifier is swapped in first and the previous one restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is held; the null checks in onViewChanged cover that case.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_dashboard, not attached to the container, whenever the base class
        // supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }
        // From this point, posted UI-thread handlers are allowed to run.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view field is cleared so no destroyed view is kept. Setting the flag last turns
        // any handler that runs afterwards into a no-op. Requests still running in the background
        // are not cancelled here; only their UI handlers are dropped.
        contentView_ = null;
        list = null;
        name_label = null;
        myPosition = null;
        show_all = null;
        bottomDashboard = null;
        searchText = null;
        searchIcon = null;
        containerSearch = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the view exists, so the id lookups in onViewChanged find it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentDashboard_.FragmentBuilder_ builder() {
        return new FragmentDashboard_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before init runs at the end, because init reads them directly. The map
        // and address views are looked up only to attach clicks.
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        name_label = ((TextView) hasViews.internalFindViewById(R.id.name_label));
        myPosition = ((TextView) hasViews.internalFindViewById(R.id.myPosition));
        show_all = ((Button) hasViews.internalFindViewById(R.id.show_all));
        bottomDashboard = hasViews.internalFindViewById(R.id.bottomDashboard);
        searchText = ((EditText) hasViews.internalFindViewById(R.id.searchText));
        searchIcon = ((ImageButton) hasViews.internalFindViewById(R.id.searchIcon));
        containerSearch = hasViews.internalFindViewById(R.id.containerSearch);
        View view_map = hasViews.internalFindViewById(R.id.map);
        View view_address = hasViews.internalFindViewById(R.id.address);
        // Each listener is attached only if its id exists in the layout, so a missing view skips
        // that click instead of throwing.
        if (show_all!= null) {
            show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentDashboard_.this.show_all();
                }
            });
        }
        if (view_map!= null) {
            view_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentDashboard_.this.map();
                }
            });
        }
        if (view_address!= null) {
            view_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentDashboard_.this.address();
                }
            });
        }
        // Called last so that every field bound above is set before init uses it.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base method runs first for every code. Only code 1, the REQUEST_CODE used by map(),
        // then reaches updateFragment.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                updateFragment(resultCode);
                break;
        }
    }

    @Override
    void onGetRestaurants(final List<Restaurant> list, final String query) {
        // Posts with no delay and checks viewDestroyed_ when the task runs rather than when it is
        // posted, so a view destroyed in between drops the result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentDashboard_.super.onGetRestaurants(list, query);
                }
            }
        }, 0L);
    }

    @Override
    void onGetRestaurants(final List<Restaurant> list) {
        // The unfiltered list handler gets the same deferral and destroyed-view check.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentDashboard_.super.onGetRestaurants(list);
                }
            }
        }, 0L);
    }

    @Override
    void onGetDashboardRestaurants(final BaseResponse response) {
        // The check means a dashboard response arriving after onDestroyView never touches the
        // cleared view fields.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentDashboard_.super.onGetDashboardRestaurants(response);
                }
            }
        }, 0L);
    }

    @Override
    void onGetRestaurant(final GetRestaurant response) {
        // The restaurant-detail handler is deferred the same way, so nothing opens once the view
        // is gone.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentDashboard_.super.onGetRestaurant(response);
                }
            }
        }, 0L);
    }

    @Override
    public void getRestaurants(final String query) {
        // Keeps the network call off the main thread. A Throwable from the base method goes to the
        // default uncaught-exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentDashboard_.super.getRestaurants(query);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRestaurants() {
        // Same background wrapping for the unfiltered fetch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentDashboard_.super.getRestaurants();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDashboardRestaurants(final int district) {
        // The district value is captured as final so the task uses the value current at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentDashboard_.super.getDashboardRestaurants(district);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getRestaurant(final int id) {
        // The id is captured the same way before the background fetch of one restaurant.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentDashboard_.super.getRestaurant(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentDashboard_.FragmentBuilder_, FragmentDashboard>
    {


        @Override
        public FragmentDashboard build() {
            // Returns the subclass with the builder's arguments attached, so callers get the
            // instance that does the binding and threading.
            FragmentDashboard_ fragment_ = new FragmentDashboard_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
