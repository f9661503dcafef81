/*
 * Runs a card-payment screen. After reading the launch extras and passing optional root and
 * USB-debugging checks, it chains server calls: server time, merchant verification, then
 * registration or activation, then the saved-card list. The user then types a card or picks a
 * saved one, the fields are validated, and a ticket, a payment request and a verify or inquiry
 * call lead to a receipt. Each step starts in a private send/request method and is answered by one
 * of this class's callback methods. That method either moves to the next step, retries using a
 * per-step counter, or ends the activity through sendResult2 and finish. Fields such as
 * selectedCard, addCardChecked, pendingRequest and the two CountDownTimers are shared between the
 * UI listeners and the network callbacks.
 */
package ir.draritra.paymentmodule.Screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.draritra.paymentmodule.Helper.CardBrandHelper;
import ir.draritra.paymentmodule.Helper.CardSuggestionAdapter;
import ir.draritra.paymentmodule.Helper.DeviceChecks;
import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.InstantAutoCompleteTextView;
import ir.draritra.paymentmodule.Helper.Logger;
import ir.draritra.paymentmodule.Helper.MaskTransformation;
import ir.draritra.paymentmodule.Helper.PaymentHelper;
import ir.draritra.paymentmodule.Helper.RootDetector;
import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.Rest.Callbacks.ActivationCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.AddCardCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.BaleRegisterCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.CardListCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.InquiryCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.MerchantCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.PaymentRequestCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.RegisterCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.ServerTimeCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.TicketCallback;
import ir.draritra.paymentmodule.Rest.Callbacks.VerifyCallback;
import ir.draritra.paymentmodule.Rest.RestClient;
import ir.draritra.paymentmodule.Rest.RestClient2;
import ir.draritra.paymentmodule.auth.PaymentCallback;
import ir.draritra.paymentmodule.model.request.ActivationRequest;
import ir.draritra.paymentmodule.model.request.AddCardRequest;
import ir.draritra.paymentmodule.model.request.CardDataParams;
import ir.draritra.paymentmodule.model.request.CardListRequest;
import ir.draritra.paymentmodule.model.request.MerchantRequest;
import ir.draritra.paymentmodule.model.request.PaymentRequest;
import ir.draritra.paymentmodule.model.request.RegisterRequest;
import ir.draritra.paymentmodule.model.request.TicketRequest;
import ir.draritra.paymentmodule.model.request.TokenRequest;
import ir.draritra.paymentmodule.model.response.ActivationResponse;
import ir.draritra.paymentmodule.model.response.AddCardResponse;
import ir.draritra.paymentmodule.model.response.CardListResponse;
import ir.draritra.paymentmodule.model.response.InquiryResponse;
import ir.draritra.paymentmodule.model.response.MerchantResponse;
import ir.draritra.paymentmodule.model.response.PaymentParams;
import ir.draritra.paymentmodule.model.response.SavedCard;
import ir.draritra.paymentmodule.model.response.TicketResponse;
import ir.draritra.paymentmodule.model.response.VerifyResponse;
import ir.draritra.paymentmodule.ui.ActivationDialog;
import ir.draritra.paymentmodule.ui.CvvKeypad;
import ir.draritra.paymentmodule.ui.ErrorHelper;
import ir.draritra.paymentmodule.ui.LoadingDialog;
import ir.draritra.paymentmodule.ui.MessageDialog;
import ir.draritra.paymentmodule.ui.PanTextWatcher;
import ir.draritra.paymentmodule.ui.PinKeypad;
import ir.draritra.paymentmodule.ui.ReceiptDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The activity passes itself as the callback to every RestClient2 call, so every server answer
 * arrives as a method call on this same instance and can read and change its fields.
 */
public class View_MainActivity_SadadPay extends Activity
        implements ActivationCallback, AddCardCallback, BaleRegisterCallback, CardListCallback, InquiryCallback, RegisterCallback, PaymentRequestCallback,
        ServerTimeCallback, TicketCallback, MerchantCallback, VerifyCallback {
    /**
     * sendResult2 turns these into the activity result code: CANCELED is -1, FAILED_INIT is 1,
     * FAILED_MERCHANT is 2, FAILED_PAYMENT is 3, and SUCCESS is 0 with the caller's bundle
     * attached as extras.
     */
    public static enum ResultCode {CANCELED, FAILED_INIT, FAILED_MERCHANT, FAILED_PAYMENT, SUCCESS}

    private LinearLayout addCardLayout, addCardDescLayout, backButtonLayout, cvv2Layout, expireDateLayout, sendAgainLayout, toolbarInfoLayout;
    private ImageView addCardCheckbox, merchantLogo, clearPanIcon, clearPin2Icon;
    private TextView addCardDescText, addCardText, merchantTitleText, amountText, toolbarTitleText, toolbarSubtitleText, sendAgainIconText, sendAgainTitleText;
    private InstantAutoCompleteTextView panInput;
    private EditText pin2Input, cvv2Input, expireYearInput, expireMonthInput;
    private Button cancelButton, payButton;

    /**
     * expiryTimer is a ten-minute countdown shown on the cancel button; when it ends it presses
     * cancel. resendTimer locks the resend control in the activation dialog for 59 seconds. Both
     * stay null until the runnable posted at the end of bindViews runs.
     */
    private CountDownTimer expiryTimer, resendTimer;
    private Handler handler;

    /**
     * Per-step retry counters. Each failure handler pre-increments its counter and resends while
     * the counter is below maxAttempts. With maxAttempts 3, a step is sent at most three times:
     * the first try plus two retries. inquiryRetries is different: the inquiry and verify retry
     * handlers share it and index retryDelays with it.
     */
    private int activationRetries, cardListRetries, addCardRetries, inquiryRetries, registerRetries, serverTimeRetries, ticketRetries, verifyMerchantRetries;
    /**
     * Cap used by the pre-increment checks in the timeout and internal-failure handlers. The
     * delayed retry handlers do not use it; they are bounded by the length of retryDelays.
     */
    private final int maxAttempts = 3;
    // seconds to wait before each retry of a pending request
    private int[] retryDelays = {1, 3, 3, 5, 5, 7, 9};

    /**
     * Replaced by the server's list in onGetCardListSuccess2 and handed to the suggestion adapter
     * on the PAN field.
     */
    private ArrayList<SavedCard> cardList = new ArrayList<>();
    /**
     * Flipped by toggleAddCard. When it is true and the card was typed rather than picked, a
     * successful verify or inquiry also sends sendAddCardRequest.
     */
    boolean addCardChecked;
    /**
     * getTokenToAdvice chooses the inquiry path over the verify path in onRequestSuccess2.
     * saveCardWithSms makes saving a card depend on SMS registration and changes which screens
     * appear after merchant verification.
     */
    private boolean getTokenToAdvice, saveCardWithSms;
    /**
     * Rebuilt on every showActivationDialog call. The activation failure handlers show it again
     * after a rejected code.
     */
    private ActivationDialog activationDialog;
    private MessageDialog messageDialog;
    private LoadingDialog loadingDialog;
    private ReceiptDialog receiptDialog;
    /**
     * Saved by onRequestSuccess2 so that the delayed retries can resend the same token and
     * signature without repeating the ticket step.
     */
    private PaymentParams pendingRequest;
    /**
     * Non-null while a saved-card suggestion is chosen. In that state validateInputs skips the PAN
     * and expiry checks and sendPayment sends the card's id. Tapping or focusing the PAN field, or
     * the clear icon, sets it back to null.
     */
    SavedCard selectedCard = null;
    private Activity activity;
    CardSuggestionAdapter suggestionAdapter;
    /**
     * activationCode starts empty and is set from the activation dialog before sendActivationCode
     * reads it. The other three values come from the launch extras.
     */
    private String activationCode = "", merchantId, phoneNumber, terminalId;
    /**
     * Boxed values filled in readArguments. If the extras bundle is missing they stay null, but
     * the activity then finishes before any request uses them.
     */
    private Long amount, orderId;
    PanTextWatcher panWatcher;
    Animation shakeAnimation;

    /**
     * The counters are zeroed explicitly, although Java already does this. The no-argument Handler
     * binds to the Looper of the constructing thread; bindViews uses it to post the timer setup.
     */
    public View_MainActivity_SadadPay() {
        activationRetries = 0;
        addCardRetries = 0;
        cardListRetries = 0;
        inquiryRetries = 0;
        registerRetries = 0;
        serverTimeRetries = 0;
        ticketRetries = 0;
        verifyMerchantRetries = 0;

        handler = new Handler();
    }

    /**
     * Fetches the user's saved cards using the user id stored by an earlier registration or
     * activation; the answer comes to onGetCardListSuccess2 or its failure handlers.
     * onGetCardListFailedTimeout calls this again for a retry.
     */
    private void requestCardList() {
        CardListRequest requestCardList = new CardListRequest(activity, PaymentHelper.getUserId(activity));
        RestClient2.getCardList(activity, requestCardList, this);
    }

    /**
     * Builds expiry as year then month, so year "27" and month "05" give "2705", and strips dashes
     * from the PAN, so "6037-1234-..." becomes plain digits. The card data field is the Gson JSON
     * of a newly constructed CardDataParams. The answer only resets or bumps addCardRetries and
     * shows nothing on screen.
     */
    private void sendAddCardRequest() {
        Gson gson = new Gson();
        CardDataParams cardData = new CardDataParams();

        AddCardRequest request = new AddCardRequest(activity, PaymentHelper.getUserId(activity), cvv2Input.getText().toString().trim(),
                expireYearInput.getText().toString().trim() + expireMonthInput.getText().toString().trim(),
                panInput.getText().toString().trim().replaceAll("-", ""), gson.toJson(cardData));
        RestClient2.addCard(this, request, this);
    }

    /**
     * Must run after setContentView and after activity is assigned, because the typeface calls and
     * several listeners use activity. Besides finding views, it wires every input listener,
     * creates the loading dialog and schedules creation of both timers.
     */
    private void bindViews() {
        backButtonLayout = findViewById(R.id.ll_toolbar_back);
        toolbarInfoLayout = findViewById(R.id.ll_toolbar_info);
        toolbarTitleText = findViewById(R.id.amt_toolbar_title_Tv);
        toolbarSubtitleText = findViewById(R.id.amt_toolbar_subtitle_Tv);
        addCardDescText = findViewById(R.id.am_addCardDesc_Tv);
        toolbarTitleText.setTypeface(FontHelper.getDefaultTypeface(this));
        toolbarSubtitleText.setTypeface(FontHelper.getDefaultTypeface(this));
        merchantLogo = (ImageView) findViewById(R.id.iv_merchantLogo);
        merchantTitleText = (TextView) findViewById(R.id.am_merchantTitle_Tv);
        amountText = (TextView) findViewById(R.id.am_amount_Tv);
        panInput = (InstantAutoCompleteTextView) findViewById(R.id.am_pan_Et);
        clearPanIcon = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_pan);
        pin2Input = (EditText) findViewById(R.id.am_pin2_Et);
        pin2Input.setTransformationMethod(new MaskTransformation());
        clearPin2Icon = (ImageView) findViewById(R.id.iv_activity_sadadpay_clear_pin2);
        cvv2Input = (EditText) findViewById(R.id.am_cvv2_Et);
        cvv2Input.setTransformationMethod(new MaskTransformation());
        cvv2Layout = (LinearLayout) findViewById(R.id.am_cvv2_Ll);
        expireMonthInput = (EditText) findViewById(R.id.am_expireDateMonth_Et);
        expireYearInput = (EditText) findViewById(R.id.am_expireDateYear_Et);
        expireDateLayout = (LinearLayout) findViewById(R.id.am_expireDate_Ll);
        payButton = (Button) findViewById(R.id.am_pay_Bt);
        cancelButton = (Button) findViewById(R.id.am_cancel_Bt);
        addCardLayout = (LinearLayout) findViewById(R.id.am_addCard_Ll);
        addCardDescLayout = (LinearLayout) findViewById(R.id.am_addCardDesc_Ll);
        addCardCheckbox = (ImageView) findViewById(R.id.iv_addCard_checkbox);
        addCardText = (TextView) findViewById(R.id.am_addCard_Tv);
        addCardText.setTypeface(FontHelper.getDefaultTypeface(activity));

        merchantTitleText.setTypeface(FontHelper.getDefaultTypeface(this));
        amountText.setTypeface(FontHelper.getDefaultTypeface(this));
        panInput.setTypeface(FontHelper.getDefaultTypeface(this));
        pin2Input.setTypeface(FontHelper.getDefaultTypeface(this));
        cvv2Input.setTypeface(FontHelper.getDefaultTypeface(this));
        expireMonthInput.setTypeface(FontHelper.getDefaultTypeface(this));
        expireYearInput.setTypeface(FontHelper.getDefaultTypeface(this));
        payButton.setTypeface(FontHelper.getDefaultTypeface(this));
        cancelButton.setTypeface(FontHelper.getDefaultTypeface(this));
        addCardDescText.setTypeface(FontHelper.getDefaultTypeface(this));

        // Kept hidden until toggleAddCard or setCardInputsVisible decides that saving needs SMS
        // registration. INVISIBLE keeps its layout space, so showing it later does not shift the
        // form.
        addCardDescLayout.setVisibility(View.INVISIBLE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        ((TextView) findViewById(R.id.am_amountTitle_Tv)).setTypeface(FontHelper.getDefaultTypeface(this));
        ((TextView) findViewById(R.id.am_panTitle_Tv)).setTypeface(FontHelper.getDefaultTypeface(this));
        ((TextView) findViewById(R.id.am_pin2Title_Tv)).setTypeface(FontHelper.getDefaultTypeface(this));
        ((TextView) findViewById(R.id.am_cvv2Title_Tv)).setTypeface(FontHelper.getDefaultTypeface(this));
        ((TextView) findViewById(R.id.am_expireDateTitle_Tv)).setTypeface(FontHelper.getDefaultTypeface(this));

        // Starting focus for a new card. onResume later moves focus onto the PAN container.
        panInput.requestFocus();

        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One brand colour tints the underline backgrounds of all five inputs.
        final int filterColor = getResources().getColor(R.color.colorPrimary_SadadPay);
        panInput.getBackground().setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
        // Kept in a field so the saved-card item click can remove it and the manual-entry paths
        // (clear icon, tap, focus) can add it back.
        panWatcher = new PanTextWatcher(panInput);

        pin2Input.getBackground().setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
        // On API 21 and later, focusing the PIN or CVV field does not open the system keyboard;
        // the touch listeners below open the custom PinKeypad and CvvKeypad instead.
        if (Build.VERSION.SDK_INT >= 21) {
            pin2Input.setShowSoftInputOnFocus(false);
            cvv2Input.setShowSoftInputOnFocus(false);
        }
        cvv2Input.getBackground().setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
        expireMonthInput.getBackground().setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
        expireYearInput.getBackground().setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);

        panInput.addTextChangedListener(panWatcher);

        panInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bank icon is looked up again only when the edit starts at index 7 or
                // earlier. That covers the leading digits and a possible dash; later edits leave
                // the icon as it is.
                if (start <= 7)
                    panInput.setCompoundDrawablesWithIntrinsicBounds(
                            CardBrandHelper.getBankIcon(s.toString().replaceAll("-", ""), activity), 0, 0, 0);
            }
        });

        // Returns to manual entry: empties the PAN, re-attaches the formatter, drops the selected
        // card and clears PIN2. setCardInputsVisible(true) then also empties CVV and both expiry
        // fields.
        clearPanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panInput.setText(null);
                panInput.addTextChangedListener(panWatcher);
                selectedCard = null;

                panInput.requestFocus();
                pin2Input.setText(null);

                setCardInputsVisible(true);
            }
        });

        // While a saved card is selected, tapping the PAN field drops it and restores the
        // manual-entry inputs. The focus listener below does the same when focus arrives some
        // other way.
        panInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCard != null) {
                    selectedCard = null;
                    panInput.setText("");
                    panInput.addTextChangedListener(panWatcher);
                    setCardInputsVisible(true);
                }
            }
        });

        panInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && selectedCard != null) {
                    selectedCard = null;
                    panInput.setText("");
                    panInput.addTextChangedListener(panWatcher);
                    setCardInputsVisible(true);
                }
            }
        });

        clearPin2Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin2Input.setText(null);
                pin2Input.requestFocus();
            }
        });

        // Moves focus to the year field once the month holds two characters, e.g. after typing "0"
        // then "5".
        expireMonthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 2)
                    expireYearInput.requestFocus();
            }
        });

        // Created once and reused through displayDialog and hideDialog across every network step.
        // onDestroy drops it when the activity finishes.
        loadingDialog = new LoadingDialog(this);

        // Acts 200 ms after the click. The result is always CANCELED, and the activity finishes.
        // Back presses and the end of expiryTimer go through this same listener via performClick.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendResult2(ResultCode.CANCELED, null);
                        finish();
                    }
                }, 200);
            }
        });

        // Validation and the request chain start 200 ms after the click; validateInputs goes on to
        // proceedPayment only if every field passes.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        validateInputs();
                    }
                }, 200);
            }
        });

        // Timer creation is posted with zero delay, so it runs only after onCreate returns to the
        // main loop. Both timers are started only from dialog actions or server callbacks, which
        // come later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ticks every second for 59 s. For example, 7000 ms left gives second 7, shown as
                // "(07)", and 42000 ms gives "(42)". onFinish swaps to the icon typeface and
                // glyph, restores full alpha and enables resend. It uses views that
                // showActivationDialog assigns, so it must not fire before that dialog is built.
                resendTimer = new CountDownTimer(59000, 1000) {
                    @Override
                    public void onFinish() {
                        sendAgainIconText.setTypeface(FontHelper.getIconTypeface(View_MainActivity_SadadPay.this));
                        sendAgainIconText.setText("b");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            sendAgainTitleText.setAlpha(1.0f);

                        sendAgainLayout.setEnabled(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        sendAgainIconText.setTypeface(FontHelper.getDefaultTypeface(View_MainActivity_SadadPay.this));
                        Long second = millisUntilFinished / 1000;

                        sendAgainIconText.setText("(" + (second > 9 ? second : "0" + second) + ")");
                    }
                };

                // 600000 ms is ten minutes. Each tick shows mm:ss on the cancel button: 125000 ms
                // left gives second 125, minutes 2 and seconds 5, so the label shows "(02:05)"
                // after the fixed prefix. Calling start again restarts it from the full ten
                // minutes.
                expiryTimer = new CountDownTimer(600000, 1000) {
                    @Override
                    public void onFinish() {
                        cancelButton.performClick();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Long second = millisUntilFinished / 1000;
                        int minutes = (int) (second / 60);
                        int seconds = (int) (second % 60);

                        cancelButton.setText("انصراف (" + (minutes > 9 ? minutes : "0" + minutes) + ":" + (seconds > 9 ? seconds : "0" + seconds) + ")");
                    }
                };
            }
        }, 0);

        // PIN2 uses only the custom keypad, so focusing it closes any soft keyboard left open by
        // the PAN or expiry fields.
        pin2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    hideKeyboard();
            }
        });

        // On finger-up, opens PinKeypad with the current PIN. The value it returns replaces the
        // field text, and the caret moves to its end. Returning false lets the EditText still
        // handle the touch itself, for example taking focus.
        pin2Input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PinKeypad dialog = new PinKeypad(activity, pin2Input.getText().toString().trim(), new PinKeypad.PinCallback() {
                        @Override
                        public void onPinEntered(String value) {
                            pin2Input.setText(value);
                            pin2Input.setSelection(value.length());
                        }
                    });

                    displayDialog(dialog);
                    hideKeyboard();
                }
                return false;
            }
        });

        cvv2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    hideKeyboard();
            }
        });

        // Works like the PIN2 keypad. After a CVV is entered for a typed card, focus and the soft
        // keyboard move on to the expiry month; a saved card has no visible expiry, so focus stays
        // put.
        cvv2Input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CvvKeypad dialog = new CvvKeypad(activity, cvv2Input.getText().toString().trim(), new CvvKeypad.CvvCallback() {
                        @Override
                        public void onCvvEntered(String value) {
                            cvv2Input.setText(value);
                            cvv2Input.setSelection(value.length());
                            if (selectedCard == null) {
                                expireMonthInput.requestFocus();
                                showKeyboardDelayed(expireMonthInput);
                            }
                        }
                    });

                    displayDialog(dialog);
                    hideKeyboard();
                }
                return false;
            }
        });

        // The whole row acts as the save-card checkbox.
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddCard();
            }
        });
    }

    /**
     * Checks run in field order and stop at the first failure, so only one error marker is set per
     * press. PAN: dashes removed, 16 characters, digits only, and CardBrandHelper.isValidPan.
     * PIN2: 5 to 12 trimmed characters. CVV2: 3 or 4. Year: exactly 2. Month: 1 to 12. A saved
     * card skips the PAN, year and month checks. A one-digit month is padded, so "5" becomes "05"
     * and the expiry sent later is e.g. "2705".
     */
    private void validateInputs() {
        if (selectedCard == null) {
            String pan = panInput.getText().toString().replaceAll("-", "");
            if (!(TextUtils.getTrimmedLength(pan) == 16 && TextUtils.isDigitsOnly(pan) && CardBrandHelper.isValidPan(pan))) {
                panInput.setError(ErrorHelper.formatError("شماره کارت صحیح نیست", this));
                return;
            } else
                panInput.setError(null);
        }

        if (!(TextUtils.getTrimmedLength(pin2Input.getText()) >= 5 && TextUtils.getTrimmedLength(pin2Input.getText()) <= 12)) {
            pin2Input.setError(ErrorHelper.formatError("اطلاعات وارد شده صحیح نیست", this));
            return;
        } else
            pin2Input.setError(null);

        if (!(TextUtils.getTrimmedLength(cvv2Input.getText()) >= 3 && TextUtils.getTrimmedLength(cvv2Input.getText()) <= 4)) {
            cvv2Input.setError(ErrorHelper.formatError("اطلاعات وارد شده صحیح نیست", this));
            return;
        } else
            cvv2Input.setError(null);

        if (selectedCard == null) {
            if (TextUtils.getTrimmedLength(expireYearInput.getText()) != 2) {
                expireYearInput.setError(ErrorHelper.formatError("سال انقضای کارت صحیح نیست", this));
                return;
            } else
                expireYearInput.setError(null);
        }

        if (selectedCard == null) {
            if (TextUtils.getTrimmedLength(expireMonthInput.getText()) == 0 || Integer.parseInt(expireMonthInput.getText().toString()) == 0 || Integer.parseInt(expireMonthInput.getText().toString()) > 12) {
                expireMonthInput.setError(ErrorHelper.formatError("ماه انقضای کارت صحیح نیست", this));
                return;
            } else
                expireMonthInput.setError(null);

            if (TextUtils.getTrimmedLength(expireMonthInput.getText()) == 1)
                expireMonthInput.setText("0" + expireMonthInput.getText());
        }
        proceedPayment();
    }

    /**
     * Registration is inserted only when the user ticked save and the launch asked for SMS-based
     * saving. It happens when the stored registration is not for this phone or SMS is not yet
     * verified for it; onActivationSuccess2 then calls sendPayment itself. In every other case
     * payment is sent at once.
     */
    private void proceedPayment() {
        if (addCardChecked && saveCardWithSms) {
            if (!isCardSaved() || (!PaymentHelper.isSmsVerified(activity, phoneNumber)))
                requestRegistration();
            else
                sendPayment();
        } else
            sendPayment();
    }

    /**
     * True only when the stored phone is non-empty and equals the launch phone, a token is stored,
     * and the stored user id is not -1. A missing value or a different phone counts as not saved.
     */
    private boolean isCardSaved() {
        String phone = PaymentHelper.getPhoneNumber(this);
        return (!TextUtils.isEmpty(phone) && phone.equals(phoneNumber) && !TextUtils.isEmpty(PaymentHelper.getToken(this)) && (PaymentHelper.getUserId(this) != -1));
    }

    /**
     * Turning it on shows and shakes the SMS notice only when saveCardWithSms is set and the phone
     * is not verified. Turning it off always clears the animation and hides the notice.
     */
    private void toggleAddCard() {
        if (addCardChecked) {
            addCardCheckbox.setImageResource(R.drawable.ic_check_off);
            addCardChecked = false;
            addCardDescLayout.setAnimation(null);
            addCardDescLayout.setVisibility(View.INVISIBLE);
        } else {
            addCardCheckbox.setImageResource(R.drawable.ic_check_on);
            addCardChecked = true;
            if (saveCardWithSms && !PaymentHelper.isSmsVerified(this, phoneNumber)) {
                addCardDescLayout.setVisibility(View.VISIBLE);
                addCardDescLayout.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide from.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Null-safe, so it can be called for dialogs that were never created or were already cleared
     * in onDestroy.
     */
    private void hideDialog(Dialog dialog) {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Missing extras end the activity with FAILED_INIT. Missing keys inside the bundle take Bundle
     * defaults: null strings, 0 longs and false booleans. The amount is grouped, e.g. 1500000
     * shows as "1,500,000". The root check comes before the USB-debugging check; either one shows
     * a blocking dialog that ends with CANCELED. Only when both pass does initSdk run, and the
     * early return skips the dialog display.
     */
    private void readArguments(Bundle extras) {
        if (extras != null) {
            phoneNumber = extras.getString("phoneNumber");
            amount = extras.getLong("amount");
            orderId = extras.getLong("orderId");
            terminalId = extras.getString("terminalId");
            merchantId = extras.getString("merchantId");
            getTokenToAdvice = extras.getBoolean("getTokenToAdvice");
            saveCardWithSms = extras.getBoolean("saveCardWithSms");

            merchantTitleText.setText("پذیرنده: ");
            DecimalFormat mFormat = new DecimalFormat("#,###");
            amountText.setText(mFormat.format(amount) + " ریال");

            // A registered phone that still lacks SMS verification cannot offer saving here, so
            // both the checkbox row and its notice are removed from the layout.
            if (saveCardWithSms && isCardSaved() && !PaymentHelper.isSmsVerified(this, phoneNumber)) {
                addCardLayout.setVisibility(View.GONE);
                addCardDescLayout.setVisibility(View.GONE);
            }

            if (DeviceChecks.checkRoot && RootDetector.isRooted())
                messageDialog = new MessageDialog(this, getResources().getString(R.string.initFailed_deviceRoot), "خروج", false, new MessageDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        sendResult2(ResultCode.CANCELED, null);
                        finish();
                    }
                });
            else if (DeviceChecks.checkUsbDebugging && Settings.Secure.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1)
                messageDialog = new MessageDialog(this, getResources().getString(R.string.initFailed_usbDebugging), "تنظیمات", false, new MessageDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        try {
                            // Opens developer settings in a new task and finishes with CANCELED.
                            // If the settings screen cannot be opened, a toast with manual
                            // instructions is shown instead, and the result and finish are the
                            // same.
                            Intent myIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(myIntent);
                            sendResult2(ResultCode.CANCELED, Bundle.EMPTY);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(activity, getResources().getString(R.string.initFailed_usbDebugging_manual), Toast.LENGTH_LONG).show();
                            sendResult2(ResultCode.CANCELED, Bundle.EMPTY);
                            finish();
                        }
                    }
                });
            else {
                initSdk();
                return;
            }

            displayDialog(messageDialog);
        } else {
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * Shows the soft keyboard for the view 50 ms after the call, posted on that view.
     */
    private void showKeyboardDelayed(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 50);
    }

    /**
     * Replaces any earlier activation dialog. With SMS, the description resource has "x" replaced
     * by the phone number; otherwise the email text is used. The resend control starts disabled
     * and faded while resendTimer counts down 59 s. A non-blank code is stored in activationCode
     * and sent. Cancel ends with CANCELED. Resend calls requestRegistration, whose success builds
     * this dialog again.
     */
    private void showActivationDialog(boolean isPasswordViaSms) {
        Logger.log(String.format("showRegisterActivationDialog(%s)", isPasswordViaSms));
        hideDialog(activationDialog);
        activationDialog = new ActivationDialog(this, isPasswordViaSms ?
                getResources().getString(R.string.activation_description_sms).replace("x", phoneNumber) :
                getResources().getString(R.string.activation_description_email));
        displayDialog(activationDialog);

        EditText activationInput = (EditText) activationDialog.findViewById(R.id.ds_activation_Et);
        LinearLayout activationConfirmButton = (LinearLayout) activationDialog.findViewById(R.id.ll_dlg_sms_confirm);
        LinearLayout activationCancelButton = (LinearLayout) activationDialog.findViewById(R.id.ll_dlg_sms_cancel);

        sendAgainLayout = (LinearLayout) activationDialog.findViewById(R.id.ds_sendAgainRoot_Ll);
        sendAgainTitleText = activationDialog.findViewById(R.id.ds_sendAgainTitle_Tv);
        sendAgainIconText = activationDialog.findViewById(R.id.ds_sendAgainIcon_Tv);

        resendTimer.start();
        sendAgainLayout.setEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            sendAgainTitleText.setAlpha(0.2f);

        activationConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activationInput.getText().toString().trim().length() > 0) {
                    activationInput.setError(null);
                    activationCode = activationInput.getText().toString().trim();
                    hideDialog(activationDialog);
                    displayDialog(loadingDialog);
                    sendActivationCode();
                } else
                    activationInput.setError(ErrorHelper.formatError(getString(R.string.error_enterActivationCode), activity));
            }
        });

        activationCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult2(ResultCode.CANCELED, null);
                finish();
            }
        });

        sendAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_activationCodeResent), Toast.LENGTH_SHORT).show();
                requestRegistration();
            }
        });
    }

    /**
     * Skips show when the dialog is already visible, so repeated calls for the shared loading
     * dialog do not stack.
     */
    private void displayDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * Sends the token and signature from the payment-request step together with the terminal id to
     * the verify call. onVerifyRequestFailedRetry resends this with pendingRequest.
     */
    private void sendPaymentRequest(PaymentParams paymentParams) {
        TokenRequest request = new TokenRequest(activity, paymentParams.getToken(), paymentParams.getSignature(), terminalId);
        RestClient2.verifyRequest(this, request, this);
    }

    /**
     * Combines the ticket from the previous step with the launch terminal, merchant, amount and
     * order id.
     */
    private void sendTicketRequest(TicketResponse ticketResponse) {
        TicketRequest request = new TicketRequest(activity, terminalId, merchantId, amount, ticketResponse.getTicket(), orderId);
        RestClient2.sendRequest(this, request, this);
    }

    /**
     * With true, CVV, expiry and the save row become visible and their text is cleared. If save is
     * ticked and the phone is unverified, the notice is shown and shaken, and the early return
     * keeps it visible. With false, only expiry and the save row are hidden, because a saved card
     * still needs CVV2. Every other path ends with the notice hidden.
     */
    private void setCardInputsVisible(boolean isVisible) {
        if (isVisible) {
            cvv2Layout.setVisibility(View.VISIBLE);
            cvv2Input.setText("");
            expireDateLayout.setVisibility(View.VISIBLE);
            expireMonthInput.setText("");
            expireYearInput.setText("");
            addCardLayout.setVisibility(View.VISIBLE);
            if (addCardChecked) {
                if (!PaymentHelper.isSmsVerified(this, phoneNumber)) {
                    addCardDescLayout.setVisibility(View.VISIBLE);
                    addCardDescLayout.startAnimation(shakeAnimation);
                }
                return;
            }
        } else {
            expireDateLayout.setVisibility(View.INVISIBLE);
            addCardLayout.setVisibility(View.INVISIBLE);
        }
        addCardDescLayout.setAnimation(null);
        addCardDescLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the same request as sendPaymentRequest but sends it to the inquiry call; used when
     * getTokenToAdvice is set and by the inquiry retry timer.
     */
    private void sendTokenRequest(PaymentParams paymentParams) {
        TokenRequest request = new TokenRequest(activity, paymentParams.getToken(), paymentParams.getSignature(), terminalId);
        RestClient2.inquiryRequest(this, request, this);
    }

    /**
     * true clears FLAG_SECURE and false sets it. onCreate passes false, so the entry form is
     * protected from screenshots. The receipt after verify and onDestroy pass true to remove the
     * flag.
     */
    private void setSecureFlag(boolean isEnabled) {
        if (isEnabled)
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Entry point of the request chain and of its server-time retries. The stored server time is
     * blanked before the fetch; onServerTimeSuccess2 stores the new value that sendPayment later
     * sends.
     */
    private void initSdk() {
        Logger.log("init()");
        displayDialog(loadingDialog);
        PaymentHelper.setServerTime(activity, "");
        RestClient2.getServerTime(this, this);
    }

    /**
     * The answer comes to onVerifyMerchantSuccess2, or to the merchant failure handlers, which
     * call this again until verifyMerchantRetries reaches maxAttempts.
     */
    private void requestMerchantInfo() {
        MerchantRequest merchantRequest = new MerchantRequest(activity, terminalId, merchantId);
        RestClient2.verifyMerchant(activity, merchantRequest, this);
    }

    /**
     * Sends client id, a zero long and the launch phone. On success the activation dialog appears;
     * both failure handlers retry against registerRetries.
     */
    private void requestRegistration() {
        displayDialog(loadingDialog);
        RegisterRequest registerRequest = new RegisterRequest(PaymentHelper.getClientId(activity), 0L, phoneNumber);
        RestClient2.register(activity, registerRequest, this);
    }

    /**
     * Used when there is no matching stored registration. It activates with a fixed code literal
     * instead of one the user typed, plus device info, device id and the PaymentCallback key. It
     * shares activationRetries with sendActivationCode, and it stops resendTimer first.
     */
    private void sendBaleRegister() {
        displayDialog(loadingDialog);
        resendTimer.cancel();

        // result unused
        RestClient.getCallback();
        ActivationRequest activationRequest = new ActivationRequest(PaymentHelper.getClientId(activity), 0L, phoneNumber,
                "00000", PaymentHelper.getDeviceInfo(), PaymentHelper.getDeviceId(activity), PaymentCallback.getKey(), "");
        RestClient2.baleRegister(activity, activationRequest, this);
    }

    /**
     * Sends the code from the activation dialog with the same device fields as sendBaleRegister.
     * onActivationTimeout calls this again for a retry, and onActivationSuccess2 moves on to
     * payment.
     */
    private void sendActivationCode() {
        displayDialog(loadingDialog);
        resendTimer.cancel();

        // result unused
        RestClient.getCallback();
        ActivationRequest activationRequest = new ActivationRequest(PaymentHelper.getClientId(activity), 0L, phoneNumber,
                activationCode, PaymentHelper.getDeviceInfo(), PaymentHelper.getDeviceId(activity), PaymentCallback.getKey(), "");
        RestClient2.activate(activity, activationRequest, this);
    }

    /**
     * Reads the fields again on every call, so a retry from onTicketFailedTimeout sends the
     * current inputs. PAN and expiry use the same formats as sendAddCardRequest. The saved card's
     * id, or an empty string, says which card to charge; the stored server time and the literal 4
     * are sent too.
     */
    private void sendPayment() {
        displayDialog(loadingDialog);

        PaymentRequest paymentRequest = new PaymentRequest(activity,
                pin2Input.getText().toString().trim(),
                panInput.getText().toString().trim().replaceAll("-", ""),
                expireYearInput.getText().toString().trim() + expireMonthInput.getText().toString().trim(),

                cvv2Input.getText().toString().trim(), amount, PaymentHelper.getServerTime(activity), selectedCard != null ? selectedCard.getCardId() : "", 4);

        RestClient2.getTicket(this, paymentRequest, this);
    }

    /**
     * Resends the same code while activationRetries stays below maxAttempts. The third timeout
     * ends the activity with FAILED_INIT.
     */
    @Override
    public void onActivationTimeout() {
        Logger.log("onActivationFailed_Timeout()");

        if (++activationRetries < maxAttempts)
            sendActivationCode();
        else {
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * -1 is fatal. 1 shows a toast, reopens the dialog and calls resendTimer.onFinish directly, so
     * resend is enabled at once. 2 shows a different toast, reopens the dialog and restarts the
     * 59-second lock. Any other value only logs, and the loading dialog stays up.
     */
    @Override
    public void onActivationFailedInternal(int error) {
        Logger.log("onActivationFailed_Internal()");

        switch (error) {
            case -1:
                sendResult2(View_MainActivity_SadadPay.ResultCode.FAILED_INIT, null);
                finish();
                break;

            case 1:
                Toast.makeText(this, "زمان فعال\u200cسازی از طریق این کد سپری شده است", Toast.LENGTH_LONG).show();
                hideDialog(loadingDialog);
                displayDialog(activationDialog);
                resendTimer.onFinish();
                break;

            case 2:
                Toast.makeText(this, "کد فعال\u200cسازی نامعتبر است", Toast.LENGTH_LONG).show();
                hideDialog(loadingDialog);
                displayDialog(activationDialog);
                resendTimer.start();
                break;
        }
    }

    /**
     * Only sets the result; every caller calls finish itself. SUCCESS returns early with code 0
     * and an Intent built from the given bundle. Every other value goes through the shared
     * setResult with no data, so their bundle argument is ignored.
     */
    public void sendResult2(ResultCode resultCode, Bundle bundle) {
        Logger.log("sendResult(" + resultCode.toString() + ")");

        int code = -1;
        switch (resultCode) {
            case CANCELED:
                code = -1;
                break;

            case SUCCESS:
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                setResult(0, returnIntent);
                return;

            case FAILED_INIT:
                code = 1;
                break;

            case FAILED_MERCHANT:
                code = 2;
                break;

            case FAILED_PAYMENT:
                code = 3;
                break;
        }
        setResult(code, null);
    }

    /**
     * Stores the token, the user id parsed as a long, and the phone. It installs a PaymentCallback
     * built from the new token and marks SMS as verified for this phone, so later isCardSaved and
     * isSmsVerified checks pass. It then goes straight on to payment with the inputs already
     * entered.
     */
    @Override
    public void onActivationSuccess2(ActivationResponse activationResponse) {
        Logger.log("onActivationSuccess()");

        activationRetries = 0;
        PaymentHelper.setToken(activity, activationResponse.getToken());
        PaymentHelper.setUserId(activity, Long.parseLong(activationResponse.getUserId()));
        PaymentHelper.setPhoneNumber(activity, phoneNumber);
        RestClient.setCallback(new PaymentCallback(activationResponse.getToken()));
        PaymentHelper.setSmsVerified(this, phoneNumber);

        sendPayment();
    }

    /**
     * Only resets the counter; the receipt is already on screen.
     */
    @Override
    public void onAddCardSuccess2(AddCardResponse addCardResponse) {
        Logger.log("onAddCardSuccess()");
        addCardRetries = 0;
    }

    /**
     * Ends the start-up chain: the loading dialog closes and the ten-minute countdown begins. The
     * suggestion adapter uses threshold 1, so one typed character can list saved cards.
     */
    @Override
    public void onGetCardListSuccess2(CardListResponse cardListResponse) {
        Logger.log("onGetCardListSuccess()");
        cardListRetries = 0;
        cardList = cardListResponse.getCards();
        hideDialog(loadingDialog);
        expiryTimer.start();
        suggestionAdapter = new CardSuggestionAdapter(this, panInput, cardList);
        panInput.setAdapter(suggestionAdapter);
        panInput.setThreshold(1);

        // Setting the same text again makes the field run its watchers and autocomplete filtering
        // again, so suggestions can reappear on touch. The caret is saved and restored because
        // setText resets the selection. Returning false keeps normal touch handling.
        panInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int caret = panInput.getSelectionStart();
                panInput.setText(panInput.getText());
                panInput.setSelection(caret);
                return false;
            }
        });

        // Choosing a suggestion removes panWatcher, hides the keyboard, stores the card and hides
        // the expiry and save inputs. It clears PIN2 and any PAN error so the user re-enters the
        // PIN for the chosen card.
        panInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                panInput.removeTextChangedListener(panWatcher);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(panInput.getWindowToken(), 0);
                selectedCard = suggestionAdapter.getItem(i);

                setCardInputsVisible(false);
                pin2Input.setText("");
                panInput.setError(null);
                addCardDescLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * For a typed card with save ticked, the add-card request is sent alongside, and the receipt
     * is shown without waiting for its answer.
     */
    @Override
    public void onInquiryRequestSuccess2(InquiryResponse inquiryResponse) {
        Logger.log("onInquiryRequestSuccess()");
        hideDialog(loadingDialog);

        if (addCardChecked && selectedCard == null)
            sendAddCardRequest();
        receiptDialog = new ReceiptDialog(this, inquiryResponse);
        displayDialog(receiptDialog);
    }

    /**
     * pendingRequest is kept so the delayed retry handlers can resend the same parameters.
     */
    @Override
    public void onRequestSuccess2(PaymentParams paymentParams) {
        Logger.log("onRequestSuccess()");
        pendingRequest = paymentParams;
        if (getTokenToAdvice)
            sendTokenRequest(paymentParams);
        else
            sendPaymentRequest(paymentParams);
    }

    /**
     * Resets the ticket counter before the ticket moves on to sendTicketRequest.
     */
    @Override
    public void onTicketSuccess2(TicketResponse ticketResponse) {
        Logger.log("onTicketSuccess()");
        ticketRetries = 0;
        sendTicketRequest(ticketResponse);
    }

    /**
     * Same as the inquiry success, except that FLAG_SECURE is cleared before the receipt is shown.
     */
    @Override
    public void onVerifyRequestSuccess2(VerifyResponse verifyResponse) {
        Logger.log("onVerifyRequestSuccess()");
        hideDialog(loadingDialog);

        if (addCardChecked && selectedCard == null)
            sendAddCardRequest();
        receiptDialog = new ReceiptDialog(this, verifyResponse);
        setSecureFlag(true);
        displayDialog(receiptDialog);
    }

    /**
     * An invalid merchant ends with FAILED_MERCHANT. A valid one sets the title and shows the
     * decoded logo only when one is sent. With no matching stored registration, sendBaleRegister
     * runs. Otherwise the stored token is installed. If SMS saving is pending verification, the
     * card list is skipped and the form opens at once; if not, saved cards are fetched. The
     * loading dialog stays up on the paths that send another request.
     */
    @Override
    public void onVerifyMerchantSuccess2(MerchantResponse merchantResponse) {
        Logger.log("onVerifyMerchantSuccess()");

        if (merchantResponse.getMerchant().isValid()) {
            merchantTitleText.setText(getString(R.string.label_merchant) + " " + merchantResponse.getMerchant().getName());
            if (merchantResponse.getMerchant().getLogo() != null) {
                merchantLogo.setVisibility(View.VISIBLE);
                merchantLogo.setImageBitmap(decodeBase64Bitmap(merchantResponse.getMerchant().getLogo()));
            } else
                merchantLogo.setVisibility(View.GONE);

            if (!isCardSaved())
                sendBaleRegister();
            else {
                RestClient.setCallback(new PaymentCallback(PaymentHelper.getToken(activity)));
                if (saveCardWithSms && !PaymentHelper.isSmsVerified(this, phoneNumber)) {
                    hideDialog(loadingDialog);
                    expiryTimer.start();
                } else
                    requestCardList();
            }
        } else {
            hideDialog(loadingDialog);
            Log.d("SADAD SDK", "RESULT_2 <-> Not Valid Merchant or Terminal");
            sendResult2(ResultCode.FAILED_MERCHANT, null);
            finish();
        }
    }

    /**
     * Shows the server's message. The action callback is empty, so the entered data stays on
     * screen for another try. The shared retry counter is reset, and the countdown restarts from
     * ten minutes.
     */
    @Override
    public void onInquiryRequestFailedMessage(String errorMessage) {
        Logger.log("onInquiryRequestFailed_Message()");
        inquiryRetries = 0;
        hideDialog(loadingDialog);
        expiryTimer.start();
        messageDialog = new MessageDialog(this, errorMessage, "بازگشت", true, new MessageDialog.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
        displayDialog(messageDialog);
    }

    /**
     * Only logs; by this point the payment receipt has been shown.
     */
    @Override
    public void onAddCardFailedInternal() {
        Logger.log("onAddCardFailed_Internal()");
    }

    /**
     * The error code is ignored; any internal failure ends with FAILED_INIT.
     */
    @Override
    public void onBaleRegisterFailedInternal(int error) {
        Logger.log("onBaleRegisterFailed_Internal()");
        sendResult2(View_MainActivity_SadadPay.ResultCode.FAILED_INIT, null);
        finish();
    }

    /**
     * Stores the same data as onActivationSuccess2 but does not mark SMS as verified. Without SMS
     * saving it loads saved cards. With SMS saving it opens the form with an empty card list and
     * starts the countdown.
     */
    @Override
    public void onBaleRegisterSuccess2(ActivationResponse activationResponse) {
        Logger.log("onBaleRegisterSuccess()");

        activationRetries = 0;
        PaymentHelper.setToken(activity, activationResponse.getToken());
        PaymentHelper.setUserId(activity, Long.parseLong(activationResponse.getUserId()));
        PaymentHelper.setPhoneNumber(activity, phoneNumber);
        RestClient.setCallback(new PaymentCallback(activationResponse.getToken()));

        if (!saveCardWithSms)
            requestCardList();
        else {
            hideDialog(loadingDialog);
            expiryTimer.start();
        }
    }

    /**
     * The server time is stored before the merchant step so that sendPayment can send it later.
     */
    @Override
    public void onServerTimeSuccess2(String serverTime) {
        Logger.log(String.format("onServerTimeSuccess(%s)", serverTime));
        serverTimeRetries = 0;
        PaymentHelper.setServerTime(activity, serverTime);
        requestMerchantInfo();
    }

    /**
     * Resends the card with the current field values up to three times in total, then stops
     * without any message.
     */
    @Override
    public void onAddCardFailedTimeout() {
        Logger.log("onAddCardFailed_Timeout()");
        if (++addCardRetries < maxAttempts)
            sendAddCardRequest();
    }

    /**
     * Resets inquiryRetries, because the verify retries share that counter with the inquiry
     * retries.
     */
    @Override
    public void onVerifyRequestFailedMessage(String errorMessage) {
        Logger.log("onVerifyRequestFailed_Message()");
        inquiryRetries = 0;
        hideDialog(loadingDialog);
        expiryTimer.start();
        messageDialog = new MessageDialog(this, errorMessage, "بازگشت", true, new MessageDialog.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
        displayDialog(messageDialog);
    }

    /**
     * Decodes with Base64.DEFAULT. BitmapFactory returns null when the bytes are not an image, and
     * setImageBitmap(null) leaves the logo view empty.
     */
    Bitmap decodeBase64Bitmap(String base64Bitmap) {
        byte[] b = Base64.decode(base64Bitmap.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Counts against activationRetries, the same counter the user-code activation uses.
     */
    @Override
    public void onBaleRegisterFailedTimeout() {
        Logger.log("onBaleRegisterFailed_Timeout()");
        if (++activationRetries < maxAttempts)
            sendBaleRegister();
        else {
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * Not fatal: the form opens without suggestions, and the countdown starts. The timeout handler
     * also ends here once its attempts are used up.
     */
    @Override
    public void onGetCardListFailedInternal() {
        Logger.log("onGetCardListFailed_Internal()");
        hideDialog(loadingDialog);
        expiryTimer.start();
    }

    /**
     * After three timed-out requests it falls back to the internal-failure path instead of ending
     * the activity.
     */
    @Override
    public void onGetCardListFailedTimeout() {
        Logger.log("onGetCardListFailed_Timeout()");
        if (++cardListRetries < maxAttempts)
            requestCardList();
        else
            onGetCardListFailedInternal();
    }

    /**
     * The delay is read from retryDelays at inquiryRetries, and the counter grows only after the
     * scheduled resend runs. Successive retries therefore wait 1, 3, 3, 5, 5, 7 and 9 seconds.
     * When the counter reaches 7, the error dialog appears and leaving it returns FAILED_PAYMENT.
     * The task runs on a java.util.Timer thread.
     */
    @Override
    public void onInquiryRequestFailedRetry() {
        Logger.log("onInquiryRequestFailed_Retry()");

        if (inquiryRetries < retryDelays.length) {
            new java.util.Timer().schedule(new java.util.TimerTask() {
                                               @Override
                                               public void run() {
                                                   sendTokenRequest(pendingRequest);
                                                   inquiryRetries++;
                                               }
                                           },
                    retryDelays[inquiryRetries] * 1000);
        } else {
            hideDialog(loadingDialog);
            messageDialog = new MessageDialog(this, getResources().getString(R.string.transactionFailed_serverError), "خروج", false, new MessageDialog.ActionCallback() {
                @Override
                public void onAction() {
                    sendResult2(ResultCode.FAILED_PAYMENT, null);
                    finish();
                }
            });
            displayDialog(messageDialog);
        }
    }

    /**
     * No retry: the loading dialog closes, and leaving the error dialog returns FAILED_PAYMENT.
     */
    @Override
    public void onInquiryRequestFailedTerminate() {
        Logger.log("onInquiryRequestFailed_Terminate()");

        hideDialog(loadingDialog);
        messageDialog = new MessageDialog(this, getResources().getString(R.string.transactionFailed_serverError), "خروج", false, new MessageDialog.ActionCallback() {
            @Override
            public void onAction() {
                sendResult2(ResultCode.FAILED_PAYMENT, null);
                finish();
            }
        });
        displayDialog(messageDialog);
    }

    /**
     * Both register failure kinds count against registerRetries, and nothing shown here resets it,
     * so the limit covers the activity's whole life, resends included.
     */
    @Override
    public void onRegisterFailedTimeout() {
        Logger.log("onRegisterFailed_Timeout()");
        if (++registerRetries < maxAttempts)
            requestRegistration();
        else {
            hideDialog(loadingDialog);
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    @Override
    public void onRegisterFailedInternal() {
        Logger.log("onRegisterFailed_Internal()");
        if (++registerRetries < maxAttempts)
            requestRegistration();
        else {
            hideDialog(loadingDialog);
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * An empty phone string selects the email wording; any other value selects the SMS wording
     * with the number filled in.
     */
    @Override
    public void onRegisterSuccess2() {
        Logger.log("onRegisterSuccess()");
        hideDialog(loadingDialog);
        showActivationDialog(!phoneNumber.equals(""));
    }

    /**
     * Ends the payment with the generic server-error dialog; leaving it returns FAILED_PAYMENT.
     */
    @Override
    public void onRequestFailed2() {
        Logger.log("onRequestFailed()");

        hideDialog(loadingDialog);
        messageDialog = new MessageDialog(this, getResources().getString(R.string.transactionFailed_serverError), "خروج", false, new MessageDialog.ActionCallback() {
            @Override
            public void onAction() {
                sendResult2(ResultCode.FAILED_PAYMENT, null);
                finish();
            }
        });
        displayDialog(messageDialog);
    }

    /**
     * A retry runs initSdk again, which shows the loading dialog and blanks the stored time before
     * asking again.
     */
    @Override
    public void onServerTimeFailedTimeout() {
        Logger.log("onServerTimeFailed_Timeout()");
        if (++serverTimeRetries < maxAttempts)
            initSdk();
        else {
            hideDialog(loadingDialog);
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    @Override
    public void onServerTimeFailedInternal() {
        Logger.log("onServerTimeFailed_Internal()");
        if (++serverTimeRetries < maxAttempts)
            initSdk();
        else {
            hideDialog(loadingDialog);
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * A retry runs sendPayment again, so the ticket is requested again with the current inputs.
     * After three sends the activity ends with FAILED_INIT.
     */
    @Override
    public void onTicketFailedTimeout() {
        Logger.log("onTicketFailed_Timeout()");
        if (++ticketRetries < maxAttempts)
            sendPayment();
        else {
            sendResult2(ResultCode.FAILED_INIT, null);
            finish();
        }
    }

    /**
     * Back goes through the cancel button, so it has the same 200 ms delay and CANCELED result.
     */
    @Override
    public void onBackPressed() {
        cancelButton.performClick();
    }

    /**
     * requestWindowFeature must come before setContentView. activity is assigned before bindViews,
     * whose listeners and typefaces use it. readArguments runs last because it writes to the bound
     * views and may start the request chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setSecureFlag(false);
        setContentView(R.layout.activity_sadadpay);
        activity = this;

        bindViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null)
            getActionBar().hide();

        readArguments(getIntent().getExtras());
    }

    /**
     * Clears FLAG_SECURE and cancels the timers; the null checks cover a destroy before the posted
     * timer setup has run. Dialogs are dismissed and dropped only when the activity is finishing.
     */
    @Override
    protected void onDestroy() {
        setSecureFlag(true);
        Logger.log("onDestroy()");
        super.onDestroy();

        if (expiryTimer != null)
            expiryTimer.cancel();
        if (resendTimer != null)
            resendTimer.cancel();

        if (isFinishing()) {
            hideDialog(loadingDialog);
            loadingDialog = null;
            hideDialog(activationDialog);
            activationDialog = null;
            hideDialog(messageDialog);
            messageDialog = null;
            hideDialog(receiptDialog);
            receiptDialog = null;
        }
    }

    /**
     * Plays the exit animation pair when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.come_out, R.anim.go_in);
    }

    /**
     * Moves focus from the PAN field to its container, so focus is no longer on the PAN field when
     * the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.come_in, R.anim.go_out);

        panInput.clearFocus();
        findViewById(R.id.am_pan_rl).requestFocus();
    }

    /**
     * Unlike the timeout path, an internal ticket failure is not retried.
     */
    @Override
    public void onTicketFailedInternal() {
        Logger.log("onTicketFailed_Internal()");
        sendResult2(ResultCode.FAILED_INIT, null);
        finish();
    }

    /**
     * After three attempts the merchant is treated as failed, and the activity returns
     * FAILED_MERCHANT.
     */
    @Override
    public void onVerifyMerchantFailedTimeout() {
        Logger.log("onVerifyMerchantFailed_Timeout()");
        if (++verifyMerchantRetries < maxAttempts)
            requestMerchantInfo();
        else {
            hideDialog(loadingDialog);
            Log.d("SADAD SDK", "RESULT_2 <-> Server Timeout");
            sendResult2(ResultCode.FAILED_MERCHANT, null);
            finish();
        }
    }

    /**
     * Shares verifyMerchantRetries with the timeout handler, so mixed failure kinds add up to the
     * same three attempts.
     */
    @Override
    public void onVerifyMerchantFailedInternal() {
        Logger.log("onVerifyMerchantFailed_Internal()");
        if (++verifyMerchantRetries < maxAttempts)
            requestMerchantInfo();
        else {
            hideDialog(loadingDialog);
            Log.d("SADAD SDK", "RESULT_2 <-> Server Internal Error");
            sendResult2(ResultCode.FAILED_MERCHANT, null);
            finish();
        }
    }

    /**
     * Uses the same delay table and the same shared counter as the inquiry retry, but resends the
     * verify call with pendingRequest. After seven retries the error dialog appears, and leaving
     * it returns FAILED_PAYMENT.
     */
    @Override
    public void onVerifyRequestFailedRetry() {
        Logger.log("onVerifyRequestFailed_Retry()");

        if (inquiryRetries < retryDelays.length) {
            new java.util.Timer().schedule(new java.util.TimerTask() {
                                               @Override
                                               public void run() {
                                                   sendPaymentRequest(pendingRequest);
                                                   inquiryRetries++;
                                               }
                                           },
                    retryDelays[inquiryRetries] * 1000);
        } else {
            hideDialog(loadingDialog);
            messageDialog = new MessageDialog(this, getResources().getString(R.string.transactionFailed_serverError), "خروج", false, new MessageDialog.ActionCallback() {
                @Override
                public void onAction() {
                    sendResult2(ResultCode.FAILED_PAYMENT, null);
                    finish();
                }
            });
            displayDialog(messageDialog);
        }
    }

    /**
     * Same ending as the inquiry terminate: no retry, and leaving the dialog returns
     * FAILED_PAYMENT.
     */
    @Override
    public void onVerifyRequestFailedTerminate() {
        Logger.log("onVerifyRequestFailed_Terminate()");
        hideDialog(loadingDialog);
        messageDialog = new MessageDialog(this, getResources().getString(R.string.transactionFailed_serverError), "خروج", false, new MessageDialog.ActionCallback() {
            @Override
            public void onAction() {
                sendResult2(ResultCode.FAILED_PAYMENT, null);
                finish();
            }
        });
        displayDialog(messageDialog);
    }
}
