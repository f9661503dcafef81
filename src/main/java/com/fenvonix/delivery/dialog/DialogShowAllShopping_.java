/*
 * Subclass that binds DialogShowAllShopping to its layout and runs its init once the views exist.
 * onCreate installs this instance's notifier so init_ can register the fragment as a listener.
 * onCreateView inflates dialog_show_all_shopping unless the parent class supplies a view, and
 * onViewCreated fires onViewChanged, which looks up the ten text views and seven row layouts
 * before calling init. onDestroyView clears all of them, and builder() creates instances carrying
 * its argument bundle.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogShowAllShopping_
    extends DialogShowAllShopping
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives only the listeners registered while it is installed as the current notifier during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so this swap stays confined to
        // this fragment's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when no content view exists, so lookups made outside the view's lifetime yield
     * null.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only when the parent class returns no view; attachToRoot is false
        // because the fragment framework attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_show_all_shopping, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releasing every bound view after super lets the destroyed hierarchy be collected while
        // the fragment object remains.
        super.onDestroyView();
        contentView_ = null;
        min_order = null;
        total = null;
        discount = null;
        delivery = null;
        packaging = null;
        service = null;
        vat = null;
        voucher = null;
        loyalty = null;
        final_price = null;
        discount_la = null;
        delivery_la = null;
        packaging_la = null;
        service_la = null;
        vat_la = null;
        voucher_la = null;
        loyalty_la = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogShowAllShopping_.FragmentBuilder_ builder() {
        return new DialogShowAllShopping_.FragmentBuilder_();
    }

    /**
     * Lookups return null for ids missing from the layout, and init then dereferences those fields
     * without checks, so every id must exist in dialog_show_all_shopping.
     */
    public void onViewChanged(HasViews hasViews) {
        min_order = ((TextView) hasViews.internalFindViewById(R.id.min_order));
        total = ((TextView) hasViews.internalFindViewById(R.id.total));
        discount = ((TextView) hasViews.internalFindViewById(R.id.discount));
        delivery = ((TextView) hasViews.internalFindViewById(R.id.delivery));
        packaging = ((TextView) hasViews.internalFindViewById(R.id.packaging));
        service = ((TextView) hasViews.internalFindViewById(R.id.service));
        vat = ((TextView) hasViews.internalFindViewById(R.id.vat));
        voucher = ((TextView) hasViews.internalFindViewById(R.id.voucher));
        loyalty = ((TextView) hasViews.internalFindViewById(R.id.loyalty));
        final_price = ((TextView) hasViews.internalFindViewById(R.id.final_price));
        discount_la = ((LinearLayout) hasViews.internalFindViewById(R.id.discount_la));
        delivery_la = ((LinearLayout) hasViews.internalFindViewById(R.id.delivery_la));
        packaging_la = ((LinearLayout) hasViews.internalFindViewById(R.id.packaging_la));
        service_la = ((LinearLayout) hasViews.internalFindViewById(R.id.service_la));
        vat_la = ((LinearLayout) hasViews.internalFindViewById(R.id.vat_la));
        voucher_la = ((LinearLayout) hasViews.internalFindViewById(R.id.voucher_la));
        loyalty_la = ((LinearLayout) hasViews.internalFindViewById(R.id.loyalty_la));
        // Runs only after all seventeen fields are assigned, because init reads them all.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DialogShowAllShopping>
    {


        @Override
        public DialogShowAllShopping build() {
            // Always returns this subclass with the builder's args attached.
            DialogShowAllShopping_ fragment_ = new DialogShowAllShopping_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
