/*
 * Subclass of DialogNotActive that wires its views, its argument and its threading. onCreate
 * registers the fragment with its own view notifier and copies the region argument into the field.
 * onViewCreated then triggers onViewChanged, which finds tvPhone, attaches the ok and close click
 * listeners and finally runs init(). sendPhone is overridden to run the parent's request on a
 * background executor, and onLoad to post the parent's handling to the main thread. The parent's
 * ok() and retry calls therefore reach the network off the UI thread.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DistrictByLocation;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogNotActive_
    extends DialogNotActive
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key used both by the builder's region() and by injectFragmentArguments_, so the two
     * must stay the same string.
     */
    public final static String REGION_ARG = "region";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only for registration, and the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if present, and the layout is inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_not_active, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tvPhone = null;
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

    public static DialogNotActive_.FragmentBuilder_ builder() {
        return new DialogNotActive_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvPhone = ((EditText) hasViews.internalFindViewById(R.id.tvPhone));
        View okView = hasViews.internalFindViewById(R.id.ok);
        View closeView = hasViews.internalFindViewById(R.id.close);
        // If the layout has no ok or close view, that view simply gets no listener instead of
        // causing a crash.
        if (okView!= null) {
            okView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogNotActive_.this.ok();
                }

            }
            );
        }
        if (closeView!= null) {
            closeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogNotActive_.this.close();
                }

            }
            );
        }
        // init() runs last, so tvPhone is already assigned when it fills in the user's number.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, region keeps its current value, which is null on a new instance.
            if (args.containsKey(REGION_ARG)) {
                region = ((DistrictByLocation.Region) args.getSerializable(REGION_ARG));
            }
        }
    }

    @Override
    void onLoad(final BaseResponse response) {
        // Posts with no delay, so the parent's onLoad runs on the main thread even when it is
        // called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogNotActive_.super.onLoad(response);
            }
        }, 0L);
    }

    @Override
    void sendPhone(final String phone) {
        // Each call queues a new task, so a retry after a failure starts a fresh request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DialogNotActive_.super.sendPhone(phone);
                } catch (Throwable e) {
                    // An exception from the request goes to the default uncaught handler instead
                    // of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogNotActive_.FragmentBuilder_, DialogNotActive>
    {


        @Override
        public DialogNotActive build() {
            DialogNotActive_ fragment_ = new DialogNotActive_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DialogNotActive_.FragmentBuilder_ region(DistrictByLocation.Region region) {
            // The region is stored as a Serializable, which is how it reaches the fragment through
            // its arguments bundle.
            args.putSerializable(REGION_ARG, region);
            return this;
        }

    }

}
