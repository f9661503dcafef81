/*
 * Lets the user choose cash, account balance or online payment for the order in the ShoppingList
 * singleton. init shows or hides the three options based on the restaurant's accept_payment, its
 * discount flag, the order total and the user's balance, preselects one, then sets oneOption when
 * exactly one option is visible. Each option handler records a code in choicePay and restyles the
 * buttons. btnChoicePay delivers the code to the target fragment, or else to mListener, and
 * dismisses. Choosing cash while a voucher is applied can drop the voucher and recalculate the
 * total on a background thread, and the result then comes back on the UI thread.
 */
package com.fenvonix.delivery.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.Calculate;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_choice_pay)
public class DialogChoicePay extends DialogBaseBottom {

    /**
     * The result intent carries either choicePay or BUTTON_NEGATIVE under this key.
     */
    public static final String EXTRA_PAY_SELECT = "extra_pay_select";

    @ViewById
    public FrameLayout btnCash;
    @ViewById
    public FrameLayout btnBalance;
    @ViewById
    public FrameLayout btnOnline;
    @ViewById
    public TextView tvBalance;
    @ViewById
    public TextView tvCash;
    @ViewById
    public TextView tvAccountCash;
    @ViewById
    public TextView tvOnline;
    @ViewById
    public View dividerCash;
    @ViewById
    public View dividerOnline;

    private DialogInterface.OnClickListener mListener;

    /**
     * Starts from the shopping list's stored calculation and is replaced whenever onCalculate
     * receives a new one.
     */
    public double total_sum;

    /**
     * When true, tapping an option confirms it at once through btnChoicePay.
     */
    private boolean oneOption = false;

    /**
     * The codes are 0 for cash, 4 for balance and 3 for online, and they reach the caller
     * unchanged.
     */
    private int choicePay;

    @AfterViews
    public void init() {

        total_sum = ShoppingList.getInstance().getCalculate().total_value;

        // When the balance covers the total, the subtitle is hidden. Otherwise it shows the
        // shortfall; for example, a total of 50000 against a balance of 20000 shows 30000 in
        // Persian digits.
        if (Settings.getUser().balance >= total_sum) {
            tvAccountCash.setText(R.string.balance_label);
            tvAccountCash.setVisibility(View.GONE);
        } else {
            tvAccountCash.setText(getString(R.string.balance_for_order, Utils.toPersianNumber(total_sum - Settings.getUser().balance)));
        }

        // accept_payment 0 leaves only cash. A value of 1 hides cash and keeps balance only when
        // the balance is positive. A value of 2 keeps cash and online, adding balance when
        // positive. Any other value leaves all three options visible with nothing preselected.
        if (ShoppingList.getInstance().restaurant != null)
            switch (ShoppingList.getInstance().restaurant.accept_payment) {
                case 0:
                    btnOnline.setVisibility(View.GONE);
                    btnBalance.setVisibility(View.GONE);
                    dividerCash.setVisibility(View.GONE);
                    dividerOnline.setVisibility(View.GONE);
                    // oneOption is still false here, because it is computed at the end of init.
                    // These preselect calls therefore only set choicePay and the styling, with no
                    // auto-confirm. btnCash may still raise its voucher or loyalty alert.
                    btnCash();
                    break;
                case 1:
                    btnCash.setVisibility(View.GONE);
                    btnBalance.setVisibility(Settings.getUser().balance > 0 ? View.VISIBLE : View.GONE);
                    dividerCash.setVisibility(Settings.getUser().balance > 0 ? View.VISIBLE : View.GONE);
                    btnOnline();
                    break;
                case 2:
                    btnBalance.setVisibility(Settings.getUser().balance > 0 ? View.VISIBLE : View.GONE);
                    dividerOnline.setVisibility(Settings.getUser().balance > 0 ? View.VISIBLE : View.GONE);
                    btnOnline();
                    break;
            }


        // This runs after the switch, so a discount hides cash whatever accept_payment allowed.
        if (ShoppingList.getInstance().restaurant != null && ShoppingList.getInstance().restaurant.is_discount) {
            btnCash.setVisibility(View.GONE);
        }


        // A zero total overrides everything above, leaving balance as the only visible and
        // selected option.
        if (total_sum == 0) {
            btnCash.setVisibility(View.GONE);
            btnOnline.setVisibility(View.GONE);
            btnBalance.setVisibility(View.VISIBLE);
            dividerCash.setVisibility(View.GONE);
            dividerOnline.setVisibility(View.GONE);
            btnBalance();
        }

        // Any visibility other than GONE counts, so an INVISIBLE button is still counted as an
        // option.
        int count = 0;
        if(btnCash.getVisibility() != View.GONE){
            count++;
        }
        if(btnBalance.getVisibility() != View.GONE){
            count++;
        }
        if(btnOnline.getVisibility() != View.GONE){
            count++;
        }
        oneOption = count == 1;
    }

    @Click
    void btnCash() {
        choicePay = 0;
        btnCash.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_selected));
        btnBalance.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
        btnOnline.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
        TextViewCompat.setTextAppearance(tvCash, R.style.StyleTextHeaderChoicePaySelected);
        TextViewCompat.setTextAppearance(tvBalance, R.style.StyleTextHeaderChoicePayUnselected);
        TextViewCompat.setTextAppearance(tvAccountCash, R.style.StyleTextSubtitleChoicePayUnselected);
        TextViewCompat.setTextAppearance(tvOnline, R.style.StyleTextHeaderChoicePayUnselected);
        // An applied voucher triggers a confirm alert. Accepting clears the voucher and
        // recalculates behind a progress indicator; declining switches the selection to online.
        if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
            Utils.showAlertOkCancel(getActivity(), R.string.code_cancel_text, R.string.code_cancel_title, (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ShoppingList.getInstance().setVoucher(null);
                    Utils.showProgress(getActivity());
                    calculate(ShoppingList.getInstance().getVoucherString());
                } else {
                    btnOnline();
                }
            });
        } else if (ShoppingList.getInstance().restaurant.loyalty != null) {
            if (ShoppingList.getInstance().restaurant.loyalty.customer_status.status ==
                    ShoppingList.getInstance().restaurant.loyalty.customer_status.goal) {
                Utils.showAlertOkCancel(getActivity(), R.string.loyalty_cancel_text, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        btnOnline();
                    }
                });
            }
        }

        // With a single visible option, the choice is delivered immediately rather than waiting
        // for the confirm button.
        if (oneOption) {
            btnChoicePay();
        }
    }

    @Background
    void calculate(String code) {
        // @Background runs this off the UI thread, and the result is handed to onCalculate for UI
        // work.
        Calculate calculate = RequestManager.getInstance().calculate(code, false, true);
        onCalculate(calculate);
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onCalculate(Calculate calculate) {
        Utils.hideProgress();
        if (calculate != null) {
            // The new total is stored both here and in the shopping list, so later readers of
            // getCalculate see the recalculated order.
            total_sum = calculate.total_value;
            ShoppingList.getInstance().setCalculate(calculate);
            if (Settings.getUser().balance >= total_sum) {
                tvAccountCash.setText(R.string.balance_label);
            } else {
                tvAccountCash.setText(getString(R.string.balance_for_order, Utils.toPersianNumber(total_sum - Settings.getUser().balance)));
            }

            // The caller receives BUTTON_NEGATIVE instead of a payment code, and the dialog is not
            // dismissed here.
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PAY_SELECT, DialogInterface.BUTTON_NEGATIVE);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            } else if (mListener != null) {
                mListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        } else {
            // A null result means the request produced no calculation. The retry action shows
            // progress again and reruns calculate with the current voucher string.
            Utils.showNetworkErrorRetry(getActivity(), (dialog, which) -> {
                Utils.showProgress(getActivity());
                calculate(ShoppingList.getInstance().getVoucherString());
            });
        }
    }

    @Click
    void btnBalance() {
        choicePay = 4;
        btnCash.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
        btnBalance.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_selected));
        btnOnline.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
        TextViewCompat.setTextAppearance(tvCash, R.style.StyleTextHeaderChoicePayUnselected);
        TextViewCompat.setTextAppearance(tvBalance, R.style.StyleTextHeaderChoicePaySelected);
        TextViewCompat.setTextAppearance(tvAccountCash, R.style.StyleTextSubtitleChoicePaySelected);
        TextViewCompat.setTextAppearance(tvOnline, R.style.StyleTextHeaderChoicePayUnselected);

        // With a single visible option, choosing balance confirms it at once.
        if (oneOption) {
            btnChoicePay();
        }
    }

    @Click
    void btnOnline() {
        choicePay = 3;
        btnCash.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
        btnBalance.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
        btnOnline.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_selected));
        TextViewCompat.setTextAppearance(tvCash, R.style.StyleTextHeaderChoicePayUnselected);
        TextViewCompat.setTextAppearance(tvBalance, R.style.StyleTextHeaderChoicePayUnselected);
        TextViewCompat.setTextAppearance(tvAccountCash, R.style.StyleTextSubtitleChoicePayUnselected);
        TextViewCompat.setTextAppearance(tvOnline, R.style.StyleTextHeaderChoicePaySelected);
        // With a single visible option, choosing online confirms it at once.
        if (oneOption) {
            btnChoicePay();
        }
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is released on destroy, so a later delivery can only reach a target
        // fragment.
        mListener = null;
    }

    @Click
    public void btnChoicePay() {
        // A target fragment takes precedence and mListener is used only when there is none. The
        // dialog is dismissed either way, even when nobody receives the choice.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PAY_SELECT, choicePay);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        } else if (mListener != null) {
            mListener.onClick(getDialog(), choicePay);
        }
        dismiss();
    }

}
