/*
 * Bottom dialog for changing the account password, using the old password, a new one and its
 * confirmation. Two toggles switch the new-password fields, and separately the old-password field,
 * between masked and plain text. changePassword() checks the input and then sends the request in
 * the background. onLogin handles the reply on the UI thread: it closes on success, shows the
 * server's error otherwise, and offers a retry on a network failure. A result for request code 1
 * with RESULT_OK also closes the dialog.
 */
package com.fenvonix.delivery.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_reset_password)
public class DialogResetPassword extends DialogBaseBottom {

    @ViewById
    EditText oldPassword;

    @ViewById
    EditText password;

    @ViewById
    EditText passwordConfirm;

    @ViewById
    Button changePassword;

    /**
     * True while the new-password fields show plain text. It starts false, so the first tap shows
     * the text.
     */
    private boolean isPasswordShow;

    private boolean isOldPasswordShow;

   @Click
    void passwordHideOrShow(View view) {
        // Each tap flips the flag and the icon. A PasswordTransformationMethod masks the text, and
        // null shows it.
        if (isPasswordShow) {
            ((ImageButton) view).setImageResource(R.drawable.ic_hide);
            isPasswordShow = false;
            password.setTransformationMethod(new PasswordTransformationMethod());
            passwordConfirm.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            ((ImageButton) view).setImageResource(R.drawable.ic_unhide);
            isPasswordShow = true;
            password.setTransformationMethod(null);
            passwordConfirm.setTransformationMethod(null);
        }
    }

    @Click
    void oldPasswordHideOrShow(View view) {
        // Only the old-password field is toggled here, independently of the two new-password
        // fields.
        if (isOldPasswordShow) {
            ((ImageButton) view).setImageResource(R.drawable.ic_hide);
            isOldPasswordShow = false;
            oldPassword.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            ((ImageButton) view).setImageResource(R.drawable.ic_unhide);
            isOldPasswordShow = true;
            oldPassword.setTransformationMethod(null);
        }
    }


    @Click
    void changePassword() {
        boolean isValid = true;
        // The new password must be at least 5 characters long; for example, "abcd" with 4
        // characters fails.
        if (password.getText().length() < 5) {
            password.setError(getString(R.string.password_error));
            isValid = false;
        }
        // Both checks run before the decision, so a short password that also does not match marks
        // both fields at once.
        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            password.setError(getString(R.string.password_error));
            passwordConfirm.setError(getString(R.string.password_error));
            isValid = false;
        }
        if (isValid) {
            // The keyboard is hidden and progress shown before the background call, and onLogin
            // hides the progress again.
            Utils.hideKeyboardInFragment(this);
            Utils.showProgress(getContext());
            restore(oldPassword.getText().toString(), password.getText().toString());
        }
    }

    @Background
    void restore(String oldPass, String newPass) {
        // A null response means the request failed, and onLogin then offers the retry prompt.
        BaseResponse response = RequestManager.getInstance().changePassword(oldPass, newPass);
        onLogin(response);


    }

    @UiThread
    void onLogin(BaseResponse response) {
        Utils.hideProgress();
        if (response != null) {
            if (response.error == 0) {
                dismiss();
            } else {
                Utils.showAlert(getContext(), Utils.getError(response.error));
            }
        } else {
            Utils.showNetworkErrorRetry(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The retry runs validation again on the fields' current text rather than
                    // resending the earlier values.
                    changePassword();
                }
            });
        }
    }


    @OnActivityResult(1)
    void onResultVerification(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            dismiss();
        }

    }

    @AfterViews
    void initDialog() {

    }
}
