/*
 * Specialises the shared keypad for CVV2 entry: the base dialog collects up to four digits and, on
 * confirm, calls onEntered, which hands the value to the caller's callback.
 */
package ir.draritra.paymentmodule.ui;

import android.app.Activity;

import ir.draritra.paymentmodule.R;

/**
 * Keypad of the card's CVV2, at most 4 digits.
 */
public class CvvKeypad extends KeypadDialog {

    public interface CvvCallback {
        void onCvvEntered(String value);
    }

    private final CvvCallback callback;

    public CvvKeypad(Activity activity, String cvv, CvvCallback callback) {
        // The field's current CVV2 seeds the keypad; the base class skips any non-digits in it.
        super(activity, R.string.sadad_keypad_cvv2, cvv, 4);
        this.callback = callback;
    }

    @Override
    void onEntered(String value) {
        callback.onCvvEntered(value);
    }
}
