/*
 * Lets the user top up account credit. The credit text is set only by the observer of the stored
 * user that SigninViewModel.getuser emits. updateBalance fetches the user from the server and
 * passes the returned balance and id to MainViewModel.Updatebalance instead of writing the text
 * itself; it runs in init, in every onResume and from the refresh icon. Paying validates the typed
 * amount, requests a refill, and on success opens ActivityCardPayment with the serialized
 * response.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.AddPurchaseResponse;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.View.Activity.ActivityCardPayment;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

public class FragmentAccountAddBalance extends BaseFragment {
    @BindView(R.id.value)
    EditText value;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.refresh)
    ImageView retry;

    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;
    long userid;

    String token;

    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        // Null users are skipped, so the credit text keeps its layout default until a stored user
        // arrives; the number is formatted through Utils.toPersianNumber.
        signinViewModel.getuser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user!=null){
                    balance.setText(getString(R.string.account_credit, Utils.toPersianNumber(user.getBalance())));
                }
            }
        });
        updateBalance();
    }

    public void updateBalance(){
        // Each call observes the LiveData returned by GetUsrer with this fragment as owner,
        // passing null first and the saved token.
        mainViewModel.GetUsrer(null, Pref.getInstance().getToken()).observe(this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                if (loginResponse!=null){
                    // Error 0 is success and hides the refresh icon; any other code shows the
                    // mapped message and reveals the icon. A null response shows the default error
                    // but leaves the icon as it was.
                    if (loginResponse.error==0){
                        retry.setVisibility(View.GONE);
                        mainViewModel.Updatebalance(loginResponse.getUser().getBalance(),loginResponse.getUser().getId());
                    }else {
                        retry.setVisibility(View.VISIBLE);
                        Utils.showError(getActivity(),Utils.getError(loginResponse.error));
                    }
                }else {
                    Utils.showError(getActivity(),Utils.getError(R.string.error_default_title));
                }
            }
        });
    }

    @OnClick(R.id.refresh)
    public void refresh(){
        // The icon is hidden before the request so it reappears only if this attempt also returns
        // an error code.
        retry.setVisibility(View.GONE);
        updateBalance();
    }

    /**
     * Presets only fill the field; the user still has to press pay, and each preset is above the
     * 500 minimum.
     */
    @OnClick({R.id.first,R.id.second,R.id.third})
    void onAmmount(View view){
        switch (view.getId()){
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


    @OnClick(R.id.pay)
    public void pay() {
        // The amount must be non-empty after trimming and strictly greater than 500: 500 is
        // rejected with error_balance, 501 goes through. The progress dialog opened here is closed
        // by changeBalance's observer.
        if (!TextUtils.isEmpty(value.getText().toString().trim()) && Double.parseDouble(value.getText().toString().trim()) > 500) {
            Utils.showProgress(getActivity());
            changeBalance(Double.parseDouble(value.getText().toString().trim()));
        } else {
            value.setError(getString(R.string.error_balance));
        }
    }

    public FragmentAccountAddBalance() {
        // Required empty public constructor
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_account_add_balance;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateBalance();
    }

    void changeBalance(double price) {
        // The progress dialog is hidden on any emission, whether success, error code or null.
        mainViewModel.balanceRefill(price, Pref.getInstance().getToken()).observe(this, new Observer<AddPurchaseResponse>() {
            @Override
            public void onChanged(AddPurchaseResponse addPurchaseResponse) {
                Utils.hideProgress();
                if (addPurchaseResponse != null) {
                    if (addPurchaseResponse.error == 0) {
                        Gson gson = new Gson();
                        Intent intent = new Intent(getActivity(), ActivityCardPayment.class);
                        // ActivityCardPayment receives the whole refill response as JSON, the
                        // balance flag set to true, and the amount under charge.
                        intent.putExtra("addPurchaseResponse", gson.toJson(addPurchaseResponse));
                        intent.putExtra("balance", true);
                        // charge is parsed again from the field as an int when the response
                        // arrives, not taken from price; typing 25000 and paying gives charge
                        // 25000.
                        intent.putExtra("charge",Integer.parseInt(value.getText().toString().trim()));
                        startActivity(intent);
                    } else {
                        Utils.showError(getActivity(), Utils.getError(addPurchaseResponse.error));
                    }
                } else {
                    Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                }
            }
        });
    }
}
