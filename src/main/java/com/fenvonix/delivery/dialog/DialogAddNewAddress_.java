/*
 * Subclass that carries out what DialogAddNewAddress declares through its annotations. It reads
 * the fragment arguments, finds the four views and sets their click handlers once the view exists,
 * then calls init. It overrides the background and UI-thread methods so requests run on
 * BackgroundExecutor and results return through UiThreadExecutor. viewDestroyed_, set in
 * onCreateView and onDestroyView, lets three of the UI callbacks drop results that arrive when no
 * view exists. FragmentBuilder_ creates the dialog with its arguments.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.DistrictByLocation;
import com.fenvonix.delivery.server.model.RegionContainer;
import com.google.android.gms.maps.model.LatLng;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogAddNewAddress_
        extends DialogAddNewAddress
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys written by FragmentBuilder_ and read by injectFragmentArguments_; both sides
     * must use the same string.
     */
    public static final String ADDRESS_ARG = "address";

    public static final String ONLY_IN_RESTAURANT_AREA_ARG = "onlyInRestaurantArea";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts true, so the guarded callbacks drop results delivered before onCreateView or after
     * onDestroyView.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers the listener, then restores
        // the previous one, so the registration lands on onViewChangedNotifier_. Arguments are
        // injected before the parent onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so a lookup at those
        // times leaves the view fields null.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id) );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the dialog layout itself when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_add_new_address, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed view is not held, then marks the view
        // destroyed for the guarded callbacks.
        super.onDestroyView();
        contentView_ = null;
        clickShowMyPosition = null;
        addressName = null;
        fullAddress = null;
        btnConfirmAddress = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that the view exists, which binds the fields and then calls
        // init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * A field stays null if the layout lacks its id, and then no click listener is set. init runs
     * last, after every field is bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        clickShowMyPosition = (Button) hasViews.internalFindViewById(R.id.clickShowMyPosition);
        addressName = (EditText) hasViews.internalFindViewById(R.id.addressName);
        fullAddress = (EditText) hasViews.internalFindViewById(R.id.fullAddress);
        btnConfirmAddress = (Button) hasViews.internalFindViewById(R.id.btnConfirmAddress);

        if (btnConfirmAddress != null) {
            btnConfirmAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogAddNewAddress_.this.btnConfirmAddress();
                }
            });
        }

        if (clickShowMyPosition != null) {
            clickShowMyPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogAddNewAddress_.this.clickShowMyPosition();
                }
            });
        }

        init();
    }

    private void injectFragmentArguments_() {
        // Reads each argument only when its key is present; otherwise the field keeps its default,
        // a null address or false.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ADDRESS_ARG)) {
                address = (com.fenvonix.delivery.models.Address) args_.getSerializable(ADDRESS_ARG);
            }
            if (args_.containsKey(ONLY_IN_RESTAURANT_AREA_ARG)) {
                onlyInRestaurantArea = args_.getBoolean(ONLY_IN_RESTAURANT_AREA_ARG);
            }
        }
    }

    /**
     * The overrides below run the annotated methods of DialogAddNewAddress on the UI thread or on a background executor.
     */

    @Override
    void onGetRegion(final BaseResponse baseResponse, final LatLng latLng) {
        // Runs the parent handler on the UI thread with no delay, and only while the view exists.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    DialogAddNewAddress_.super.onGetRegion(baseResponse, latLng);
                }
            }
        }, 0L);
    }

    @Override
    void onUpdateAddress(final BaseResponse baseResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    DialogAddNewAddress_.super.onUpdateAddress(baseResponse);
                }
            }
        }, 0L);
    }

    @Override
    void onAddAddress(final BaseResponse baseResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewDestroyed_) {
                    DialogAddNewAddress_.super.onAddAddress(baseResponse);
                }
            }
        }, 0L);
    }

    @Override
    void onLoadRegion(final RegionContainer regionContainer) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DialogAddNewAddress_.super.onLoadRegion(regionContainer);
            }
        }, 0L);
    }

    @Override
    void loadRegion(final int regionId) {
        // Queued under the id loadRegion with a 200 ms delay. A Throwable from the request is
        // passed to the default uncaught-exception handler instead of stopping silently on the
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadRegion", 200L, "") {
            @Override
            public void execute() {
                try {
                    DialogAddNewAddress_.super.loadRegion(regionId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getRegion(final LatLng latLng) {
        // Same wrapping as loadRegion, with no id and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DialogAddNewAddress_.super.getRegion(latLng);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateAddress() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DialogAddNewAddress_.super.updateAddress();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addAddress(final LatLng latLng, final DistrictByLocation.Region region) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DialogAddNewAddress_.super.addAddress(latLng, region);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in a Bundle; build() returns a DialogAddNewAddress_ with them set, for
     * example builder().address(a).onlyInRestaurantArea(true).build().
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogAddNewAddress> {

        @Override
        public DialogAddNewAddress build() {
            DialogAddNewAddress_ fragment_ = new DialogAddNewAddress_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ address(
                com.fenvonix.delivery.models.Address address) {
            args.putSerializable(ADDRESS_ARG, address);
            return this;
        }

        public FragmentBuilder_ onlyInRestaurantArea(boolean onlyInRestaurantArea) {
            args.putBoolean(ONLY_IN_RESTAURANT_AREA_ARG, onlyInRestaurantArea);
            return this;
        }

    }

}
