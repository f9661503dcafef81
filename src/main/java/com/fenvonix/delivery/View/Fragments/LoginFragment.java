/*
 * Checks a phone number and password, logs in through SigninViewModel and acts on the LiveData
 * result in onLogin. On success it saves the session, opens either the main screen or the map, and
 * finishes the host activity. An error code becomes an alert, and a null result puts up a retry
 * panel that repeats ok. A link opens password reset for a result, and a RESULT_OK from it also
 * finishes the host.
 */
package com.fenvonix.delivery.View.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.View.Activity.ActivityCodeVerification;
import com.fenvonix.delivery.View.Activity.ActivityMap;
import com.fenvonix.delivery.View.Activity.ActivityResetPassword;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

/**
 * Login screen. On success it stores the user, its addresses and the Basic auth token as code
 * verification does. It opens the main screen if a primary delivery address is known, otherwise
 * the map.
 */
public class LoginFragment extends Fragment {

    EditText phone;
    EditText password;

    SigninViewModel signinViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        phone = view.findViewById(R.id.phone);
        password = view.findViewById(R.id.password);
        view.findViewById(R.id.ok).setOnClickListener(v -> ok());
        view.findViewById(R.id.restore).setOnClickListener(v -> restore());
        return view;
    }

    void ok() {
        // The same leading-zero repair as on the join screen, done before validation and written
        // back into the field: 9123456789 becomes 09123456789.
        if(phone.length() == 10){
            String pnone = phone.getText().toString();
            pnone = "0"+pnone;
            phone.setText(pnone);
        }

        boolean valid = true;

        if (!Utils.isMobileValid(phone.getText().toString())) {
            phone.setError(getString(R.string.error_field));
            valid = false;
        }

        // Five characters at least, the same minimum as sign-up.
        if (password.getText().length() < 5) {
            password.setError(getString(R.string.password_error));
            valid = false;
        }

        if (valid) {
            // onLogin hides this again first, whatever the outcome.
            Utils.showProgress(getActivity());
            login(phone.getText().toString().trim(), password.getText().toString().trim());

        }
    }

    void login(String login, String password) {
        // Observed with the view's lifecycle, so no result arrives after the view is destroyed.
        signinViewModel.login(login, password).observe(getViewLifecycleOwner(), this::onLogin);
    }

    void onLogin(LoginResponse response) {
        Utils.hideProgress();
        if (response != null) {
            if (response.error == 0) {
                // Saved before the next screen is chosen, so that screen starts with the session
                // already stored.
                ActivityCodeVerification.saveLogin(signinViewModel, response);
                // The address flagged is_last is stored as the active one, the primary delivery
                // address.
                boolean primary = false;
                // A null or empty address list leaves primary false and leads to the map. A single
                // address flagged is_last is enough for the main screen.
                if(response.getUser().getAddresses() != null && !response.getUser().getAddresses().isEmpty()){
                    for (Address address: response.getUser().getAddresses()) {
                        if(address.isIs_last()){
                            primary = true;
                        }
                    }
                }

                if(primary){
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // Finishing the host takes the login screen out of the back stack.
                    getActivity().finish();
                }else {

                    startActivity(new Intent(getActivity(), ActivityMap.class));
                    getActivity().finish();
                }
            } else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        } else {
            // Retry removes the panel and runs ok again, which repeats the phone repair, the
            // checks and the request.
            Utils.showNetworkErrorRetry(getActivity(), view -> {
                Utils.HideNetworkError(getActivity());
                ok();
            });
        }
    }

    void restore() {
        // Request code 2 is the one onActivityResult waits for; it passes over any other code.
        startActivityForResult(new Intent(getActivity(), ActivityResetPassword.class), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            resultVerification(resultCode);
        }
    }

    void resultVerification(int resultCode) {
        // Code verification has already logged in and opened the next screen.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }


}
