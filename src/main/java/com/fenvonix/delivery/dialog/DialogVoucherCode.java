/*
 * Bottom dialog for entering a voucher code and applying it to the shared ShoppingList. A click on
 * voucher_code sends the trimmed code to calculate, which runs the request on a background thread
 * and passes the result to onCalculate on the UI thread. onCalculate checks the voucher held by
 * ShoppingList against the minimal order value, or handles the error code. When the outcome has no
 * error, it passes the result to the host activity and dismisses. voucherDelete clears the held
 * voucher and recalculates through the same path.
 */
package com.fenvonix.delivery.dialog;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivitySelectDistrict_;
import com.fenvonix.delivery.activity.ActivityShoppingListRefactor;
import com.fenvonix.delivery.activity.ActivityShoppingListRefactor_;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.server.model.VoucherResponse;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_vaucher_code)
public class DialogVoucherCode extends DialogBaseBottom {

    @ViewById
    EditText edit;

    @ViewById
    View   voucherDelete;

    @AfterViews
    public void init() {
        // The field is prefilled, and the delete view shown, only when ShoppingList already holds
        // a voucher string; otherwise both keep their layout state.
        if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
            edit.setText(ShoppingList.getInstance().getVoucherString());
            voucherDelete.setVisibility(View.VISIBLE);
        }
    }

    @Click
    public void voucher_code() {
        Utils.showProgress(getActivity());
        // The progress shown here is hidden first thing in onCalculate. The minimum-order check is
        // requested as true for a user-typed code.
        calculate(edit.getText().toString().trim(), true);
    }

    @Background
    void calculate(String voucher, boolean checkMinimumOrderValue) {
        // The request is made with a fixed third argument of true, and its result, which may be
        // null, goes straight to onCalculate.
        onCalculate(RequestManager.getInstance().calculate(voucher, checkMinimumOrderValue, true));
    }

    @UiThread
    void onCalculate(Calculate result) {
        Utils.hideProgress();
        // Clears any error left on the field from an earlier attempt before showing this outcome.
        edit.setError(null);
        if (result != null) {
            if (result.error == 0) {
                boolean hasError = false;
                if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                    // An empty minimal_order_value counts as 0 and any other value must parse as a
                    // number. Example: with a minimum of 50000 and subtotal_value 40000, this
                    // branch alerts, clears the voucher, sets hasError and keeps the dialog open.
                    if (result.subtotal_value < Double.parseDouble(TextUtils.isEmpty(ShoppingList.getInstance().getVoucher().minimal_order_value) ? "0" : ShoppingList
                            .getInstance()
                            .getVoucher().minimal_order_value)) {
                        edit.setText(ShoppingList.getInstance().getVoucherString());
                        hasError = true;
                        Utils.showAlert(getActivity(),
                                Utils.toPersianNumber(
                                        getString(R.string.minimum_order_error, ShoppingList.getInstance().getVoucher().minimal_order_value)),
                                null);
                        ShoppingList.getInstance().setVoucher(null);
                    } else if (result.total_value >= Double.parseDouble(
                            TextUtils.isEmpty(ShoppingList.getInstance().getVoucher().minimal_order_value) ? "0" : ShoppingList.getInstance().getVoucher()
                                    .minimal_order_value)) {
                        // Example: with a minimum of 50000, subtotal_value 60000 and total_value
                        // 60000, this branch is taken, so the voucher stays and no error is set.
                        Log.d("VoucherTest",
                                TextUtils.isEmpty(ShoppingList.getInstance().getVoucher().minimal_order_value) ? "0" : ShoppingList.getInstance()
                                        .getVoucher()
                                        .minimal_order_value);
                        edit.setText(ShoppingList.getInstance().getVoucherString());
                    } else {
                        // Example: with a minimum of 50000, subtotal_value 60000 and total_value
                        // 45000, the code ends here, so the alert is shown and the voucher
                        // cleared.
                        edit.setText(ShoppingList.getInstance().getVoucherString());
                        hasError = true;
                        Utils.showAlert(getActivity(),
                                Utils.toPersianNumber(
                                        getString(R.string.minimum_order_error, ShoppingList.getInstance().getVoucher().minimal_order_value)),
                                null);
                        ShoppingList.getInstance().setVoucher(null);
                    }
                }
                // Reached when the call succeeded but a typed code left no voucher held. The field then shows the
                // message Utils.getError gives for this result code.
                if (TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString()) && !hasError
                        && !TextUtils.isEmpty(edit.getText().toString().trim())) {
                    edit.setError(Utils.getError(result.error));
                    hasError = true;
                }
                // The result reaches the host and the dialog closes only when no error was flagged
                // and the host is an ActivityShoppingListRefactor; otherwise the dialog stays
                // open.
                if (getActivity() instanceof ActivityShoppingListRefactor && !hasError) {
                    ((ActivityShoppingListRefactor_) getActivity()).onCalculate(result);
                    dismiss();
                }
            } else if (result.error == 30045) {
                // For result code 30045 the district selection screen opens with the restaurant id
                // as the "restaurant" extra, and the dialog is not dismissed.
                ActivitySelectDistrict_.intent(this).extra("restaurant", ShoppingList.getInstance().restaurant.id).start();
            } else if (result.error == -20) {
                // For result code -20, errorText is parsed as JSON into a VoucherResponse. The
                // positive button passes it to the host's onErrorRegion, the negative button
                // empties the field, and setCancelable(false) forces one of the two choices.
                VoucherResponse response = new Gson().fromJson(result.errorText, VoucherResponse.class);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.neighbourhood_error);
                builder.setPositiveButton(R.string.neighbourhood_error_ok, (dialog, which) -> {
                    if (getActivity() instanceof ActivityShoppingListRefactor) {
                        ((ActivityShoppingListRefactor_) getActivity()).onErrorRegion(response);
                    }
                });
                builder.setNegativeButton(R.string.neighbourhood_error_cancel, (dialog, which) -> edit.setText(""));
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // Any other code shows the message that Utils.getError maps it to.
                Utils.showAlert(getActivity(), Utils.getError(result.error));
            }
        } else {
            // A null result offers a retry. The retry resends the voucher string held by
            // ShoppingList, not the field text, with the minimum-order check off.
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                Utils.showProgress(getActivity());
                calculate(ShoppingList.getInstance().getVoucherString(), false);
            });
        }
    }

    @Click
    void voucherDelete() {
        // The held voucher and the field are cleared first, so voucher_code recalculates with an
        // empty code through the same success path.
        ShoppingList.getInstance().setVoucher(null);
        edit.setText("");
        voucher_code();
    }
}
