package com.fenvonix.delivery.fragment;

import android.util.Base64;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityMainRefactor_;
import com.fenvonix.delivery.activity.ActivityMapMyLocation_;
import com.fenvonix.delivery.activity.ActivityResetPassword_;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.LoginResponse;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Login screen. On success it stores the user with a Basic auth header. It opens the main screen
 * if a primary delivery address is known, otherwise the map.
 */
@EFragment (R.layout.fragment_login)
public class FragmentLogin extends Fragment {

    @ViewById
    EditText phone;
    @ViewById
    EditText password;

    @Click
    void ok() {
        // Same "0" prefix as registration: a 10-character entry becomes 11 characters in the field
        // before validation, so a retry does not prefix twice.
        if(phone.length() == 10){
            String pnone = phone.getText().toString();
            pnone = "0"+pnone;
            phone.setText(pnone);
        }

        boolean valid = true;

        if (!Utils.isPhoneValid(phone.getText().toString())) {
            phone.setError(getString(R.string.error_field));
            valid = false;
        }

        // At least 5 characters, counted before trimming.
        if (password.getText().length() < 5) {
            password.setError(getString(R.string.password_error));
            valid = false;
        }

        if (valid) {
            Utils.showProgress(getActivity());
            login(phone.getText().toString().trim(), password.getText().toString().trim());

        }
    }

    @Background
    void login(String login, String password) {
        onLogin(RequestManager.getInstance().login(login, password));
    }

    // Skipped if the view is already destroyed when the response arrives, since the body uses the
    // activity and the fields.
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread
    void onLogin(LoginResponse response) {
        Utils.hideProgress();
        if (response != null) {
            if (response.error == 0) {
                // The header is "Basic " plus Base64 of "phone:session_key". For example, "a:b"
                // encodes to "YTpi", giving "Basic YTpi". Base64.DEFAULT ends its output with a
                // newline, which trim() removes.
                String userCredentials = response.user.phone + ":" + response.session_key;
                try {
                    response.user.auth = "Basic " + Base64.encodeToString(userCredentials.getBytes("UTF-8"), Base64.DEFAULT);
                    response.user.auth = response.user.auth.trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Settings.setUser(response.user);
                Utils.initTapstreamWithUser(getActivity(), response.user.id);
                if(Settings.getPrimaryDeliveryAddress() != null){
                    ActivityMainRefactor_.intent(getActivity()).start();
                    getActivity().finish();
                }else {

                    if(Settings.getUser().addresses != null && !Settings.getUser().addresses.isEmpty()){
                        // Each address flagged is_last is stored in turn, so if several are
                        // flagged the last one in the list wins.
                        for (Address address: Settings.getUser().addresses) {
                            if(address.is_last){
                                Settings.setPrimaryDeliveryAddress(address);
                            }
                        }
                    }

                    if(Settings.getPrimaryDeliveryAddress() != null){
                        ActivityMainRefactor_.intent(getActivity()).start();
                        getActivity().finish();
                    }else {

                        // No primary address could be chosen, so the user picks a location on the
                        // map.
                        ActivityMapMyLocation_.intent(this).start();
                        getActivity().finish();
                    }
                }
            } else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        } else {
            // null means the request failed. Retry reruns ok(), including validation.
            Utils.showNetworkErrorRetry(getActivity(), (dialogInterface, i) -> ok());
        }
    }

    @Click
    void restore() {
        // Request code 2 ties the result to resultVerification.
        ActivityResetPassword_.intent(this).startForResult(2);
    }

    @OnActivityResult(2)
    void resultVerification() {
        if (Settings.getUser() != null) {
            ActivityMapMyLocation_.intent(getActivity()).start();
            getActivity().finish();
        }
    }


}
