/*
 * Butter Knife binding for FragmentAccountPaymentHistory: it assigns list from R.id.listView,
 * loading, the header text into heaer, and the retry_layout container, and wires retry_btn to the
 * fragment's retry method. unbind removes that listener and nulls the fields, and throws if called
 * twice.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvonix.delivery.R;

public class FragmentAccountPaymentHistory_ViewBinding implements Unbinder {
    private FragmentAccountPaymentHistory target;

    /**
     * Holds the retry button only so unbind can detach its listener.
     */
    private View view7f0a01b9;

    public FragmentAccountPaymentHistory_ViewBinding(final FragmentAccountPaymentHistory target,
            View source) {
        this.target = target;

        View view;
        // The field named list is bound to R.id.listView, so ids and field names differ here; both
        // must match the @BindView ids declared in the fragment.
        target.list = Utils.findRequiredViewAsType(source, R.id.listView, "field 'list'", RecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LottieAnimationView.class);
        target.heaer = Utils.findRequiredViewAsType(source, R.id.header, "field 'heaer'", TextView.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.retry_btn, "method 'retry'");
        view7f0a01b9 = view;
        // Debounced so rapid repeat taps call retry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentAccountPaymentHistory target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.list = null;
        target.loading = null;
        target.heaer = null;
        target.retry = null;

        view7f0a01b9.setOnClickListener(null);
        view7f0a01b9 = null;
    }
}
