/*
 * Subclass of FragmentAccountPaymentHistory that carries out its annotations. It inflates the
 * layout, binds listView once the view exists and then calls init. It runs getBalanceHistory on a
 * background executor and posts onGetBalanceHistory to the UI thread. viewDestroyed_ records
 * whether a view currently exists, so results arriving after onDestroyView are dropped. Instances
 * come from builder(), which attaches the arguments.
 */
package com.fenvonix.delivery.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.GetBalanceHistory;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAccountPaymentHistory_
        extends FragmentAccountPaymentHistory
        implements HasViews, OnViewChangedListener {

    /**
     * Collects view-change listeners during onCreate and notifies them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts true so that no posted result runs before onCreateView. It is volatile so that writes
     * on one thread are visible to reads on another.
     */
    private volatile boolean viewDestroyed_ = true;
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ lands on it. The
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "hiding",
            "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is unset
        // then.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_payment_history, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared, so a later call cannot touch a detached listView. The flag
        // is set last.
        contentView_ = null;
        listView = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds listView before it calls init, so init always sees
        // bound views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    void onGetBalanceHistory(final GetBalanceHistory getBalanceHistory) {
        // The viewDestroyed_ check runs when the task executes, not when it is posted. A view
        // destroyed in between therefore skips the handler.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentAccountPaymentHistory_.super.onGetBalanceHistory(getBalanceHistory);
                }
            }
        }, 0L);
    }

    @Override
    void getBalanceHistory() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentAccountPaymentHistory_.super.getBalanceHistory();
                } catch (Throwable e) {
                    // Any Throwable from the request is handed to the default uncaught-exception
                    // handler of the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentAccountPaymentHistory> {

        @Override
        public FragmentAccountPaymentHistory build() {
            FragmentAccountPaymentHistory_ fragment_ = new FragmentAccountPaymentHistory_();
            // args is the bundle the FragmentBuilder base collected.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
