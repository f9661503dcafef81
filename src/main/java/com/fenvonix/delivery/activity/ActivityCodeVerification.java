/*
 * Collects a numeric verification code in five single-digit cells (four when changing phone) and
 * sends it to the server, moving focus and a raised card highlight between cells as digits are
 * typed, deleted or tapped. ok() joins the cells and starts one of three background requests:
 * password-reset confirm, registration complete with password, or phone confirm. Each @Background
 * method passes its response to a @UiThread handler, which either stores the user with a Basic
 * auth header and finishes with RESULT_OK, or shows an alert or a network-retry dialog. The fields
 * currentEditText and currentCardView hold the focused cell and are first set in initActivity,
 * which every key, text and click handler depends on. resend clears the cells, requests a new
 * code, and on success runs initActivity again to reset focus.
 */
package com.fenvonix.delivery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.LoginResponse;
import com.fenvonix.delivery.server.model.RegisterResponse;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;

import java.io.UnsupportedEncodingException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.KeyUp;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_code_verification)
public class ActivityCodeVerification extends AppCompatActivity {
    @ViewById
    EditText editText1;
    @ViewById
    EditText editText2;
    @ViewById
    EditText editText3;
    @ViewById
    EditText editText4;
    @ViewById
    EditText editText5;
    @ViewById
    CardView card_number1;
    @ViewById
    CardView card_number2;
    @ViewById
    CardView card_number3;
    @ViewById
    CardView card_number4;
    @ViewById
    CardView card_number5;
    @ViewById
    TextView text_01;
    @ViewById
    TextView text_02;
    @ViewById
    TextView text_03;
    @ViewById
    TextView text_04;
    @ViewById
    Button agree;
    @ViewById
    Button name;

    /**
     * Shown in the header label and sent with every request, including the login that follows a
     * password reset.
     */
    @Extra
    String phone;
    /**
     * A non-empty value selects the registration request that carries a password; null or empty
     * selects the plain phone confirmation.
     */
    @Extra
    String password;
    /**
     * Switches to four cells, makes the fourth cell the last one for focus movement, and makes
     * resend request a phone-change code.
     */
    @Extra
    boolean changePhone;
    /**
     * Read only on the reset path, both for the reset confirmation and for the login that follows
     * it.
     */
    @Extra
    String new_password;
    @Extra
    String first_name, last_name, address, email;

    /**
     * Checked before password in ok(), so a reset always wins over registration.
     */
    @Extra
    boolean resetPassword;

    /**
     * The focused cell pair: the focused card sits at elevation 20 and a released one drops to 4;
     * each handler lowers the old pair before switching.
     */
    CardView currentCardView;
    EditText currentEditText;

    /**
     * Also called again after a successful resend; card five's visibility is only ever set to
     * GONE, so repeat calls leave the layout as it is.
     */
    @AfterViews
    void initActivity(){
        //setting up toolbar
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);

        //the phone change code has only four digits
        if(changePhone) card_number5.setVisibility(View.GONE);
        currentEditText = editText1;
        currentCardView = card_number1;
        currentEditText.requestFocus();
        currentCardView.setCardElevation(20.0f);

        text_02.setText(getString(R.string.label_code ,phone));

    }

    @Click
    void changeNumber(){
        home();
    }

    @OptionsItem(android.R.id.home)
    void home() {
        onBackPressed();
    }

    /**
     * With every cell empty, focus goes back to cell one; otherwise the current cell is cleared
     * and focus steps back one cell, leaving that cell's digit in place. Example: focus on cell 3
     * holding 7 clears it and moves focus to cell 2.
     */
    @KeyUp(KeyEvent.KEYCODE_DEL)
    void onDelete(KeyEvent event) {
        if(checkOnEmptyEditText()){
            currentEditText.clearFocus();
            currentCardView.setCardElevation(4.0f);

            currentEditText = editText1;
            currentCardView = card_number1;
            currentEditText.requestFocus();
            currentCardView.setCardElevation(20.0f);
        } else {
            // setText("") below also fires onTextChange, which ignores empty text, so focus is
            // moved only by this method.
            EditText nextEditText = null;
            //when press on delete the text is cleared
            currentEditText.setText("");
            //Showing that editText was cleared
            currentEditText.clearFocus();
            currentCardView.setCardElevation(4.0f);

            // Delete moves focus back one cell, and from the first cell it wraps to the last visible one.
            if(currentEditText.getId() == editText1.getId()) {
                nextEditText = changePhone ? editText4 : editText5;
            } else if(currentEditText.getId() == editText2.getId()) {
                nextEditText = editText1;
            } else if(currentEditText.getId() == editText3.getId()) {
                nextEditText = editText2;
            } else if(currentEditText.getId() == editText4.getId()) {
                nextEditText = editText3;
            } else if(currentEditText.getId() == editText5.getId()){
                nextEditText = editText4;
            }

            currentEditText = nextEditText;
            // The cast relies on each EditText being a direct child of its CardView, the same
            // layout rule onClick(CardView) uses with getChildAt(0).
            currentCardView = (CardView) nextEditText.getParent();

            currentEditText.requestFocus();

            currentCardView.setCardElevation(20.0f);

            showKeyboard(this, currentEditText);
        }
    }


    /**
     * Only a minimum length is checked. Example: when registering, cells 1,2,4,5 filled with cell
     * 3 empty give "1245", length 4 < 5, so the alert is shown and nothing is sent.
     */
    @Click(R.id.agree)
    void ok(){
        boolean valid = true;

        //the code is five digits when registering and four when changing phone
        String code = "";
        if(!changePhone)
            code = editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString() + editText4.getText().toString() + editText5.getText().toString();
        else
            code = editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString() + editText4.getText().toString();

        if(code.length() < (!changePhone ? 5 : 4)){
            Utils.showAlert(this, R.string.error_field);
            valid = false;
        }

        if (valid){
            // Each result handler hides this progress as its first step; a network retry calls
            // ok() again, which rebuilds the code from the cells as they stand.
            Utils.showProgress(this);
            if(resetPassword) restore(phone,code,new_password);
            else
                if (!TextUtils.isEmpty(password)) complete(code, phone, password);
                else complete(code, phone);
        }
    }

    @Background
    void complete(String code, String phone, String password){
        RegisterResponse response = RequestManager.getInstance().registerComplete(code, phone, password);
        onComplete(response);
    }

    @Background
    void complete(String code, String phone){
        LoginResponse response = RequestManager.getInstance().confirmPhone(phone, code);
        onComplete(response);
    }

    /**
     * On success the header is "Basic " plus the Base64 of phone:session_key; example: phone 100
     * and key ab give "100:ab" and "Basic MTAwOmFi". Base64.DEFAULT appends a newline, which
     * trim() removes.
     */
    @UiThread
    void onComplete(LoginResponse response){
        Utils.hideProgress();
        if(response!=null){
            if(response.error==0){
                String auth = response.user.phone+":"+response.session_key;
                try {
                    byte[] data = auth.getBytes("UTF-8");
                    response.user.auth = "Basic "+Base64.encodeToString(data, Base64.DEFAULT);
                    response.user.auth = response.user.auth.trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Settings.setUser(response.user);
                setResult(RESULT_OK);
                finish();
            } else if(response.error==-1){
                Utils.showAlert(this, R.string.code_error);
            }
            else {
                Utils.showAlert(this, Utils.getError(response.error));
            }
        } else {
            Utils.showNetworkErrorRetry(this, (dialog, which) -> ok());
        }
    }

    /**
     * Builds the same auth header as the login variant, but also starts analytics with the user id
     * before saving, and has no separate -1 case.
     */
    @UiThread
    void onComplete(RegisterResponse response) {
        Utils.hideProgress();
        if(response != null){
            if(response.error == 0){
                String auth = response.user.phone + ":" + response.session_key;
                try {
                    byte[] data = auth.getBytes("UTF-8");
                    response.user.auth = "Basic " + Base64.encodeToString(data, Base64.DEFAULT);
                    response.user.auth = response.user.auth.trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //Tapstream tracking
                Utils.initTapstreamWithUser(this,response.user.id);

                Settings.setUser(response.user);
                setResult(RESULT_OK);
                finish();
            } else Utils.showAlert(this, Utils.getError(response.error));
        } else Utils.showNetworkErrorRetry(this, (dialog, which) -> ok());
    }

    /**
     * Tapping a cell moves the highlight and keyboard to it, so the next typed digit goes into
     * that cell.
     */
    @Click({R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5})
    void onClick(EditText edit){
        currentEditText.clearFocus();
        currentCardView.setCardElevation(4.0f);

        currentCardView = (CardView)edit.getParent();
        currentEditText = edit;
        currentEditText.requestFocus();
        showKeyboard(this, currentEditText);
        currentCardView.setCardElevation(20.0f);
    }

    @Click({R.id.card_number1, R.id.card_number2, R.id.card_number3, R.id.card_number4, R.id.card_number5})
    void onClick(CardView card){
        currentEditText.clearFocus();
        currentCardView.setCardElevation(4.0f);
        currentCardView = card;
        currentEditText = (EditText)currentCardView.getChildAt(0);
        currentEditText.requestFocus();
        showKeyboard(this, currentEditText);
        currentCardView.setCardElevation(20.0f);
    }

    /**
     * Posting the showSoftInput call to the view's queue runs it only after the focus request has
     * been handled, so the keyboard attaches to the newly focused cell.
     */
    public void showKeyboard(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        editText.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Runs on every change, including the programmatic clears from onDelete and resend, so empty
     * text is ignored. The next cell is found from currentEditText, not from tv. Example: in
     * phone-change mode, a digit in cell 4 moves focus to cell 1 and hides the keyboard.
     */
    @TextChange({R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5})
    void onTextChange(TextView tv, CharSequence text) {
        if (text.length() > 0) {
            //a digit was entered, move to the next cell
            EditText nextEditText = null;

            currentEditText.clearFocus();
            currentCardView.setCardElevation(4.0f);

            int oldEditTextIndex = currentEditText.getId();
            if(oldEditTextIndex == editText1.getId()) {
                nextEditText = editText2;
            } else if(oldEditTextIndex == editText2.getId()) {
                nextEditText = editText3;
            } else if(oldEditTextIndex == editText3.getId()) {
                nextEditText = editText4;
            } else if(oldEditTextIndex == editText4.getId()) {
                nextEditText = changePhone ? editText1 : editText5;
            } else if(oldEditTextIndex == editText5.getId()){
                nextEditText = editText1;
            }

            currentEditText = nextEditText;
            currentCardView = (CardView) nextEditText.getParent();

            currentEditText.requestFocus();
            currentCardView.setCardElevation(20.0f);

            // After the last visible cell, focus wraps to the first and the keyboard is hidden, since the
            // code is complete.
            if(oldEditTextIndex == editText5.getId() || (changePhone && oldEditTextIndex == editText4.getId())){
                Utils.hideKeyboard(this);
            } else showKeyboard(this, currentEditText);
        }
    }

    /**
     * Checks all five cells in every mode; in phone-change mode the hidden fifth cell stays empty,
     * so the result depends only on the first four.
     */
    boolean checkOnEmptyEditText(){
        return (editText1.getText().length() == 0 && editText2.getText().length() == 0 && editText3.getText().length() == 0 && editText4.getText().length() == 0 && editText5.getText().length() == 0);
    }

    /**
     * First step of the reset path; a successful confirmation is followed by a login with the new
     * password.
     */
    @Background
    void restore(String phone, String code, String newPassword){
        LoginResponse response = RequestManager.getInstance().restorePasswordConfirm(phone, code, newPassword);
        onRestore(response);
    }

    /**
     * A network failure here retries through ok(), which sends the reset confirmation again from
     * the current cells.
     */
    @UiThread
    void onRestore(LoginResponse response){
        Utils.hideProgress();
        if(response!=null){
            if(response.error==0){
                // Progress is shown again because the login that follows is another background
                // call, and onLogin hides it.
                Utils.showProgress(this);
                login(phone, new_password);
            } else {
                Utils.showAlert(this, Utils.getError(response.error));
            }
        } else {
            Utils.showNetworkErrorRetry(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ok();
                }
            });
        }
    }

    /**
     * The parameters shadow the fields of the same name, and the call passes the values read from
     * those fields.
     */
    @Background
    void login(String phone, String new_password) {
        LoginResponse response = RequestManager.getInstance().login(phone, new_password);
        onLogin(response);
    }

    /**
     * Its retry repeats only the login, since the reset confirmation before it has already
     * succeeded.
     */
    @UiThread
    void onLogin(LoginResponse response){
        Utils.hideProgress();
        if(response!=null){
            if(response.error==0){
                String auth = response.user.phone+":"+response.session_key;
                try {
                    byte[] data = auth.getBytes("UTF-8");
                    response.user.auth = "Basic "+ Base64.encodeToString(data, Base64.DEFAULT);
                    response.user.auth = response.user.auth.trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Settings.setUser(response.user);
                setResult(RESULT_OK);
                finish();
            } else {
                Utils.showAlert(this, Utils.getError(response.error));
            }
        } else {
            Utils.showNetworkErrorRetry(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.showProgress(ActivityCodeVerification.this);
                    login(phone, new_password);
                }
            });
        }
    }

    /**
     * Clearing the cells fires onTextChange with empty text, which does nothing, so focus stays
     * where it was until a successful response runs initActivity again.
     */
    @Click
    void resend(){
        //clear screen
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
        editText4.setText("");
        editText5.setText("");

        // Every mode other than phone change, registration included, asks for a new code through
        // the password-restore request.
        if(!changePhone)
            resendCodeForPassword();
        else
            resendCodeForPhone();
    }

    private void resendCodeForPhone(){ //For changing only
        Utils.showProgress(this);
        phoneChange(phone);
    }

    private void resendCodeForPassword(){
        Utils.showProgress(this);
        requestForPassword(phone);
    }

    @Background
    void phoneChange(String phone){
        LoginResponse response = RequestManager.getInstance().changePhone(phone);
        onPhone(response);
    }

    /**
     * On success, lowers the current highlight before initActivity raises cell one. Failures show
     * a fixed phone error instead of the mapped server message.
     */
    @UiThread
    void onPhone(LoginResponse response){
        Utils.hideProgress();
        if(response!=null){
            if(response.error==0){
                currentCardView.setCardElevation(4.0f);
                initActivity();
            } else {
                Utils.showAlert(this, R.string.phone_error);
            }
        } else {
            Utils.showNetworkErrorRetry(this, (dialog, which) -> {
                resendCodeForPhone();
            });
        }
    }

    @Background
    void requestForPassword(String phone){
        BaseResponse response = RequestManager.getInstance().restorePassword(phone);
        onRequestForPassword(response);
    }

    /**
     * The same reset-to-cell-one flow as onPhone, but errors are mapped through Utils.getError,
     * and the retry repeats only the password-code request.
     */
    @UiThread
    void onRequestForPassword(BaseResponse response){
        Utils.hideProgress();
        if(response!=null){
            if(response.error==0){
                currentCardView.setCardElevation(4.0f);
                initActivity();
            } else {
                Utils.showAlert(this, Utils.getError(response.error));
            }
        } else {
            Utils.showNetworkErrorRetry(this, (dialog, which) -> {
                resendCodeForPassword();
            });
        }
    }

}
