/*
 * Lets a signed-in user change their password from a bottom dialog. changePassword validates the
 * new password and its confirmation, then restore sends the old and new passwords with the stored
 * token to MainViewModel. On success, updateuser reads the stored user from SigninViewModel,
 * rebuilds the auth token from the phone and the new session key, saves it to Pref and passes it
 * to MainViewModel.updateAuth. Only after that does the dialog close. Two flags control whether
 * the new-password fields and the old-password field show plain text.
 */
package com.fenvonix.delivery.View.Dialog;

import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;
import com.fenvonix.delivery.View.Widget.MyToast;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

import java.io.UnsupportedEncodingException;

public class DialogResetPassword extends DialogBaseBottom {

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.passwordConfirm)
    EditText passwordConfirm;
    @BindView(R.id.oldPassword)
    EditText oldPassword;

    MainViewModel viewModel;
    @BindView(R.id.changePassword)
    Button changePassword;
    /**
     * False at start, matching init's masking of both new-password fields. Each click on the
     * toggle flips it.
     */
    private boolean isPasswordShow;
    private boolean isOldPasswordShow;
SigninViewModel signinViewModel;

    @Override
    protected void init() {

        // All three fields start masked. A null transformation later shows the text as typed.
        oldPassword.setTransformationMethod(new PasswordTransformationMethod());
        password.setTransformationMethod(new PasswordTransformationMethod());
        passwordConfirm.setTransformationMethod(new PasswordTransformationMethod());
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel=ViewModelProviders.of(this).get(SigninViewModel.class);
    }

    @OnClick(R.id.passwordHideOrShow)
    void passwordHideOrShow(View v) {
        // The first click shows plain text in both new-password fields and sets the "view" icon. A
        // second click masks them again and sets the "hide" icon.
        if (isPasswordShow)
        {
            ((ImageButton)v).setImageResource(R.drawable.hide);
            isPasswordShow=false;
            password.setTransformationMethod(new PasswordTransformationMethod());
            passwordConfirm.setTransformationMethod(new PasswordTransformationMethod());
        }
        else
        {
            ((ImageButton)v).setImageResource(R.drawable.view);
            isPasswordShow=true;
            password.setTransformationMethod(null);
            passwordConfirm.setTransformationMethod(null);
        }
    }
    @OnClick(R.id.oldPasswordHideOrShow)
    void oldPasswordHideOrShow(View v) {
        // Works the same way for the old-password field alone, with its own flag.
        if (isOldPasswordShow)
        {
            ((ImageButton)v).setImageResource(R.drawable.hide);
            isOldPasswordShow=false;
            oldPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        else
        {
            ((ImageButton)v).setImageResource(R.drawable.view);
            isOldPasswordShow=true;
            oldPassword.setTransformationMethod(null);
        }
    }
    @OnClick(R.id.changePassword)
    void changePassword() {
        // Both checks run, so both errors can show at once. For example, "abcd"/"abcd" fails only
        // the length check, and "abcde"/"abcdf" fails only the match check.
        boolean good = true;
        // Needs at least 5 characters, so a 4-character password is rejected.
        if (password.getText().length() < 5) {
            good = false;
            password.setError(getString(R.string.password_error));
        }

        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            good = false;
            password.setError(getString(R.string.password_error));
            passwordConfirm.setError(getString(R.string.password_error));
        }

        if (good) {
            Utils.hideKeyboardInFragment(this);
            Utils.showProgress(getContext());
            // The old password goes as the first argument and the new password as the second.
            restore(oldPassword.getText().toString(), password.getText().toString());
        }

    }

    /**
     * Uses the token currently in Pref. The observer hides the progress first, and then either
     * continues to updateuser on error 0 or shows an error. A null response uses the default error
     * title.
     */
    void restore(String username, String password) {
        Utils.showProgress(getContext());
        viewModel.changepassword(username, password,Pref.getInstance().getToken()).observe(this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse response) {

                Utils.hideProgress();
                if (response != null) {
                    if (response.error == 0) {
                        MyToast.getInstance(getActivity()).show(getActivity(), getString(R.string.success_reset_password), false);


                        // The new session key replaces the old one inside the stored token.
                        updateuser(response.getSession_key());


                    } else {

                        // The nonzero error code is turned into a message by Utils.getError. The
                        // dialog stays open so the user can retry.
                        Utils.showError(getActivity(), Utils.getError(response.error));

                    }
                } else {
                    Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
                }
            }
        });
    }

    /**
     * Runs when the stored user is emitted. The token is built from that user's phone and the
     * session key from the change-password response, and it is written both to Pref and, with the
     * user id, to updateAuth.
     */
    private void updateuser(String session_key) {
        signinViewModel.getuser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // The token is "Basic " plus Base64 of "phone:session_key". For example, raw "p:k"
                // gives "Basic cDpr". Base64.NO_WRAP keeps it on one line.
                String raw = user.getPhone() + ":" + session_key;
                try {
                    Pref.getInstance().setToken("Basic " + Base64.encodeToString(raw.getBytes("UTF-8"), Base64.NO_WRAP));
                    viewModel.updateAuth("Basic " + Base64.encodeToString(raw.getBytes("UTF-8"), Base64.NO_WRAP),user.getId());

                    // Dismissing only after the token is saved means a failure leaves the dialog
                    // open.
                    dismiss();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_reset_password;
    }
}
