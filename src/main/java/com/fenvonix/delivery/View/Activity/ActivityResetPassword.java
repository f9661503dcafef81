/*
 * Collects a phone number and a new password, checks them locally, then asks the server through
 * SigninViewModel to start a restore for that phone. On success it opens ActivityCodeVerification
 * with the phone, the new password and a resetPassword flag. When that screen returns RESULT_OK,
 * this one passes RESULT_OK to its caller and closes. A single toggle shows or hides both password
 * fields together.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;

public class ActivityResetPassword extends AppCompatActivity {

    EditText phone;
    EditText password;
    EditText passwordConfirm;

    /**
     * False at start, so the first toggle reveals the passwords.
     */
    private boolean isPasswordShow;

    SigninViewModel signinViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        passwordConfirm = findViewById(R.id.passwordConfirm);
        findViewById(R.id.ok).setOnClickListener(v -> ok());
        findViewById(R.id.passwordHideOrShow).setOnClickListener(this::passwordHideOrShow);
        init();
    }

    void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        }
    }

    void ok() {
        // Each check runs even after an earlier one fails, so every bad field shows its error at
        // once.
        boolean isValid = true;
        // The raw length is counted, spaces included: "12345" (5 chars) fails, and any
        // 10-character entry passes.
        if (phone.getText().length() < 10) {
            phone.setError(getString(R.string.error_field));
            isValid = false;
        }

        // Trimmed, so " abcd " counts as 4 characters and fails.
        if (password.getText().toString().trim().length() < 5) {
            password.setError(getString(R.string.password_error));
            isValid = false;
        }

        // Compared untrimmed: "abcde" and "abcde " do not match, and both fields get the error.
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

    void restore(String phone) {
        // Only the phone goes to the server here. The new password travels to
        // ActivityCodeVerification as the "new_password" extra.
        signinViewModel.restorepasword(phone).observe(this, this::onLogin);
    }

    void onLogin(BaseResponse baseResponse) {
        Utils.hideProgress();
        if (baseResponse != null) {
            if (baseResponse.error == 0) {
                // Must equal the 1 in onActivityResult below, or the verification result never
                // reaches onResultVerification.
                int requestCode = 1;
                startActivityForResult(new Intent(this, ActivityCodeVerification.class).putExtra("phone", phone.getText().toString().trim()).putExtra("new_password", passwordConfirm.getText().toString().trim()).putExtra("resetPassword", true), requestCode);
            } else {
                Utils.showAlert(this, Utils.getError(baseResponse.error));
            }
        } else {
            // Retry reruns ok, so validation repeats on whatever the fields hold at that moment.
            Utils.showNetworkErrorRetry(this, view -> {
                Utils.HideNetworkError(this);
                ok();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            onResultVerification(resultCode);
        }
    }

    void onResultVerification(int resultCode) {
        // Any other result leaves this screen open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The clicked view must be an ImageButton, since it is cast to one to swap the icon. A null
     * transformation method shows the text in plain form.
     */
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
            // The toolbar home arrow acts like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
