/*
 * Wires the address-choosing dialog it extends. During onCreate the two boolean arguments are
 * copied into their fields, before the parent's onCreate runs. After the view is created,
 * onViewChanged binds the special-instructions button, the confirm button and the address list,
 * attaches three click handlers and calls init(). Callers set the arguments through the builder,
 * which writes under the keys defined here.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogChooseOrAddNewAddress_ extends DialogChooseOrAddNewAddress implements HasViews, OnViewChangedListener {

    /**
     * Each key is both written by the builder and read by injectFragmentArguments_, so the two
     * stay in step.
     */
    public static final String SHOW_BUTTON_SPECIAL_INSTRUCTIONS_ARG = "showButtonSpecialInstructions";
    public static final String ONLY_RESTAURANT_ARG = "onlyRestaurant";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration and argument injection in init_ run while this fragment's notifier is
        // current and before the parent's onCreate. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a content view every lookup is null, which the null checks in onViewChanged
        // skip.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // A view from the parent is used as is; the layout is inflated only when none is returned.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_choose_or_add_new_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared so none outlives its view. The two argument flags are kept.
        contentView_ = null;
        special_instructions = null;
        btnConfirmAddress = null;
        rvAddress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs before these fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        special_instructions = ((ImageButton) hasViews.internalFindViewById(R.id.special_instructions));
        btnConfirmAddress = hasViews.internalFindViewById(R.id.btnConfirmAddress);
        rvAddress = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAddress));
        // Only its click listener needs it, so no field keeps it.
        View view_btnAddAddress = hasViews.internalFindViewById(R.id.btnAddAddress);
        if (special_instructions != null) {
            special_instructions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChooseOrAddNewAddress_.this.special_instructions();
                }
            });
        }
        if (btnConfirmAddress != null) {
            btnConfirmAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChooseOrAddNewAddress_.this.btnConfirmAddress();
                }
            });
        }
        if (view_btnAddAddress != null) {
            view_btnAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogChooseOrAddNewAddress_.this.btnAddAddress();
                }
            });
        }
        // Runs after the views and click handlers are set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // Each flag changes only when its key is present, and otherwise keeps its current
            // value. For example, builder().onlyRestaurant(true).build() sets onlyRestaurant to
            // true and leaves showButtonSpecialInstructions untouched.
            if (args.containsKey(SHOW_BUTTON_SPECIAL_INSTRUCTIONS_ARG)) {
                showButtonSpecialInstructions = ((boolean) args.getBoolean(SHOW_BUTTON_SPECIAL_INSTRUCTIONS_ARG));
            }
            if (args.containsKey(ONLY_RESTAURANT_ARG)) {
                onlyRestaurant = ((boolean) args.getBoolean(ONLY_RESTAURANT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DialogChooseOrAddNewAddress> {

        @Override
        public DialogChooseOrAddNewAddress build() {
            // Always makes this subclass, so the argument injection and view wiring above apply to
            // every built dialog.
            DialogChooseOrAddNewAddress_ fragment_ = new DialogChooseOrAddNewAddress_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showButtonSpecialInstructions(boolean showButtonSpecialInstructions) {
            args.putBoolean(SHOW_BUTTON_SPECIAL_INSTRUCTIONS_ARG, showButtonSpecialInstructions);
            return this;
        }

        public FragmentBuilder_ onlyRestaurant(boolean onlyRestaurant) {
            args.putBoolean(ONLY_RESTAURANT_ARG, onlyRestaurant);
            return this;
        }
    }
}
