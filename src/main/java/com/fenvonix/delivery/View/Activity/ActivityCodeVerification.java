/*
 * Collects a numeric code in a PinView and sends it to the server for one of three flows, which
 * ok() picks from the intent extras: password reset, registration completion or phone
 * confirmation. Reset and registration both end with a login. Its response is stored through
 * saveLogin, or by the same steps written out inside complete(), which write the addresses, the
 * user and a Basic auth token to Pref. The login then opens ActivityMap or MainActivity. Phone
 * confirmation stores the returned session the same way and only finishes with RESULT_OK. Each
 * request is observed as LiveData bound to this activity, and the progress dialog shown before it
 * is hidden when the first response arrives.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Model.BaseResponse;
import com.fenvonix.delivery.Service.Model.LoginResponse;
import com.fenvonix.delivery.Service.Model.RegisterResponse;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.chaos.view.PinView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.rxbinding3.widget.RxTextView;

import java.io.UnsupportedEncodingException;

public class ActivityCodeVerification extends AppCompatActivity {

    @BindView(R.id.pinView)
    PinView pinView;

    @BindView(R.id.text_02)
    TextView text_02;

    /**
     * phone comes from the "phone" extra and is "" when that key is missing. A non-empty password
     * selects registration completion in ok(), and new_password is the password sent with a reset.
     */
    String phone,password,new_password,newphone;
    boolean changePhone,resetPassword;
    /**
     * The flag that onCreate, ok() and resend() read. It comes from the "changePhone" extra and
     * stays false when the intent has no extras.
     */
    Boolean changephone=false;

    SigninViewModel signinViewModel;

    /**
     * Used only to log the app_register event after a successful login().
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_verification);
        ButterKnife.bind(this);

        firebaseAnalytics=FirebaseAnalytics.getInstance(ActivityCodeVerification.this);

        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        // Without extras every field keeps its default: phone and password stay null and both
        // flags false, so ok() takes the confirmPhone branch with a null phone.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            changephone=bundle.getBoolean("changePhone",false);
            newphone = bundle.getString("phone");
            phone=bundle.getString("phone","");
            resetPassword=bundle.getBoolean("resetPassword",false);
            password=bundle.getString("password","");
            new_password=bundle.getString("new_password","");
        }


        if (changephone) {
            // A phone change uses four cells. Otherwise the PinView keeps the count from its
            // layout, and ok() then requires at least five characters.
            pinView.setItemCount(4);

        }
        // Puts the phone in bold, coloured markup between two label strings and renders the result
        // with Html.fromHtml.
        text_02.setText(Html.fromHtml(getString(R.string.label_code1) + " <b><font color='#fd7c03'>" + phone + "</font> </b> " + getString(R.string.label_code2)));

        pinView.setItemBackground(getResources().getDrawable(R.drawable.ic_png));

        // submit automatically once every pin cell is filled
        RxTextView
                .textChanges(pinView)
                .subscribe(charSequence -> {
                    // Fires once the text length reaches the cell count, for example on the fourth
                    // digit when changephone set the count to 4. The keyboard is hidden before
                    // ok() submits. Clearing the pin in resend() gives length 0, which does not
                    // submit.
                    if (charSequence.length() == pinView.getItemCount()) {
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
                        ok();
                    }
                });

    }

    @OnClick(R.id.agree)
    public void ok() {
        String code = pinView.getText().toString();

        boolean isFilled = true;

        // The minimum length is 4 for a phone change and 5 otherwise. A shorter code, such as
        // three digits, shows the field error and sends nothing.
        if (code.length() < (changephone ? 4 : 5)) {
            Utils.showAlert(ActivityCodeVerification.this, getString(R.string.error_field));
            isFilled = false;
        }

        if (isFilled) {
            Utils.showProgress(this);
            // Password reset takes precedence. Registration completion runs only when a password
            // was passed in; without one the code confirms the new phone.
            if (resetPassword) {
                restore(phone,code,new_password);
            } else if(!TextUtils.isEmpty(password)){
                complete(code,phone,password);
            } else {
                confirmPhone(phone, code);
            }
        }
    }

    @OnClick(R.id.resend)
    public void resend() {
        // Cleared first so that the next code is typed into empty cells.
        pinView.setText("");
        // Any flow that is not a phone change, registration included, asks for a new code through
        // the password-restore request.
        if (!changephone) {
            resendCodeForPassword();
        } else {
            resendCodeForPhone();
        }
    }

    /**
     * Sends the phone, the code and the new password. On error 0 it logs straight in with the new
     * password and shows progress again, which login() hides. A null response only hides progress.
     */
    public void restore(String mobile, String code, String password) {
        signinViewModel.restorePasswordcomplete(mobile,code,password).observe(ActivityCodeVerification.this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                Utils.hideProgress();



                if (loginResponse != null) {
                    if (loginResponse.error == 0) {
                        Utils.showProgress(ActivityCodeVerification.this);
                        login(mobile, password);
                    } else {
                        Utils.showAlert(ActivityCodeVerification.this, Utils.getError(loginResponse.error));
                    }
                }
            }
        });
    }

    /**
     * Stores a successful login: its addresses, the user and the auth token. Also used by
     * LoginFragment.
     */
    public static User saveLogin(SigninViewModel signinViewModel, LoginResponse loginResponse) {
        // Callers here reach this only after error == 0, and getUser() is dereferenced without a
        // check. Each address becomes its own AddressRecord inserted one at a time; with a null
        // list, only the user is stored.
        if (loginResponse.getUser().getAddresses() != null) {
            for (int i = 0; i < loginResponse.getUser().getAddresses().size(); i++) {
                Address address = loginResponse.getUser().getAddresses().get(i);
                AddressRecord record = new AddressRecord();
                record.setId(address.getId());
                record.setCity(address.getCity());
                record.setCityname(address.getCity_name());
                record.setIs_last(address.isIs_last());
                record.setLat(address.getLat());
                record.setLon(address.getLon());
                record.setAddress(address.getAddress());
                record.setCoordinates(address.getCoordinates());
                record.setNeighborhood_name(address.getNeighborhood_name());
                record.setNeighborhood(address.getNeighborhood());
                record.setSpecial_instructions(address.getSpecial_instructions());
                // Only the address flagged is_last is marked active; the rest keep the record's
                // default.
                if (address.isIs_last()) {
                    record.setActive(true);
                }
                signinViewModel.insertaddress(record);
            }
        }
        User usera = new User();
        usera.setId(loginResponse.getUser().getId());
        usera.setFirst_name(loginResponse.getUser().getFirst_name());
        usera.setLast_name(loginResponse.getUser().getLast_name());
        usera.setPhone(loginResponse.getUser().getPhone());
        usera.setEmail(loginResponse.getUser().getEmail());
        usera.setBirthday(loginResponse.getUser().getBirthday());
        // The token is "Basic " followed by the Base64 of phone:session_key. For example, phone
        // 123 and key k give "123:k", which is stored as "Basic MTIzOms=".
        String os=loginResponse.getUser().getPhone()+ ":" +
                loginResponse.getSession_key();
        try {
            // Base64.NO_WRAP keeps the value on one line. The same value goes to
            // Pref and to the stored user.
            Pref.getInstance().setToken(
                    "Basic " +
                            Base64.encodeToString(os.getBytes("UTF-8"), Base64.NO_WRAP));
            usera.setAuth(
                    "Basic " +
                            Base64.encodeToString(os.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, neither the token nor the auth value would be set, and the user would still be
            // saved.
            e.printStackTrace();
        }
        usera.setBalance(loginResponse.getUser().getBalance());
        // Inserted after the token is set, so the stored user carries the same auth value as Pref.
        signinViewModel.insertusrer(usera);
        return usera;
    }

    /**
     * On error 0 it stores the session through saveLogin, logs app_register with the user id,
     * starts the next screen and returns RESULT_OK to the caller. A non-zero error shows a toast
     * from Utils.getError, and a null response shows the default error.
     */
    private void login(String phoneNumber, String mPassword) {
        signinViewModel.login(phoneNumber, mPassword).observe(this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                Utils.hideProgress();
                if (loginResponse != null) {
                    if (loginResponse.error == 0) {
                        User usera = saveLogin(signinViewModel, loginResponse);

                        Bundle userbeundle = new Bundle();
                        // The numeric id is turned into a string by concatenating it with "".
                        userbeundle.putString("user_id", usera.getId() + "");
                        firebaseAnalytics.logEvent("app_register", userbeundle);

                        // A null or empty address list opens the map to add one. Otherwise the
                        // main screen opens.
                        if (loginResponse.getUser().getAddresses() == null || loginResponse.getUser().getAddresses().isEmpty()) {
                            startActivity(new Intent(ActivityCodeVerification.this, ActivityMap.class));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            startActivity(new Intent(ActivityCodeVerification.this, MainActivity.class));
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        Toast.makeText(ActivityCodeVerification.this, Utils.getError(loginResponse.error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ActivityCodeVerification.this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server to send a new restore code to phone. Success shows nothing, a non-zero error
     * shows an alert, and a null response only hides progress.
     */
    private void resendCodeForPassword() {
        Utils.showProgress(this);
        signinViewModel.restorepasword(phone).observe(ActivityCodeVerification.this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse RegisterResponse) {
                Utils.hideProgress();
                if (RegisterResponse != null) {
                    if (RegisterResponse.error == 0) {
                    } else {
                        Utils.showAlert(ActivityCodeVerification.this, Utils.getError(RegisterResponse.error));
                    }
                }
            }
        });
    }

    private void resendCodeForPhone() {
        Utils.showProgress(this);
        // The new phone is sent again, and the server sends it a new code.
        ViewModelProviders.of(this).get(MainViewModel.class).UpdatePhone(null, Pref.getInstance().getToken(), phone).observe(this, response -> {
            Utils.hideProgress();
            // A null response or error 0 shows nothing beyond hiding the progress dialog.
            if (response != null && response.error != 0) {
                Utils.showAlert(ActivityCodeVerification.this, Utils.getError(response.error));
            }
        });
    }

    /**
     * Confirms the new phone. The server answers with a new session, which is stored as a login.
     */
    void confirmPhone(String mobile, String code) {
        signinViewModel.confirmphone(mobile, code).observe(this, loginResponse -> {
            Utils.hideProgress();
            if (loginResponse != null) {
                if (loginResponse.error == 0) {
                    saveLogin(signinViewModel, loginResponse);
                    // No screen is started here; the caller gets RESULT_OK and this screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else if (loginResponse.error == -1) {
                    Utils.showAlert(ActivityCodeVerification.this, getString(R.string.code_error));
                } else {
                    Utils.showAlert(ActivityCodeVerification.this, Utils.getError(loginResponse.error));
                }
            } else {
                Toast.makeText(ActivityCodeVerification.this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.changeNumber)
    void changeNumber() {
        onBackPressed();
    }

    /**
     * Completes registration with the phone, code and password. On error 0 it logs in with the
     * same credentials and stores the session by the same steps as saveLogin, without an analytics
     * event. Navigation follows the address list: at least one address opens MainActivity, and a
     * null or empty list opens ActivityMap. This screen then closes with RESULT_OK.
     */
    void complete(String code,String switch_phone,String swithc_password) {

        signinViewModel.registerComplete(switch_phone, code, swithc_password).observe(ActivityCodeVerification.this, new Observer<RegisterResponse>() {
            @Override
            public void onChanged(RegisterResponse RegisterResponse) {
                Utils.hideProgress();
                if (RegisterResponse != null) {
                    if (RegisterResponse.error == 0) {

                        // Runs only after registration returns error 0, with the phone and
                        // password that were passed in.
                        signinViewModel.login(switch_phone, swithc_password).observe(ActivityCodeVerification.this, new Observer<LoginResponse>() {
                            @Override
                            public void onChanged(LoginResponse loginResponse) {
                                if (loginResponse != null) {
                                    if (loginResponse.error == 0) {
                                        if (loginResponse.getUser().getAddresses() != null) {
                                            for (int i = 0; i < loginResponse.getUser().getAddresses().size(); i++) {
                                                Address address = loginResponse.getUser().getAddresses().get(i);
                                                AddressRecord record = new AddressRecord();
                                                record.setId(address.getId());
                                                record.setCity(address.getCity());
                                                record.setCityname(address.getCity_name());
                                                record.setIs_last(address.isIs_last());
                                                record.setLat(address.getLat());
                                                record.setLon(address.getLon());
                                                record.setAddress(address.getAddress());
                                                record.setCoordinates(address.getCoordinates());
                                                record.setNeighborhood_name(address.getNeighborhood_name());
                                                record.setNeighborhood(address.getNeighborhood());
                                                record.setSpecial_instructions(address.getSpecial_instructions());

                                                if (address.isIs_last()) {
                                                    record.setActive(true);
                                                }

                                                signinViewModel.insertaddress(record);
                                            }
                                        }
                                        User usera = new User();
                                        usera.setId(loginResponse.getUser().getId());
                                        usera.setFirst_name(loginResponse.getUser().getFirst_name());
                                        usera.setLast_name(loginResponse.getUser().getLast_name());
                                        usera.setPhone(loginResponse.getUser().getPhone());
                                        usera.setEmail(loginResponse.getUser().getEmail());
                                        usera.setBirthday(loginResponse.getUser().getBirthday());
                                        String os=loginResponse.getUser().getPhone()+ ":" +
                                                loginResponse.getSession_key();
                                        try {
                                            Pref.getInstance().setToken(
                                                    "Basic " +
                                                            Base64.encodeToString(os.getBytes("UTF-8"), Base64.NO_WRAP));
                                            usera.setAuth(
                                                    "Basic " +
                                                            Base64.encodeToString(os.getBytes("UTF-8"), Base64.NO_WRAP));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        usera.setBalance(loginResponse.getUser().getBalance());
                                        signinViewModel.insertusrer(usera);

                                        // Uses the same rule as login(), tested the other way
                                        // round.
                                        if (loginResponse.getUser().getAddresses() != null && loginResponse.getUser().getAddresses().size() > 0) {
                                            startActivity(new Intent(ActivityCodeVerification.this, MainActivity.class));
                                        } else {
                                            startActivity(new Intent(ActivityCodeVerification.this, ActivityMap.class));
                                        }
                                        // An empty result intent, so the caller sees only
                                        // RESULT_OK.
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(ActivityCodeVerification.this, Utils.getError(loginResponse.error), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ActivityCodeVerification.this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else if (RegisterResponse.error == -1) {
                        // Error -1 shows the code_error text, other codes use Utils.getError, and
                        // a null response shows the default error.
                        Utils.showAlert(ActivityCodeVerification.this, getString(R.string.code_error));
                    } else {
                        Utils.showAlert(ActivityCodeVerification.this, Utils.getError(RegisterResponse.error));
                    }
                } else {
                    Toast.makeText(ActivityCodeVerification.this, getString(R.string.error_default), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish() then closes this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow acts as back. The superclass result is still returned for every
        // item.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
