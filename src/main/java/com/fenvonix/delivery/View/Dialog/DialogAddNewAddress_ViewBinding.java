/*
 * Connects DialogAddNewAddress to its inflated layout: it looks up each view by id, assigns the
 * matching fields and routes two buttons to their click methods. A missing view or a wrong type
 * fails in the constructor. unbind undoes all of this.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogAddNewAddress_ViewBinding implements Unbinder {
  private DialogAddNewAddress target;

  private View clickShowMyPositionButtonView;

  private View btnConfirmAddressButtonView;

  @UiThread
  public DialogAddNewAddress_ViewBinding(DialogAddNewAddress target, View source) {
    this.target = target;

    View view;
    // The view is also kept in its own field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.clickShowMyPosition, "field 'clickShowMyPosition' and method 'clickShowMyPosition'");
    target.clickShowMyPosition = Utils.castView(view, R.id.clickShowMyPosition, "field 'clickShowMyPosition'", Button.class);
    clickShowMyPositionButtonView = view;
    // The debouncing listener ignores a rapid second tap, so the dialog method runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowMyPosition();
      }
    });
    target.addressName = Utils.findRequiredViewAsType(source, R.id.addressName, "field 'addressName'", EditText.class);
    target.fullAddress = Utils.findRequiredViewAsType(source, R.id.fullAddress, "field 'fullAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnConfirmAddress, "field 'btnConfirmAddress' and method 'btnConfirmAddress'");
    target.btnConfirmAddress = Utils.castView(view, R.id.btnConfirmAddress, "field 'btnConfirmAddress'", Button.class);
    btnConfirmAddressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirmAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAddNewAddress target = this.target;
    // A second unbind throws. The first one clears target so that check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners leaves no link between the views and the dialog.
    target.clickShowMyPosition = null;
    target.addressName = null;
    target.fullAddress = null;
    target.btnConfirmAddress = null;

    clickShowMyPositionButtonView.setOnClickListener(null);
    clickShowMyPositionButtonView = null;
    btnConfirmAddressButtonView.setOnClickListener(null);
    btnConfirmAddressButtonView = null;
  }
}
