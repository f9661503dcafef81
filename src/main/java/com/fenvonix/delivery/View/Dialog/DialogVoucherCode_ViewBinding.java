/*
 * Binds DialogVoucherCode to its layout: it fills the edit and voucherDelete fields, routes clicks
 * on voucherDelete to voucherDelete() and on the voucher_code view to voucher_code(), and keeps
 * both clicked views so unbind can remove their listeners.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogVoucherCode_ViewBinding implements Unbinder {
  private DialogVoucherCode target;

  private View voucherDeleteView;

  private View voucherCodeView;

  @UiThread
  public DialogVoucherCode_ViewBinding(DialogVoucherCode target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    View view;
    // The voucherDelete view is both a field, whose visibility the dialog toggles, and a click
    // target, so it is stored twice.
    view = Utils.findRequiredView(source, R.id.voucherDelete, "field 'voucherDelete' and method 'voucherDelete'");
    target.voucherDelete = view;
    voucherDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voucherDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.voucher_code, "method 'voucher_code'");
    voucherCodeView = view;
    // Debounced like the delete view, so a rapid second tap does not start a second voucher_code
    // request before the first click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voucher_code();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogVoucherCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.voucherDelete = null;

    // Both listeners are removed so no click can reach the dialog after its fields were nulled
    // above.
    voucherDeleteView.setOnClickListener(null);
    voucherDeleteView = null;
    voucherCodeView.setOnClickListener(null);
    voucherCodeView = null;
  }
}
