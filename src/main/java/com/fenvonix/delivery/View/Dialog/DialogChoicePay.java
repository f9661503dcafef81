/*
 * Dialog where the user picks how to pay for the current order: cash (code 0), online (3) or
 * account balance (4). init reads the order total from ShoppingList and observes the user. Each
 * emission stores the balance and calls loaddata, which enables or disables the three options from
 * the restaurant's accept_payment mode, its discount flag and a zero total, and then preselects
 * one. Clicking an enabled option selects it, and btnChoicePay reports choicePay to the target
 * fragment, or else to mListener, and dismisses. Choosing cash while a voucher is applied can
 * start a background recalculation of the total.
 */
package com.fenvonix.delivery.View.Dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Repository.UserRepository;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

public class DialogChoicePay extends DialogBaseBottom {

    /**
     * Intent extra key that holds the payment code, or BUTTON_NEGATIVE after a recalculation.
     */
    public static final String EXTRA_PAY_SELECT = "extra_pay_select";

    @BindView(R.id.btnOnline)
    public FrameLayout btnOnline;

    @BindView(R.id.btnBalance)
    public FrameLayout btnBalance;

    @BindView(R.id.btnCash)
    public FrameLayout btnCash;

    @BindView(R.id.tvOnline)
    public TextView tvOnline;

    @BindView(R.id.tvBalance)
    public TextView tvBalance;

    @BindView(R.id.tvAccountCash)
    public TextView tvAccountCash;

    @BindView(R.id.tvCash)
    public TextView tvCash;

    @BindView(R.id.dividerOnline)
    public View dividerOnline;

    @BindView(R.id.dividerCash)
    public View dividerCash;

    @BindView(R.id.imageOnline)
    public ImageView imageOnline;

    @BindView(R.id.imageBalance)
    public ImageView imageBalance;

    @BindView(R.id.imageCash)
    public ImageView imageCash;

    public double total_sum;
    /**
     * Payment code sent on confirm: 0 for cash, 3 for online, 4 for balance. It stays 0 until one
     * of the option handlers picks something.
     */
    private int choicePay;
    private DialogInterface.OnClickListener mListener;

    SigninViewModel signinViewModel;

    private AcceptPayment online, cash, balance;
    /**
     * True when exactly one option is enabled, in which case selecting it confirms at once through
     * btnChoicePay.
     */
    private boolean oneOption = false;
    double userbalance;
    UserRepository userRepository;

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_choice_pay;
    }

    @Override
    protected void init() {
        userRepository = new UserRepository(MainApplication.getInstance());
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        // Each AcceptPayment ties together an option's icon, title and frame, and only balance
        // also has the subtitle line tvAccountCash.
        cash = new AcceptPayment(imageCash, tvCash, btnCash);
        balance = new AcceptPayment(imageBalance, tvBalance, btnBalance, tvAccountCash);
        online = new AcceptPayment(imageOnline, tvOnline, btnOnline);

        // The total comes from the last calculation held by ShoppingList and is replaced after a
        // voucher recalculation.
        total_sum = ShoppingList.getInstance().getCalculate().getTotal_value();
        signinViewModel.getuser().observe(this, user -> {
            // Each non-null user re-runs loaddata, so the options are re-evaluated whenever the
            // user data changes.
            if (user != null) {
                userbalance = user.getBalance();
                loaddata();
            }
        });


    }

    private void loaddata() {
        // Example: a total of 150000 with a balance of 40000 shows balance_for_order with 110000
        // in Persian digits. A balance of 200000 covers the order, so the line is hidden.
        if (userbalance >= total_sum) {
            tvAccountCash.setText(R.string.balance_label);
            tvAccountCash.setVisibility(View.GONE);
        } else
            tvAccountCash.setText(getString(R.string.balance_for_order, Utils.toPersianNumber(total_sum - userbalance)));

        if (ShoppingList.getInstance().restaurant != null) {
            int accept_payment = ShoppingList.getInstance().restaurant.accept_payment;
            // Modes other than 0, 1 and 2 change nothing here, which leaves all three options
            // enabled and none selected.
            switch (accept_payment) {
                case 0://cash only
                    online.disabled();
                    balance.disabled();
                    btnCash();
                    break;
                case 1://online and balance, no cash
                    cash.disabled();
                    // Balance stays selectable whenever it is positive, even if it does not cover
                    // the whole total.
                    if (userbalance > 0)
                        balance.unselected();
                    else
                        balance.disabled();
                    btnOnline();
                    break;
                case 2://cash, online and balance
                    if (userbalance > 0)
                        balance.unselected();
                    else
                        balance.disabled();
                    btnOnline();
                    break;
            }
        }
        // Hides the cash frame for discounted restaurants without disabling it, so cash still
        // counts toward oneOption.
        if (ShoppingList.getInstance().restaurant != null && ShoppingList.getInstance().restaurant.is_discount) {
            btnCash.setVisibility(View.GONE);
        }
        // A zero total disables cash and online, and selects balance if balance is still enabled.
        if (total_sum == 0) {
            cash.disabled();
            online.disabled();
            balance.unselected();
            btnBalance();
        }
        // oneOption is counted after the selections above, so a selection made during this call
        // sees the value from the previous call, which is false on the first.
        int result = 0;
        if (cash.isEnabled()) result++;
        if (balance.isEnabled()) result++;
        if (online.isEnabled()) result++;
        oneOption = result == 1;
    }

    @OnClick(R.id.btnCash)
    void btnCash() {
        if (cash.isEnabled()) {
            choicePay = 0;
            // Selects the new option and then restyles the other two as unselected. Disabled rows
            // ignore both calls and keep their grey style.
            cash.select();
            balance.unselected();
            online.unselected();
            // A voucher can't be used with cash. The positive button drops the voucher and
            // recalculates. Any other answer switches to online, which does nothing if online is
            // disabled.
            if (!TextUtils.isEmpty(ShoppingList.getInstance().getVoucherString())) {
                Utils.showAlertOkCancel(getActivity(), getString(R.string.code_cancel_text), getString(R.string.code_cancel_title), (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ShoppingList.getInstance().setVoucher(null);
                        Utils.showProgress(getActivity());
                        calculate(ShoppingList.getInstance().getVoucherString());
                    } else
                        btnOnline();

                });
            } else if (ShoppingList.getInstance().restaurant.loyalty != null
                    && ShoppingList.getInstance().restaurant.loyalty.customer_status.status
                    == ShoppingList.getInstance().restaurant.loyalty.customer_status.goal) {
                // When the customer's loyalty status has reached its goal, warns before paying
                // cash. The negative button switches to online, and any other answer keeps cash.
                Utils.showAlertOkCancel(getActivity(), R.string.loyalty_cancel_text,
                        (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                btnOnline();
                            }
                        });
            }
            // With one option, the choice is sent and the dialog closed right after the prompt is
            // shown, while the prompt's answer arrives later through its callback.
            if (oneOption)
                btnChoicePay();
        }
    }


    void calculate(String voucher) {
        // The request blocks, so it runs on the single-thread executor. onCalculate runs back on the
        // main thread and hides the progress shown by the caller.
        ExecutorManager.getInstance().forsingleThread().execute(() -> {
            Calculate calculate = userRepository.calculate(voucher, false, true);
            ExecutorManager.getInstance().forMainThreadTasks().execute(() -> onCalculate(calculate));
        });
    }

    /**
     * Runs on the main thread. On success it stores the new total and the ShoppingList calculation
     * and refreshes the balance line text, leaving its visibility as loaddata set it. It then
     * reports DialogInterface.BUTTON_NEGATIVE instead of a payment code, and the dialog stays
     * open.
     */
    void onCalculate(Calculate calculate) {
        Utils.hideProgress();
        if (calculate != null) {
            total_sum = calculate.getTotal_value();
            ShoppingList.getInstance().setCalculate(calculate);
            if (userbalance >= total_sum)
                tvAccountCash.setText(R.string.balance_label);
            else
                tvAccountCash.setText(getString(R.string.balance_for_order, Utils.toPersianNumber(total_sum - userbalance)));

            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra(DialogChoicePay.EXTRA_PAY_SELECT, DialogInterface.BUTTON_NEGATIVE);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            } else if (mListener != null)
                mListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
        } else
            Utils.showAlertOkCancel(getActivity(), getString(R.string.error_happen), getString(R.string.error_default),
                    "تلاش مجدد", "لغو",
                    (dialog, which) -> {
                        // Shows progress again before retrying with the current voucher string, so
                        // the next onCalculate has progress to hide.
                        Utils.showProgress(getActivity());
                        calculate(ShoppingList.getInstance().getVoucherString());
                    });

    }


    @OnClick(R.id.btnBalance)
    void btnBalance() {
        if (balance.isEnabled()) {
            // Balance is code 4, and selecting it restyles the other two options as unselected.
            choicePay = 4;
            balance.select();
            cash.unselected();
            online.unselected();
            if (oneOption)
                btnChoicePay();
        }
    }

    @OnClick(R.id.btnOnline)
    void btnOnline() {
        if (online.isEnabled()) {
            // Online is code 3.
            choicePay = 3;
            online.select();
            cash.unselected();
            balance.unselected();
            if (oneOption)
                btnChoicePay();
        }
    }


    /**
     * Used only when no target fragment is set, and it receives the dialog and the payment code.
     */
    public void setListener(DialogInterface.OnClickListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the destroyed dialog no longer calls into its caller.
        mListener = null;
    }

    @OnClick(R.id.btnChoicePay)
    public void btnChoicePay() {

        // The target fragment takes priority: its onActivityResult gets RESULT_OK and the code
        // under EXTRA_PAY_SELECT.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(DialogChoicePay.EXTRA_PAY_SELECT, choicePay);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        } else if (mListener != null)
            mListener.onClick(getDialog(), choicePay);
        this.dismiss();
    }


    /**
     * Styles one payment option row in one of three states: disabled, selected or unselected.
     */
    private class AcceptPayment {
        private final ImageView image;
        private final TextView title, subtitle;
        private final FrameLayout background;
        /**
         * Starts true, and only disabled() calls setEnabled, so once disabled a row stays disabled
         * for the life of the dialog.
         */
        private boolean enabled = true;


        AcceptPayment(ImageView image, TextView title, FrameLayout background) {
            this.image = image;
            this.title = title;
            this.background = background;
            this.subtitle = null;
        }

        AcceptPayment(ImageView image, TextView title, FrameLayout background, TextView subtitle) {
            this.image = image;
            this.title = title;
            this.background = background;
            this.subtitle = subtitle;
        }

        /**
         * Marks the row disabled before restyling it, so later select and unselected calls skip
         * it.
         */
        private void disabled() {
            setEnabled(false);
            ImageViewCompat.setImageTintList(image,
                    ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_light_gray_selector)));
            TextViewCompat.setTextAppearance(title, R.style.StyleTextHeaderChoicePayDisabled);
            background.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
            if (subtitle != null)
                TextViewCompat.setTextAppearance(subtitle, R.style.StyleTextSubtitleChoicePayDisabled);
        }

        private void select() {
            // Disabled rows are left untouched and keep their grey tint and disabled text styles.
            if (isEnabled()) {
                ImageViewCompat.setImageTintList(image,
                        ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_white)));
                TextViewCompat.setTextAppearance(title, R.style.StyleTextHeaderChoicePaySelected);
                background.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_selected));
                if (subtitle != null)
                    TextViewCompat.setTextAppearance(subtitle, R.style.StyleTextSubtitleChoicePaySelected);
            }
        }

        private void unselected() {
            if (isEnabled()) {
                ImageViewCompat.setImageTintList(image,
                        ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorBlack)));
                TextViewCompat.setTextAppearance(title, R.style.StyleTextHeaderChoicePayUnselected);
                background.setBackgroundColor(getResources().getColor(R.color.choice_pay_background_unselected));
                if (subtitle != null)
                    TextViewCompat.setTextAppearance(subtitle, R.style.StyleTextSubtitleChoicePayUnselected);
            }
        }

        private boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

}
