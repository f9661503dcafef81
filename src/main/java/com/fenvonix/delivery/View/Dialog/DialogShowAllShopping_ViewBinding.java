/*
 * Connects a DialogShowAllShopping instance to its layout: the constructor looks up seventeen
 * views in source by id, ten TextViews and seven LinearLayouts whose ids end in _la, and writes
 * them into the target's fields, and unbind clears those fields again. The constructor must run on
 * the UI thread before the dialog reads any of these fields, and each binding can be unbound only
 * once.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogShowAllShopping_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private DialogShowAllShopping target;

  @UiThread
  public DialogShowAllShopping_ViewBinding(DialogShowAllShopping target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field from its description string when
    // source lacks the id or the view has another type, so a layout that drops one of these ids
    // fails here rather than later with a null field.
    target.min_order = Utils.findRequiredViewAsType(source, R.id.min_order, "field 'min_order'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.delivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'delivery'", TextView.class);
    target.packaging = Utils.findRequiredViewAsType(source, R.id.packaging, "field 'packaging'", TextView.class);
    target.service = Utils.findRequiredViewAsType(source, R.id.service, "field 'service'", TextView.class);
    target.vat = Utils.findRequiredViewAsType(source, R.id.vat, "field 'vat'", TextView.class);
    target.voucher = Utils.findRequiredViewAsType(source, R.id.voucher, "field 'voucher'", TextView.class);
    target.loyalty = Utils.findRequiredViewAsType(source, R.id.loyalty, "field 'loyalty'", TextView.class);
    target.final_price = Utils.findRequiredViewAsType(source, R.id.final_price, "field 'final_price'", TextView.class);
    target.discount_la = Utils.findRequiredViewAsType(source, R.id.discount_la, "field 'discount_la'", LinearLayout.class);
    target.delivery_la = Utils.findRequiredViewAsType(source, R.id.delivery_la, "field 'delivery_la'", LinearLayout.class);
    target.packaging_la = Utils.findRequiredViewAsType(source, R.id.packaging_la, "field 'packaging_la'", LinearLayout.class);
    target.service_la = Utils.findRequiredViewAsType(source, R.id.service_la, "field 'service_la'", LinearLayout.class);
    target.vat_la = Utils.findRequiredViewAsType(source, R.id.vat_la, "field 'vat_la'", LinearLayout.class);
    target.voucher_la = Utils.findRequiredViewAsType(source, R.id.voucher_la, "field 'voucher_la'", LinearLayout.class);
    target.loyalty_la = Utils.findRequiredViewAsType(source, R.id.loyalty_la, "field 'loyalty_la'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShowAllShopping target = this.target;
    // Because target is cleared before the fields, a second unbind fails with this exception
    // instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every bound field of the dialog is null, so the dialog must not
    // touch these views once unbind has run.
    target.min_order = null;
    target.total = null;
    target.discount = null;
    target.delivery = null;
    target.packaging = null;
    target.service = null;
    target.vat = null;
    target.voucher = null;
    target.loyalty = null;
    target.final_price = null;
    target.discount_la = null;
    target.delivery_la = null;
    target.packaging_la = null;
    target.service_la = null;
    target.vat_la = null;
    target.voucher_la = null;
    target.loyalty_la = null;
  }
}
