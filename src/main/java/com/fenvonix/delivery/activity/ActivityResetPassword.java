package com.fenvonix.delivery.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Collects a phone number and a new password and asks the server to start a reset. Both values are
 * then handed to code verification.
 */
@EActivity(R.layout.activity_reset_password)
public class ActivityResetPassword extends AppCompatActivity {

    @ViewById
    EditText phone;
    @ViewById
    EditText password;
    @ViewById
    EditText passwordConfirm;

    private boolean isPasswordShow;

    @AfterViews
    void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        }
    }

    /**
     * All checks run so that every failing field shows its error at once. The request is sent only
     * when none of them failed.
     */
    @Click
    void ok() {
        boolean isValid = true;
        // The phone needs at least 10 characters and the password at least 5.
        if (phone.getText().length() < 10) {
            phone.setError(getString(R.string.error_field));
            isValid = false;
        }

        if (password.getText().length() < 5) {
            password.setError(getString(R.string.password_error));
            isValid = false;
        }

        // A mismatch marks both password fields.
        if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            password.setError(getString(R.string.password_error));
            passwordConfirm.setError(getString(R.string.password_error));
            isValid = false;
        }

        if (isValid) {
            Utils.showProgress(this);
            restore(phone.getText().toString());
        }
    }

    @Background
    void restore(String phone) {
        // Only the phone goes to the server here. The new password travels to
        // ActivityCodeVerification_ as the "new_password" extra.
        BaseResponse baseResponse = RequestManager.getInstance().restorePassword(phone);
        onLogin(baseResponse);
    }

    @UiThread
    void onLogin(BaseResponse baseResponse) {
        Utils.hideProgress();
        if (baseResponse != null) {
            if (baseResponse.error == 0) {
                // Must equal the 1 in @OnActivityResult below, or the verification result never
                // reaches onResultVerification.
                int requestCode = 1;
                ActivityCodeVerification_.intent(this).extra("phone", phone.getText().toString().trim()).extra("new_password", passwordConfirm.getText().toString().trim()).extra("resetPassword", true).startForResult(requestCode);
            } else {
                Utils.showAlert(this, Utils.getError(baseResponse.error));
            }
        } else {
            // Retry runs ok() again, so the fields are revalidated with their current contents.
            Utils.showNetworkErrorRetry(this, (dialogInterface, i) -> ok());
        }
    }

    @OnActivityResult(1)
    void onResultVerification(int resultCode) {
        // Any other result keeps this screen open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Click
    void passwordHideOrShow(View view) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
