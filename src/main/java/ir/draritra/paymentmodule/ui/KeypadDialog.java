/*
 * Holds the typed digits in one StringBuilder that the digit keys, the delete key and the initial
 * value all change, and shows it through a masking transformation. Digits pass through append,
 * which keeps the digit check and the length cap in one place. Confirming dismisses the dialog and
 * passes the final text to onEntered, which each subclass forwards to its own callback. The digit
 * keys are found by walking the key layout rather than by id.
 */
package ir.draritra.paymentmodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.Helper.MaskTransformation;
import ir.draritra.paymentmodule.R;

/**
 * Digit keypad of a secret field (PinKeypad, CvvKeypad), so its digits never pass through the
 * system keyboard. It starts from the field's value, takes at most maxLength digits, and hands the
 * value on when confirmed.
 */
abstract class KeypadDialog extends Dialog {

    /**
     * The only store of the entered digits. append keeps it at or below maxLength, and the delete
     * key only shortens it.
     */
    private final StringBuilder value = new StringBuilder();
    private final TextView valueText;
    private final int maxLength;

    KeypadDialog(Context context, int title, String initialValue, int maxLength) {
        super(context);
        this.maxLength = maxLength;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sadad_dialog_keypad);

        TextView titleText = (TextView) findViewById(R.id.sadad_keypad_title_Tv);
        titleText.setTypeface(FontHelper.getDefaultTypeface(context));
        titleText.setText(title);
        valueText = (TextView) findViewById(R.id.sadad_keypad_value_Tv);
        valueText.setTransformationMethod(new MaskTransformation());
        // The initial value goes through append, so non-digits are dropped and the result is cut
        // to maxLength. For example, "12a345" with maxLength 4 becomes "1234": 1 and 2 are added,
        // a is skipped, 3 and 4 are added, then the cap stops the loop.
        append(initialValue);

        // The key layout is walked recursively, so digit buttons may sit in nested rows.
        bindDigitKeys((ViewGroup) findViewById(R.id.sadad_keypad_keys_Ll));
        findViewById(R.id.sadad_keypad_delete_Bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete on an empty value does nothing rather than throwing.
                if (value.length() > 0)
                    value.setLength(value.length() - 1);
                valueText.setText(value);
            }
        });
        Button confirmButton = (Button) findViewById(R.id.sadad_keypad_confirm_Bt);
        confirmButton.setTypeface(FontHelper.getDefaultTypeface(context));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onEntered runs, so the callback receives the
                // final value after the keypad has begun closing.
                dismiss();
                onEntered(value.toString());
            }
        });
    }

    abstract void onEntered(String value);

    private void append(CharSequence digits) {
        // The loop stops once maxLength digits are held, so key presses past the limit are
        // ignored.
        for (int i = 0; i < digits.length() && value.length() < maxLength; i++) {
            if (Character.isDigit(digits.charAt(i)))
                value.append(digits.charAt(i));
        }
        // The masked view is refreshed even when nothing was added.
        valueText.setText(value);
    }

    /**
     * Every button labelled with one digit types that digit.
     */
    private void bindDigitKeys(ViewGroup keys) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            // Containers are searched and not bound themselves; only leaf buttons can become keys.
            if (key instanceof ViewGroup)
                bindDigitKeys((ViewGroup) key);
            else if (key instanceof Button && ((Button) key).getText().toString().matches("\\d")) {
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label goes through append, so the same digit check and length cap
                        // apply as for the initial value.
                        append(((Button) v).getText());
                    }
                });
            }
        }
    }
}
