/*
 * Subclass of the add-balance page that binds its two fields, hooks up the pay and preset-amount
 * buttons, and moves the annotated methods onto their threads. onCreate registers this instance
 * with its own view-change notifier. onViewCreated then fires onViewChanged, which looks views up
 * in contentView_ and finally calls init. changeBalance, loadProfile and getUserDate each run the
 * parent method on a background executor. The three UI callbacks they lead to are posted to the
 * main thread and skipped while viewDestroyed_ is set.
 */
package com.fenvonix.delivery.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.AddPurchaseResponse;
import com.fenvonix.delivery.server.model.LoginResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAccountAddBalance_
        extends FragmentAccountAddBalance
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so posted UI callbacks are ignored until onCreateView has built the view.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only for init_ and super.onCreate, so the
        // listener registration in init_ goes to it. The previous notifier is then put back so any
        // enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and onViewChanged would then
        // bind null fields.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates the add-balance layout
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_add_balance, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root and the bound fields lets the old view hierarchy be released; the flag
        // then blocks pending UI callbacks.
        contentView_ = null;
        balance = null;
        value = null;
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
        balance = hasViews.internalFindViewById(R.id.balance);
        value = hasViews.internalFindViewById(R.id.value);
        // The buttons only need listeners, so they are looked up into locals; a missing id just
        // gets no handler.
        View view_pay = hasViews.internalFindViewById(R.id.pay);
        View view_first = hasViews.internalFindViewById(R.id.first);
        View view_second = hasViews.internalFindViewById(R.id.second);
        View view_third = hasViews.internalFindViewById(R.id.third);
        if (view_pay != null) {
            view_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pay();
                }
            });
        }
        if (view_first != null) {
            view_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three preset buttons share onAmmount, which picks the amount from the
                    // clicked view's id.
                    onAmmount(view);
                }
            });
        }
        if (view_second != null) {
            view_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAmmount(view);
                }
            });
        }
        if (view_third != null) {
            view_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAmmount(view);
                }
            });
        }
        // Called last so init sees balance and value already bound.
        init();
    }

    @Override
    void onChangeBalance(final AddPurchaseResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread when the task executes. A response that
                // arrives after the view is destroyed is dropped rather than touching null fields.
                // onLoadBalance and onGetUserDate below follow the same pattern.
                if (!viewDestroyed_) {
                    FragmentAccountAddBalance_.super.onChangeBalance(response);
                }
            }
        }, 0L);
    }

    @Override
    void onLoadBalance(final LoginResponse result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentAccountAddBalance_.super.onLoadBalance(result);
                }
            }
        }, 0L);
    }

    @Override
    void onGetUserDate(final LoginResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    FragmentAccountAddBalance_.super.onGetUserDate(response);
                }
            }
        }, 0L);
    }

    @Override
    void changeBalance(final double ammount) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Exceptions from the network call are forwarded to the thread's default
                    // uncaught-exception handler instead of being lost in the executor.
                    FragmentAccountAddBalance_.super.changeBalance(ammount);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadProfile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // loadProfile is started from onResume, so each resume queues one fetch of the
                    // user.
                    FragmentAccountAddBalance_.super.loadProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getUserDate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    FragmentAccountAddBalance_.super.getUserDate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentAccountAddBalance> {

        @Override
        public FragmentAccountAddBalance build() {
            FragmentAccountAddBalance_ fragment_ = new FragmentAccountAddBalance_();
            // args is the bundle the builder collected from the caller, attached before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
