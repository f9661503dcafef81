/*
 * Subclass that binds DialogSpecialInstructions to its layout and ok button. onCreate installs
 * this instance's notifier so the fragment registers as a listener. onCreateView inflates
 * dialog_special_instructions when the parent class supplies no view, and onViewCreated fires
 * onViewChanged, which binds edit and checkbox, wires ok and calls init. onDestroyView clears the
 * views, and builder() creates instances with its arguments.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogSpecialInstructions_
    extends DialogSpecialInstructions
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Null without a content view, so lookups outside the view's lifetime return null instead of
     * throwing.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when the parent class returns no view, without attaching the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_special_instructions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references after super lets the destroyed layout be collected.
        contentView_ = null;
        edit = null;
        checkbox = null;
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

    /**
     * edit and checkbox must be found, because init sets their text and checked state without null
     * checks.
     */
    public void onViewChanged(HasViews hasViews) {
        edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        checkbox = ((CheckBox) hasViews.internalFindViewById(R.id.checkbox));
        View view_ok = hasViews.internalFindViewById(R.id.ok);
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DialogSpecialInstructions_.this.ok();
                }

            }
            );
        }
        // Called after binding, so init can prefill edit and checkbox.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DialogSpecialInstructions>
    {


        @Override
        public DialogSpecialInstructions build() {
            DialogSpecialInstructions_ fragment_ = new DialogSpecialInstructions_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
