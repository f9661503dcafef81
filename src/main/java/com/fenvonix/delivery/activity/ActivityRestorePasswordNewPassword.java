/*
 * Collects the new password twice and checks it, then asks the server to start a password restore
 * for the phone. On success it opens the confirm screen with the phone, the autoLogin flag and the
 * new password, and waits for its result under requestCode. When that screen returns RESULT_OK,
 * this one also sets RESULT_OK and closes, so the two screens finish together. The request goes
 * through requestPasswordChange and handleResponse, which the subclass moves to a background
 * thread and back to the UI thread.
 */
package com.fenvonix.delivery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.c.DialogHelper;
import com.fenvonix.delivery.server.ServerApi;
import com.fenvonix.delivery.server.model.BaseResponse;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRestorePasswordNewPassword extends AppCompatActivity {

    EditText        passwordField;
    EditText        passwordAgainField;
    TextView        buttonBackground;
    ImageView       okButtonImage;

    /**
     * Phone whose password is being restored. Only the phone is sent in the restore request; the
     * password goes on to the next screen.
     */
    String          phone;

    boolean         autoLogin;

    /**
     * Request code for the confirm screen; onActivityResult matches on it.
     */
    int requestCode = 3;

    void submit() {
        boolean isValid = true;
        // Length, the comparison and the sent value all use the trimmed text.
        if (passwordField.getText().toString().trim().length() < 5) {
            passwordField.setError(getString(R.string.password_error));
            isValid = false;
        }
        if (passwordAgainField.getText().toString().trim().length() < 5) {
            passwordAgainField.setError(getString(R.string.password_error));
            isValid = false;
        }

        // A mismatch blocks the request without setting an error on either field.
        if (!passwordField.getText().toString().trim().equals(passwordAgainField.getText().toString().trim())) {
            isValid = false;
        }

        if (isValid) {
            DialogHelper.showProgress(this);
            requestPasswordChange(phone);
        }
    }


    void handleResponse(BaseResponse response) {
        DialogHelper.hideProgress();

        if(response != null) {
            if(response.error == 0){
                // The new password travels as an Intent extra, and the confirm screen sends it
                // together with the SMS code.
                ActivityRestorePasswordConfirm_.createIntentBuilder(this)
                        .extra("phone", phone)
                        .extra("autoLogin", autoLogin)
                        .extra("new_password", passwordField.getText().toString().trim())
                        .startForResult(requestCode);
            }else {
                DialogHelper.showError(this, DialogHelper.errorMessage(response.error));
            }
        }else {
            // Null means the request failed. Retry reruns submit, so the fields are checked again
            // before the request is resent.
            DialogHelper.showRetryDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    submit();
                }
            });
        }
    }


    void requestPasswordChange(String phone) {
        BaseResponse response = ServerApi.getInstance().requestPasswordRestore(phone);
        handleResponse(response);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void updateButtonState() {
        // Lengths here are not trimmed while submit trims, so "abc  " (5 characters) shows the
        // active button, yet submit counts it as 3 and rejects it.
        if (passwordField.getText().length() > 4 &&
                passwordAgainField.getText().length() > 4 &&
                passwordField.getText().toString().trim().equals(passwordAgainField.getText().toString().trim())) {
            okButtonImage.setImageResource(R.drawable.button_ok);
            buttonBackground.setBackgroundColor(getResources().getColor(R.color.blue));
        }else {
            buttonBackground.setBackgroundColor(getResources().getColor(R.color.blue_light));
            okButtonImage.setImageResource(R.drawable.button_ok_disable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out, leaves this screen open so the user can
        // try again.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
