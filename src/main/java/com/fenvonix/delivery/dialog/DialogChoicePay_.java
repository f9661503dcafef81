/*
 * Adds view lookup, click wiring, building and thread hand-offs to the payment dialog it extends.
 * onCreate registers this fragment with its own view-change notifier, and onCreateView keeps or
 * inflates the content view. onViewCreated then fires that notifier, so onViewChanged finds the
 * buttons, texts and dividers, wires four click targets and calls init(). calculate runs on a
 * background executor, and onCalculate is sent to the main thread. viewDestroyed_ is the state
 * both sides share: it decides whether a result is still delivered.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.Calculate;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogChoicePay_
        extends DialogChoicePay
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    /**
     * Starts true, so a result posted before onCreateView, or after onDestroyView, is dropped by
     * onCalculate.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration in init_ lands on
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search only the content view, so before onCreateView or after onDestroyView
        // every lookup yields null, which the null checks in onViewChanged absorb.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is used; the layout is inflated only when the parent returns
        // none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_choice_pay, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference keeps the fragment from holding the old view tree, and
        // onViewChanged binds them again for a new view. Setting viewDestroyed_ makes pending
        // onCalculate calls do nothing.
        contentView_ = null;
        btnOnline = null;
        btnBalance = null;
        btnCash = null;
        tvOnline = null;
        tvBalance = null;
        tvAccountCash = null;
        tvCash = null;
        dividerOnline = null;
        dividerCash = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound only after the parent's own onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnOnline = (FrameLayout) hasViews.internalFindViewById(R.id.btnOnline);
        btnBalance = (FrameLayout) hasViews.internalFindViewById(R.id.btnBalance);
        btnCash = (FrameLayout) hasViews.internalFindViewById(R.id.btnCash);
        tvOnline = (TextView) hasViews.internalFindViewById(R.id.tvOnline);
        tvBalance = (TextView) hasViews.internalFindViewById(R.id.tvBalance);
        tvAccountCash = (TextView) hasViews.internalFindViewById(R.id.tvAccountCash);
        tvCash = (TextView) hasViews.internalFindViewById(R.id.tvCash);
        dividerOnline = hasViews.internalFindViewById(R.id.dividerOnline);
        dividerCash = hasViews.internalFindViewById(R.id.dividerCash);
        View view_btnChoicePay = hasViews.internalFindViewById(R.id.btnChoicePay);
        // A view missing from the layout is skipped rather than wired.
        if (btnCash != null) {
            btnCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChoicePay_.this.btnCash();
                }
            });
        }
        if (btnBalance != null) {
            btnBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChoicePay_.this.btnBalance();
                }
            });
        }
        if (btnOnline != null) {
            btnOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChoicePay_.this.btnOnline();
                }
            });
        }
        if (view_btnChoicePay != null) {
            view_btnChoicePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChoicePay_.this.btnChoicePay();
                }
            });
        }
        // Runs last, after every field and listener is in place.
        init();
    }

    @Override
    void onCalculate(final Calculate calculate) {
        // Passes the result on the main thread, and only while the view exists.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    DialogChoicePay_.super.onCalculate(calculate);
                }
            }
        }, 0L);
    }

    @Override
    void calculate(final String voucher) {
        // The parent's calculate runs on a background thread, so the caller returns at once. Any
        // throwable goes to the default uncaught handler instead of vanishing in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DialogChoicePay_.super.calculate(voucher);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogChoicePay> {

        @Override
        public DialogChoicePay build() {
            // Always builds this subclass, with the builder's argument bundle attached, so the
            // wiring above applies.
            DialogChoicePay_ fragment_ = new DialogChoicePay_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
