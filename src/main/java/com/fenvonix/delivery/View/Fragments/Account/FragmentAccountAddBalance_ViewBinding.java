/*
 * Butter Knife binding for FragmentAccountAddBalance. The constructor looks up the balance text,
 * amount field and refresh icon, stores them in the fragment's package-private fields, and
 * attaches click listeners that call refresh, onAmmount for the three preset buttons, and pay.
 * Each clicked view is also kept in a private field so unbind can detach its listener and drop
 * every reference.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class FragmentAccountAddBalance_ViewBinding implements Unbinder {
    private FragmentAccountAddBalance target;

    /**
     * Each of these holds one view that got a listener, kept only so unbind can remove it.
     */
    private View view7f0a01ad;

    private View view7f0a00f2;

    private View view7f0a01e3;

    private View view7f0a0232;

    private View view7f0a0187;

    public FragmentAccountAddBalance_ViewBinding(final FragmentAccountAddBalance target, View source) {
        this.target = target;

        View view;
        // The findRequiredView variants fail with the given description if the id is absent from
        // source, so the layout must contain every bound id.
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", EditText.class);
        // R.id.refresh serves both as the retry field and as the refresh click target, so one
        // lookup feeds both.
        view = Utils.findRequiredView(source, R.id.refresh, "field 'retry' and method 'refresh'");
        target.retry = Utils.castView(view, R.id.refresh, "field 'retry'", ImageView.class);
        view7f0a01ad = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks, so a double tap calls
        // refresh once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
        // The three presets share onAmmount, which tells them apart by the id of the clicked view
        // passed as p0.
        view = Utils.findRequiredView(source, R.id.first, "method 'onAmmount'");
        view7f0a00f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAmmount(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.second, "method 'onAmmount'");
        view7f0a01e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAmmount(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.third, "method 'onAmmount'");
        view7f0a0232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAmmount(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay, "method 'pay'");
        view7f0a0187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pay();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentAccountAddBalance target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.balance = null;
        target.value = null;
        target.retry = null;

        // Listeners are removed before the references are nulled so the views no longer call back
        // into the fragment.
        view7f0a01ad.setOnClickListener(null);
        view7f0a01ad = null;
        view7f0a00f2.setOnClickListener(null);
        view7f0a00f2 = null;
        view7f0a01e3.setOnClickListener(null);
        view7f0a01e3 = null;
        view7f0a0232.setOnClickListener(null);
        view7f0a0232 = null;
        view7f0a0187.setOnClickListener(null);
        view7f0a0187 = null;
    }
}
