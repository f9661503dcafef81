/*
 * Specialises the shared keypad for the card's second PIN. Confirmed digits are forwarded to the
 * caller's callback.
 */
package ir.draritra.paymentmodule.ui;

import android.app.Activity;

import ir.draritra.paymentmodule.R;

/**
 * Keypad of the card's second PIN, at most 12 digits.
 */
public class PinKeypad extends KeypadDialog {

    public interface PinCallback {
        void onPinEntered(String value);
    }

    private final PinCallback callback;

    public PinKeypad(Activity activity, String pin, PinCallback callback) {
        // The 12 passed here is the digit cap, so any digits past the twelfth in the initial PIN
        // are dropped.
        super(activity, R.string.sadad_keypad_pin2, pin, 12);
        this.callback = callback;
    }

    @Override
    void onEntered(String value) {
        callback.onPinEntered(value);
    }
}
