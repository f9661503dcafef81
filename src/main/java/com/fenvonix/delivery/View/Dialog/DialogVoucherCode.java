/*
 * Dialog for entering a voucher code and applying it to the current ShoppingList. Pressing the
 * voucher_code view shows progress and calls calculate, which runs UserRepository.calculate off
 * the UI thread and hands its result to onCalculate; that method returns to the UI thread, hides
 * the progress and, by the error code and the voucher ShoppingList then holds, shows an error in
 * the field, opens another screen or dialog, or passes the result to ActivityShoppingListRefactor
 * and closes. A text watcher shows voucherDelete only while the field has text, and voucherDelete
 * clears both the field and the stored voucher.
 */
package com.fenvonix.delivery.View.Dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.VoucherResponse;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Activity.ActivitySelectDistrict;
import com.fenvonix.delivery.View.Activity.ActivityShoppingListRefactor;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class DialogVoucherCode extends DialogBaseBottom {
    @BindView(R.id.edit)
    EditText edit;
    /**
     * Created in init; calculate reads it from another thread, so init must have run before any
     * request.
     */
    UserRepository userRepository;
    @BindView(R.id.voucherDelete)
    View voucherDelete;

    @Override
    protected void init() {
        userRepository = new UserRepository(MainApplication.getInstance());
        // Prefills the field with a voucher ShoppingList already holds and shows its delete button
        // at once.
        if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
            edit.setText(ShoppingList.getInstance().getVoucherString());
            voucherDelete.setVisibility(View.VISIBLE);
        }
        // RxTextView.textChanges emits the current text on subscribe and then every change, so the
        // delete button also follows setText calls made in onCalculate and voucherDelete;
        // INVISIBLE keeps its layout space.
        RxTextView.textChanges(edit).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                voucherDelete.setVisibility(View.VISIBLE);
            } else {
                voucherDelete.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick(R.id.voucher_code)
    public void voucher_code() {
        // An empty field gets an error and no request is sent; progress is shown only when a
        // request follows.
        if (TextUtils.isEmpty(edit.getText().toString())) {
            edit.setError("کد را وارد کنید");
            return;
        }
        Utils.showProgress(getActivity());
        calculate(edit.getText().toString().trim(), true);
    }


    void calculate(final String voucher, boolean voucher_apply) {
        // Runs the repository call on the executor from ExecutorManager, passing voucher_apply
        // through and true as the last argument, then hands the result, possibly null, straight to
        // onCalculate from that thread.
        ExecutorManager.getInstance().forsingleThread().execute(new Runnable() {
            @Override
            public void run() {
                onCalculate(userRepository.calculate(voucher, voucher_apply, true));
            }
        });
    }

    void onCalculate(final Calculate calculate) {
        // A dialog closed before the result leaves it without an activity, and the result is
        // dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // All view work happens on the UI thread, and the progress shown before the request is
        // hidden first on every path.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.hideProgress();
                edit.setError(null);
                // Despite its name, dismiss set to true means an error was shown and the dialog
                // must stay open; only while it stays false does the success path below close the
                // dialog.
                boolean dismiss = false;
                if (calculate != null) {
                    // Error 0 is the success path; the voucher ShoppingList now holds is checked
                    // against the subtotal from the response.
                    if (calculate.error == 0) {
                        if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                            // An empty minimal order value counts as 0, so any subtotal passes; a
                            // minimal value of "50000" with a subtotal of 42000 fails and takes
                            // the else branch.
                            if (calculate.getSubtotal_value() >= Double.parseDouble(TextUtils.isEmpty(ShoppingList.getInstance().getVoucher().getMinimal_order_value()) ? "0" : ShoppingList.getInstance().getVoucher().getMinimal_order_value())) {

                                Log.d("VoucherTest", TextUtils.isEmpty(ShoppingList.getInstance().getVoucher().getMinimal_order_value()) ? "0" : ShoppingList.getInstance().getVoucher().getMinimal_order_value());

                                edit.setText(ShoppingList.getInstance().getVoucherString());
                            } else {
                                // The error text reads the voucher's minimal value before
                                // setVoucher(null) clears the voucher, and -2 is then posted to
                                // VoucherError for observers of ShoppingList.
                                edit.setText(ShoppingList.getInstance().getVoucherString());
                                edit.setError("حداقل سفارش برای این کد " + ShoppingList.getInstance().getVoucher().getMinimal_order_value() + "تومان");
                                ShoppingList.getInstance().setVoucher(null);
                                ShoppingList.getInstance().VoucherError.postValue(-2);
                                dismiss = true;
                            }

                        }
                        // A successful response that leaves ShoppingList without a voucher string
                        // gets an error built from the shopping list's own minimum order value
                        // instead.
                        if (TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString()) && !dismiss) {
                            edit.setError("حداقل سفارش برای این کد " + ShoppingList.getInstance().getMinmum_order_value() + "تومان");
                            dismiss = true;
                        }
                        // Only a host of type ActivityShoppingListRefactor receives the result and
                        // closes the dialog; under any other host the dialog stays open with no
                        // message.
                        if (getActivity() instanceof ActivityShoppingListRefactor && !dismiss) {
                            ((ActivityShoppingListRefactor) getActivity()).onCalculate(calculate);
                            dismiss();
                        }
                    } else if (calculate.error == 30045) {
                        // Error 30045 opens ActivitySelectDistrict with the current restaurant's
                        // id under the key "restaurant", and the voucher dialog stays open behind
                        // it.
                        Intent intent = new Intent(getActivity(), ActivitySelectDistrict.class);
                        intent.putExtra("restaurant", ShoppingList.getInstance().restaurant.id);
                        startActivity(intent);
                    } else if (calculate.error == -20) {
                        // For error -20, errorText is parsed as JSON into a VoucherResponse, which
                        // the positive button hands to the host's onErrorRegion.
                        final VoucherResponse response = new Gson().fromJson(calculate.errorText, VoucherResponse.class);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.neighbourhood_error);
                        builder.setPositiveButton(R.string.neighbourhood_error_ok, (dialog, which) -> {
                            if (getActivity() instanceof ActivityShoppingListRefactor) {
                                ((ActivityShoppingListRefactor) getActivity()).onErrorRegion(response);
                            }
                        });
                        // Cancel only empties the field, which hides voucherDelete through the
                        // text watcher; the voucher held by ShoppingList is left as it is.
                        builder.setNegativeButton(R.string.neighbourhood_error_cancel, (dialog, which) -> edit.setText(""));
                        // Not cancelable, so the user has to choose one of the two buttons.
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        Utils.showAlert(getActivity(), Utils.getError(calculate.error));
                    }
                } else {
                    // A null result offers a retry that shows progress again and re-sends the
                    // field's current trimmed text, which may differ from the first attempt if it
                    // was edited meanwhile.
                    Utils.showAlertOkCancel(
                            getActivity(),
                            getString(R.string.error_happen),
                            getString(R.string.error_default),
                            "تلاش مجدد",
                            "لغو",
                            (dialog, which) -> {
                                Utils.showProgress(getActivity());
                                calculate(edit.getText().toString().trim(), true);
                            }
                    );
                }
            }
        });
    }

    @OnClick(R.id.voucherDelete)
    void voucherDelete() {
        // Clears the stored voucher, then empties the field, after which the text watcher hides
        // this button.
        ShoppingList.getInstance().setVoucher(null);
        edit.setText("");
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_vaucher_code;
    }
}
