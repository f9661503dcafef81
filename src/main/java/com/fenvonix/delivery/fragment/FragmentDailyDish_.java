/*
 * Subclass of FragmentDailyDish that inflates fragment_daily_dish and calls init once the view
 * exists. The steps run in order: onCreate registers the fragment on its private notifier, and
 * onCreateView supplies the view. onViewCreated then fires the notifier, whose callback
 * onViewChanged invokes init. contentView_ is the one stored view reference; it is set in
 * onCreateView, cleared in onDestroyView and used for every id lookup.
 */
package com.fenvonix.delivery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentDailyDish_
    extends FragmentDailyDish
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this fragment as a listener after init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap makes the static registration inside init_ land on this instance's
        // notifier. Restoring the previous notifier keeps other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view is held, that is, outside the onCreateView to
        // onDestroyView span.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens here only if the base Fragment returned no view. It is not attached to
        // the container, because the fragment manager does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_daily_dish, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups after destruction return null and the destroyed hierarchy is not
        // kept.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier is fired after the view exists, so init runs with contentView_ set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentDailyDish_.FragmentBuilder_ builder() {
        return new FragmentDailyDish_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentDailyDish_.FragmentBuilder_, FragmentDailyDish>
    {


        @Override
        public FragmentDailyDish build() {
            // Attaches the builder's collected arguments before handing back the subclass
            // instance.
            FragmentDailyDish_ fragment_ = new FragmentDailyDish_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
