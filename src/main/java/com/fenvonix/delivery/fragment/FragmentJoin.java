package com.fenvonix.delivery.fragment;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.activity.ActivityCodeVerification_;
import com.fenvonix.delivery.activity.ActivityMapMyLocation_;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Registration screen. A successful sign-up passes the entered values to code verification. It
 * moves on to the location map only once a user is stored.
 */
@EFragment (R.layout.fragment_join)
public class FragmentJoin extends Fragment {

    @ViewById
    EditText first_name;

    @ViewById
    EditText phone;

    @ViewById
    EditText last_name;

    @ViewById
    EditText email;

    @ViewById
    EditText password;

    @ViewById
    EditText password2;

    // Every check runs without an early exit, so each bad field shows its error in the same pass.
    // The request starts only if all checks pass.
    @Click
    void ok() {
        boolean valid = true;
        if (TextUtils.isEmpty(first_name.getText().toString().trim())) {
            first_name.setError(getString(R.string.error_field));
            valid = false;
        }

        if (TextUtils.isEmpty(last_name.getText().toString().trim())) {
            last_name.setError(getString(R.string.error_field));
            valid = false;
        }

        if (!Utils.isEmailValid(email.getText().toString().trim())) {
            email.setError(getString(R.string.error_email));
            valid = false;
        }

        // A 10-character number gets a leading "0" written back into the field before validation,
        // giving 11 characters. A retry calls ok() again and sees 11 characters, so it adds no
        // second prefix.
        if(phone.length() == 10){
            String pnone = phone.getText().toString();
            pnone = "0"+pnone;
            phone.setText(pnone);
        }

        if (!Utils.isPhoneValid(phone.getText().toString())) {
            phone.setError(getString(R.string.error_field));
            valid = false;
        }

        // At least 5 characters, counted before trimming.
        if (password.getText().length()<5) {
            password.setError(getString(R.string.password_error));
            valid = false;
        }

        // A mismatch marks both fields so the user sees which pair to retype.
        if(!password.getText().toString().equals(password2.getText().toString())){
            password.setError(getString(R.string.password_error));
            password2.setError(getString(R.string.password_error));
            valid = false;
        }

        if (valid){
            Utils.showProgress(getActivity());
            register(first_name.getText().toString().trim(), last_name.getText().toString().trim(),
                    email.getText().toString().trim(),
                    password.getText().toString().trim(), phone.getText().toString().trim());
        }
    }



    // Shared by both password fields, so the toggle keeps them in the same state.
    private boolean isPasswordShow = false;

    @Click
    void passwordHideOrShow(View view) {
        if(isPasswordShow){
            ((ImageButton)view).setImageResource(R.drawable.ic_hide);
            isPasswordShow = false;
            password.setTransformationMethod(new PasswordTransformationMethod());
            password2.setTransformationMethod(new PasswordTransformationMethod());

        }else {
            ((ImageButton)view).setImageResource(R.drawable.ic_unhide);
            isPasswordShow = true;
            // A null transformation shows plain text. A new PasswordTransformationMethod masks it
            // again.
            password.setTransformationMethod(null);
            password2.setTransformationMethod(null);
        }
    }

    // Runs off the main thread. The response, or null when the request fails, goes back through
    // onRegister.
    @Background
    void register(String first_name, String last_name, String email, String password, String phone){
        onRegister(RequestManager.getInstance().register(first_name, last_name, email, password, phone));
    }

    @UiThread
    void onRegister(BaseResponse response){
        Utils.hideProgress();
        if(response != null){
            if(response.error == 0){
                // Request code 1 ties the result to resultVerification.
                ActivityCodeVerification_.intent(this)
                        .extra("first_name",first_name.getText().toString().trim())
                        .extra("last_name",last_name.getText().toString().trim())
                        .extra("phone",phone.getText().toString().trim())
                        .extra("email",email.getText().toString().trim())
                        .extra("password",password.getText().toString().trim()).startForResult(1);

            }else {
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        }else{
            // null counts as a network failure. Retry reruns both validation and the request
            // through ok().
            Utils.showNetworkErrorRetry(getActivity(), (dialogInterface, i) -> ok());
        }
    }

    @OnActivityResult(1)
    void resultVerification(){
        // The result code is not checked. Moving on depends only on a user being stored.
        if(Settings.getUser()!=null) {
            ActivityMapMyLocation_.intent(getActivity()).start();
            getActivity().finish();
        }
    }

}
