/*
 * Subclass of the orders page that binds list and empty, calls init once they are bound, and
 * routes loading across threads. loadOrders runs the parent's request on a background executor.
 * onLoadOrders posts the result back to the main thread and drops it if the view has been
 * destroyed by then. The notifier set up in onCreate is what later delivers onViewChanged from
 * onViewCreated.
 */
package com.fenvonix.delivery.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.GetHistory;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAccountOrders_
        extends FragmentAccountOrders
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * True until onCreateView and again after onDestroyView; read on the main thread when posted
     * results run.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only init_ and super.onCreate, so this instance is registered
        // with its own notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent returns no view; false keeps it from being attached to
            // container here.
            contentView_ = inflater.inflate(R.layout.fragment_account_orders, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the RecyclerView and the empty view are not kept after the view hierarchy is
        // destroyed.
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
        // init needs list to be set, which is why it comes after the lookups.
        init();
    }

    @Override
    void onLoadOrders(final GetHistory result, final int page) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // A response that arrives after onDestroyView would reach a null list and empty
                // view, so it is skipped.
                if (!viewDestroyed_) {
                    FragmentAccountOrders_.super.onLoadOrders(result, page);
                }
            }
        }, 0L);
    }

    @Override
    void loadOrders(final int page) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentAccountOrders_.super.loadOrders(page);
                } catch (Throwable e) {
                    // Failures inside the request are forwarded to the default uncaught-exception
                    // handler of the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentAccountOrders> {

        @Override
        public FragmentAccountOrders build() {
            FragmentAccountOrders_ fragment_ = new FragmentAccountOrders_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
