/*
 * Runs the last step of password recovery. The user types the SMS code, and the code is sent with
 * the phone and the new password to reset the password. When the reset succeeds, the screen either
 * closes with RESULT_OK or, if autoLogin is set, logs in with the new password and stores the
 * session. The network calls are split from their handlers so that ActivityRestorePasswordConfirm_
 * can run resetPassword and confirmCode off the main thread and the handle methods back on it.
 * phone, newPassword and autoLogin must be filled before submit runs.
 */
package com.fenvonix.delivery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.c.DialogHelper;
import com.fenvonix.delivery.c.UserSession;
import com.fenvonix.delivery.server.ServerApi;
import com.fenvonix.delivery.server.model.LoginResponse;

import java.io.UnsupportedEncodingException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityRestorePasswordConfirm extends AppCompatActivity {

    EditText        smsCodeField;
    TextView        buttonBackground;
    ImageView       okButtonImage;


    /**
     * Phone and new password come from the previous screen, and both are reused on every retry.
     */
    String          phone;
    String          newPassword;

    /**
     * When true, a successful reset is followed by a login instead of closing at once.
     */
    boolean         autoLogin;

    /**
     * Only checks that the trimmed code is non-empty. The five-character rule in updateButtonState
     * changes the button look but does not block this call.
     */
    void submit() {
        boolean isValid = true;
        if (TextUtils.isEmpty(smsCodeField.getText().toString().trim())) {
            smsCodeField.setError(getString(R.string.error_field));
            isValid = false;
        }

        if (isValid) {
            DialogHelper.showProgress(this);
            resetPassword(phone, smsCodeField.getText().toString().trim(), newPassword);
        }
    }

    void handleRestoreResponse(LoginResponse response) {
        // Hides the progress that submit showed before any branch runs, so each outcome starts
        // with no progress dialog.
        DialogHelper.hideProgress();

        if (response != null) {
            // error 0 means success. Any other code is turned into a message by
            // DialogHelper.errorMessage.
            if (response.error == 0) {
                if (autoLogin) {
                    DialogHelper.showProgress(this);
                    confirmCode(phone, newPassword);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                DialogHelper.showError(this, DialogHelper.errorMessage(response.error));
            }
        }else {
            // A null response is treated as a failed request. Retry goes through submit again,
            // which re-validates the field and resends the reset with the current code.
            DialogHelper.showRetryDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    submit();
                }
            });
        }
    }

    /**
     * The second argument is sent as the password. handleRestoreResponse and the login retry both
     * pass newPassword here.
     */
    void confirmCode(String phone, String code) {
        LoginResponse response = ServerApi.getInstance().login(phone, code);
        handleLoginResponse(response);
    }

    void resetPassword(String phone, String code, String password) {
        LoginResponse response = ServerApi.getInstance().restorePassword(phone, code, password);
        handleRestoreResponse(response);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void updateButtonState() {
        // Visual only: a trimmed code of 4 characters shows the disabled image and the light
        // background, and 5 or more shows the active look.
        if (smsCodeField.getText().toString().trim().length() < 5) {
            okButtonImage.setImageResource(R.drawable.button_ok_disable);
            buttonBackground.setBackgroundColor(getResources().getColor(R.color.blue_light));
        } else {
            okButtonImage.setImageResource(R.drawable.button_ok);
            buttonBackground.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    void handleLoginResponse(LoginResponse response) {
        DialogHelper.hideProgress();

        if(response != null) {
            if(response.error == 0){
                // Builds a Basic auth value from the phone and session key joined by a colon.
                String authStr = response.user.phone + ":" + response.session_key;
                try {
                    response.user.auth = "Basic " + Base64.encodeToString(authStr.getBytes("UTF-8"), Base64.DEFAULT);
                    // Base64.DEFAULT ends its output with a newline, which trim removes so the
                    // auth value stays on one line.
                    response.user.auth = response.user.auth.trim();
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }

                // The session, now carrying auth, is saved before the screen reports RESULT_OK and
                // closes.
                UserSession.saveUser(response.user);
                setResult(RESULT_OK);
                finish();
            }else {
                DialogHelper.showError(this, DialogHelper.errorMessage(response.error));
            }
        }else {
            // Retry repeats only the login with the new password, since the reset has already
            // succeeded.
            DialogHelper.showRetryDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DialogHelper.showProgress(ActivityRestorePasswordConfirm.this);
                    confirmCode(phone, newPassword);
                }
            });
        }
    }
}
