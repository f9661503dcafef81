/*
 * Subclass that binds the food fragment to the lifecycle and sends its methods to the right
 * threads. onCreate reads the category and restaurant arguments while this fragment's notifier is
 * installed. onViewCreated resolves list and calls init, and loadFood runs on a background
 * executor. onLoadFood and hide are posted to the main thread, onLoadFood with no delay and hide
 * after 4000 ms. Each of them checks viewDestroyed_ when it runs, so neither touches a destroyed
 * view. FragmentBuilder_ builds instances with both arguments stored as serializable values.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Category;
import com.fenvonix.delivery.models.Food;
import com.fenvonix.delivery.models.Restaurant;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRestaurantFoodRefactor_
        extends FragmentRestaurantFoodRefactor
        implements HasViews, OnViewChangedListener {

    public final static String CATEGORY_ARG = "category";
    public final static String RESTAURANT_ARG = "restaurant";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts as true, so a UI task that runs before any view exists is dropped. It is false only
     * from onCreateView until onDestroyView, and volatile makes writes to it visible across
     * threads.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for onViewChangedNotifier_ so that
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_restaurant_food_refactor, container, false);
        }
        // Cleared only once a view exists, so UI tasks that run from this point on are allowed
        // through.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        list = null;
        // Set after the references are cleared, so an onLoadFood or hide task that runs later sees
        // true and does nothing.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        // init reads restaurant, and loadFood reads category as well; both were injected during
        // onCreate, before any view callback.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("category")) {
                // A missing key leaves the field unset, and loadFood reads both category and
                // restaurant.
                category = ((Category) args_.getSerializable("category"));
            }
            if (args_.containsKey("restaurant")) {
                restaurant = ((Restaurant) args_.getSerializable("restaurant"));
            }
        }
    }

    @Override
    void onLoadFood(final ArrayList<Food> model, final boolean hasImages) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the task runs, not when it is posted. This catches a
                // view that was destroyed while the background filtering was running.
                if (!viewDestroyed_) {
                    FragmentRestaurantFoodRefactor_.super.onLoadFood(model, hasImages);
                }
            }
        }
                , 0);
    }

    @Override
    void hide() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs 4000 ms after hide is called, and only if the view still exists at that
                // moment.
                if (!viewDestroyed_) {
                    FragmentRestaurantFoodRefactor_.super.hide();
                }
            }
        }
                , 4000);
    }

    @Override
    void loadFood() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // A throwable thrown by the filtering is passed to the default
                    // uncaught-exception handler of this worker thread.
                    FragmentRestaurantFoodRefactor_.super.loadFood();
                } catch (Throwable e) {
                    {
                        Thread thread = Thread.currentThread();
                        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                        uncaughtExceptionHandler.uncaughtException(thread, e);
                    }
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentRestaurantFoodRefactor> {


        @Override
        public FragmentRestaurantFoodRefactor build() {
            FragmentRestaurantFoodRefactor_ fragment_ = new FragmentRestaurantFoodRefactor_();
            // args holds whatever category(...) and restaurant(...) put into it; loadFood reads
            // both values, so both setters are needed before build().
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(Category category) {
            // Written under the same key that injectFragmentArguments_ reads.
            args.putSerializable("category", category);
            return this;
        }

        public FragmentBuilder_ restaurant(Restaurant restaurant) {
            args.putSerializable("restaurant", restaurant);
            return this;
        }

    }

}
