/*
 * Takes the verification code typed by the user, checks it has at least four characters, and sends
 * it with the phone from the intent extras to ServerApi.verifyPhone. On success it builds a Basic
 * auth header, saves the user in UserSession and finishes with RESULT_OK. submitCode starts the
 * flow on the UI thread. The subclass ActivityVerificationPhone_ then runs verifyCode on a
 * background thread and sends handleLoginResponse back to the UI thread, so the blocking server
 * call stays off the main thread. The progress dialog shown in submitCode is hidden first on every
 * path of handleLoginResponse.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.util.DialogHelper;
import com.fenvonix.delivery.util.UserSession;
import com.fenvonix.delivery.server.ServerApi;
import com.fenvonix.delivery.server.model.LoginResponse;

import io.intercom.android.sdk.Intercom;

import java.io.UnsupportedEncodingException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityVerificationPhone extends AppCompatActivity {
    /**
     * The subclass fills these six fields from intent extras before onCreate runs; of them only
     * phone is read here, as the value passed to verifyCode.
     */
    String first_name;
    String last_name;
    String phone;
    String email;
    String address;
    String password;

    /**
     * The subclass binds these views once the layout is set, so they are null before
     * setContentView.
     */
    EditText code;
    TextView button_bg;
    ImageView image_button;

    void setupActionBar() {
        getSupportActionBar().f(true);
        getSupportActionBar().b(true);
    }

    // Runs on the UI thread through the generated subclass.
    void handleLoginResponse(LoginResponse response) {
        DialogHelper.hideProgress();
        if (response != null) {
            // Error 0 means success and -1 shows the code-specific message; any other value is
            // turned into text by DialogHelper.getErrorMessage.
            if (response.error == 0) {
                // Basic auth credentials built from the phone and the session key
                String authString = response.user.phone + ":" + response.session_key;
                try {
                    // Base64.NO_WRAP adds no line breaks, so the header value is a single line.
                    response.user.auth = "Basic " + Base64.encodeToString(authString.getBytes("UTF-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this catch is not expected to
                    // run.
                    e.printStackTrace();
                }
                // The user is saved only after auth is set, so the stored session carries the
                // header; RESULT_OK tells the screen that started this one for a result that
                // verification passed.
                UserSession.save(response.user);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (response.error == -1) {
                DialogHelper.showAlert(this, R.string.code_error);
            } else {
                DialogHelper.showAlert(this, DialogHelper.getErrorMessage(response.error));
            }
        } else {
            // A null response opens the retry dialog, and its button reruns submitCode, which
            // checks the field again and shows a new progress dialog.
            DialogHelper.showRetry(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitCode();
                }
            });
        }
    }

    // Runs on a background thread through the generated subclass.
    void verifyCode(String authString, String code) {
        // A blocking network call, which is why the subclass runs this method on a background
        // executor; the response, possibly null, is passed on unchanged.
        LoginResponse response = ServerApi.getInstance().verifyPhone(authString, code);
        handleLoginResponse(response);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    void submitCode() {
        boolean valid = true;
        // Example: "123" has length 3, so the field shows an error and nothing is sent; "1234"
        // passes.
        if (code.getText().length() < 4) {
            code.setError(getString(R.string.error_field));
            valid = false;
        }

        if (valid) {
            DialogHelper.showProgress(this);
            verifyCode(phone, code.getText().toString());
        }
    }

    void updateButtonState() {
        // Uses the same four-character threshold as submitCode, so the button looks enabled
        // exactly when a submit would pass validation.
        if (code.getText().length() < 4) {
            image_button.setImageResource(R.drawable.button_ok_disable);
            button_bg.setBackgroundColor(getResources().getColor(R.color.blue_light));
        } else {
            image_button.setImageResource(R.drawable.button_ok);
            button_bg.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    void goBack() {
        onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the chat menu; the subclass handles the home arrow before calls reach
        // onOptionsItemSelected here.
        getMenuInflater().inflate(R.menu.intercom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chat:
                Intercom.client().displayMessenger();
                // After break the call still falls to super, so selecting chat returns the
                // superclass result rather than true.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
