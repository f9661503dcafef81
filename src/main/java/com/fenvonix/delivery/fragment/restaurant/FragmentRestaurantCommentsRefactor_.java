/*
 * Subclass that ties the annotated comments fragment to the fragment lifecycle and to its threads.
 * onCreate reads the restaurant argument while this fragment's own notifier is installed.
 * onCreateView inflates the review layout when the base class returns no view. onViewCreated then
 * fires onViewChanged, which looks up list and empty and calls init. loadReview is overridden to
 * run the fetch on a background executor, and onLoadReview is overridden to post the result to the
 * UI thread. onDestroyView clears the view references so that results arriving late find them
 * null. FragmentBuilder_ creates instances with the restaurant stored as a serializable argument.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.BaseRestaurant;
import com.fenvonix.delivery.models.Review;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRestaurantCommentsRefactor_
        extends FragmentRestaurantCommentsRefactor
        implements HasViews, OnViewChangedListener {

    /**
     * Key under which the builder stores the restaurant and from which injectFragmentArguments_
     * reads it back.
     */
    public final static String RESTAURANT_ARG = "restaurant";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced by onViewChangedNotifier_ while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to its own notifier. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared
        // contentView_.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false here because the fragment manager attaches the returned view
            // to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_restaurant_review, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes onLoadReview return early for any result that arrives after the
        // view is gone.
        contentView_ = null;
        list = null;
        empty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only once the view exists, so init runs with list and empty already
        // resolved.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        empty = hasViews.internalFindViewById(R.id.empty);
        // init is called only after both views are assigned, because it calls methods on list
        // straight away.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("restaurant")) {
                restaurant = ((BaseRestaurant) args_.getSerializable("restaurant"));
            }
        }
    }

    @Override
    void onLoadReview(final List<Review> model) {
        // With a delay of 0 the call is posted to the main thread, and super.onLoadReview then
        // does the UI work there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentRestaurantCommentsRefactor_.super.onLoadReview(model);
            }
        }, 0);
    }

    @Override
    void loadReview() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // A throwable from the fetch, or from posting the result, goes to the default
                    // uncaught-exception handler instead of stopping silently on the worker
                    // thread.
                    FragmentRestaurantCommentsRefactor_.super.loadReview();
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
            extends FragmentBuilder<FragmentBuilder_, FragmentRestaurantCommentsRefactor> {


        @Override
        public FragmentRestaurantCommentsRefactor build() {
            FragmentRestaurantCommentsRefactor_ fragment_ = new FragmentRestaurantCommentsRefactor_();
            // args is the bundle filled by restaurant(...). If that setter is not called, the key
            // is absent and injectFragmentArguments_ leaves restaurant unset.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ restaurant(BaseRestaurant restaurant) {
            // Uses the same "restaurant" key that injectFragmentArguments_ checks with
            // containsKey.
            args.putSerializable("restaurant", restaurant);
            return this;
        }

    }

}
