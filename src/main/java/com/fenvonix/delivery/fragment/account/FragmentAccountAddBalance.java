/*
 * Account page for topping up the user's balance. The shown balance is refreshed on every onResume
 * through loadProfile, and when the page is selected through uploadDate. Both fetch the user on a
 * background thread, then redraw from Settings.getUser(). pay checks the typed amount, and
 * changeBalance then asks the server for a refill purchase. onChangeBalance opens the card payment
 * screen with request code 2, or offers a retry after a network failure.
 */
package com.fenvonix.delivery.fragment.account;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityCardPayment_;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.AddPurchaseResponse;
import com.fenvonix.delivery.server.model.LoginResponse;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_add_balance)
public class FragmentAccountAddBalance extends BaseFragmentAccount {
    @ViewById
    TextView balance;
    @ViewById
    EditText value;

    @AfterViews
    void init() {
    }

    /**
     * Reads the cached user from Settings rather than the fetched response, so it shows nothing if
     * no user is stored.
     */
    private void initBalance() {
        if (Settings.getUser() != null)
            balance.setText(getString(R.string.account_credit, Utils.toPersianNumber(Settings.getUser().balance)));
    }

    @Click
    void pay() {
        // The amount must be non-blank and greater than 500. For example, "500" or "  " sets the
        // error, while "10000" starts the request.
        if (!TextUtils.isEmpty(value.getText().toString().trim())
                && Double.parseDouble(value.getText().toString().trim()) > 500) {
            Utils.showProgress(getActivity());
            changeBalance(Double.parseDouble(value.getText().toString().trim()));
        } else {
            value.setError(getString(R.string.error_balance));
        }
    }

    @Background
    void changeBalance(double ammount) {
        AddPurchaseResponse response = RequestManager.getInstance().balanceRefill(ammount);
        onChangeBalance(response);
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onChangeBalance(AddPurchaseResponse response) {
        Utils.hideProgress();
        if (response != null) {
            // Passes the purchase response, a balance flag set to true and the typed amount as an
            // int charge to the payment screen.
            ActivityCardPayment_.intent(FragmentAccountAddBalance.this).extra("addPurchaseResponse",
                    response).extra("balance", true).extra("charge",
                    Integer.parseInt(value.getText().toString().trim())).startForResult(2);
        } else
            Utils.showNetworkErrorRetry(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.showProgress(getActivity());
                    // The retry re-reads the field, so it uses whatever amount the field holds
                    // when the dialog button is pressed.
                    changeBalance(Double.parseDouble(value.getText().toString().trim()));
                }
            });
    }

    @Click({R.id.first, R.id.second, R.id.third})
    void onAmmount(View v) {
        // The three preset buttons fill the field with 10000, 25000 or 50000; pay still has to be
        // pressed.
        switch (v.getId()) {
            case R.id.first:
                value.setText("10000");
                break;
            case R.id.second:
                value.setText("25000");
                break;
            case R.id.third:
                value.setText("50000");
                break;
        }
    }

    @Background
    void loadProfile() {
        onLoadBalance(RequestManager.getInstance().getUser());
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onLoadBalance(LoginResponse result) {
        // Only a non-null result triggers a redraw; on failure the old balance text stays.
        if (result != null)
            initBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProfile();
    }

    @Override
    public void uploadDate() {
        Utils.showProgress(getActivity());
        getUserDate();
    }

    @Background
    void getUserDate() {
        LoginResponse response = RequestManager.getInstance().getUser();
        onGetUserDate(response);
    }

    @UiThread
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    void onGetUserDate(LoginResponse response) {
        Utils.hideProgress();
        if (response != null) {
            // An error code of 0 means success; any other code is turned into a message by
            // Utils.getError.
            if (response.error == 0) {
                initBalance();
            } else Utils.showAlert(getActivity(), Utils.getError(response.error));
        } else Utils.showNetworkErrorRetry(getActivity(), (dialogInterface, i) -> uploadDate());
    }

}
