/*
 * Collects first name, last name, email, phone and a repeated password, checks them all when OK is
 * pressed, and sends them through SigninViewModel, then waits on the returned LiveData. onRegister
 * either opens code verification for a result, shows the message for an error code, or covers the
 * screen with a retry panel that runs ok again. The phone and password passed to verification are
 * read back from the fields, so the fields must still hold the submitted values. A RESULT_OK from
 * verification finishes the host activity.
 */
package com.fenvonix.delivery.View.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.View.Activity.ActivityCodeVerification;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

/**
 * Registration screen. A successful sign-up passes the phone and password to code verification,
 * which logs in and opens the next screen.
 */
public class JoinFragment extends Fragment {

    EditText first_name;

    EditText phone;

    EditText last_name;

    EditText email;

    EditText password;

    EditText password2;

    SigninViewModel signinViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join, container, false);
        // Scoped to this fragment, so the view model lives as long as the fragment and not as long
        // as the host activity.
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        first_name = view.findViewById(R.id.first_name);
        phone = view.findViewById(R.id.phone);
        last_name = view.findViewById(R.id.last_name);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        password2 = view.findViewById(R.id.password2);
        view.findViewById(R.id.ok).setOnClickListener(v -> ok());
        view.findViewById(R.id.passwordHideOrShow).setOnClickListener(this::passwordHideOrShow);
        return view;
    }

    /**
     * Every check runs instead of stopping at the first failure, so each bad field shows its own
     * error at once. Registration starts only if all checks pass.
     */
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

        // A 10-character entry is taken as the number without its leading zero, and the zero is
        // written back into the field: 9123456789 becomes 09123456789, which isMobileValid
        // accepts. An 11-character value is left alone, so pressing OK again does not add a second
        // zero.
        if(phone.length() == 10){
            String pnone = phone.getText().toString();
            pnone = "0"+pnone;
            phone.setText(pnone);
        }

        if (!Utils.isMobileValid(phone.getText().toString())) {
            phone.setError(getString(R.string.error_field));
            valid = false;
        }

        // Five characters at least; the mismatch check below uses the same error string.
        if (password.getText().length()<5) {
            password.setError(getString(R.string.password_error));
            valid = false;
        }

        if(!password.getText().toString().equals(password2.getText().toString())){
            password.setError(getString(R.string.password_error));
            password2.setError(getString(R.string.password_error));
            valid = false;
        }

        // The progress dialog stays up until onRegister hides it.
        if (valid){
            Utils.showProgress(getActivity());
            register(first_name.getText().toString().trim(), last_name.getText().toString().trim(),
                    email.getText().toString().trim(),
                    password.getText().toString().trim(), phone.getText().toString().trim());
        }
    }



    /**
     * Whether both password fields show plain text; it starts false, so the first press reveals
     * them.
     */
    private boolean isPasswordShow = false;

    /**
     * Both fields are switched together. A null transformation method shows the plain text, and a
     * new PasswordTransformationMethod masks it again.
     */
    void passwordHideOrShow(View view) {
        if(isPasswordShow){
            ((ImageButton)view).setImageResource(R.drawable.ic_hide);
            isPasswordShow = false;
            password.setTransformationMethod(new PasswordTransformationMethod());
            password2.setTransformationMethod(new PasswordTransformationMethod());

        }else {
            ((ImageButton)view).setImageResource(R.drawable.ic_unhide);
            isPasswordShow = true;
            password.setTransformationMethod(null);
            password2.setTransformationMethod(null);
        }
    }

    // The view model hands its arguments on by position to SigninRepository.register(first_name,
    // last_name, email, password, phone), so they go in the repository's order.
    void register(String first_name, String last_name, String email, String password, String phone){
        signinViewModel.register(first_name, last_name, email, password, phone).observe(getViewLifecycleOwner(), this::onRegister);
    }

    /**
     * A null response is treated as a failed request. A non-null one carries an error code, and 0
     * means success.
     */
    void onRegister(BaseResponse response){
        Utils.hideProgress();
        if(response != null){
            if(response.error == 0){
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(new Intent(getActivity(), ActivityCodeVerification.class)
                        .putExtra("phone",phone.getText().toString().trim())
                        .putExtra("password",password.getText().toString().trim()), 1);

            }else {
                // Utils.getError turns the code into a message; for example, 10002 gives the
                // phone-taken text.
                Utils.showAlert(getActivity(), Utils.getError(response.error));
            }
        }else{
            // Retry removes the panel and runs all of ok again, so the fields are checked again
            // and a new progress dialog and request are started.
            Utils.showNetworkErrorRetry(getActivity(), view -> {
                Utils.HideNetworkError(getActivity());
                ok();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            resultVerification(resultCode);
        }
    }

    void resultVerification(int resultCode){
        // Code verification has already stored the user and opened the next screen.
        if(resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

}
