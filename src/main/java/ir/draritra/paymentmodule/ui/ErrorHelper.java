/*
 * Colours a whole message in the module's error colour so the payment screen can show it as a
 * field error.
 */
package ir.draritra.paymentmodule.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import ir.draritra.paymentmodule.R;

/**
 * Field errors of the payment screen, in the module's error colour.
 */
public class ErrorHelper {

    public static CharSequence formatError(String message, Context context) {
        SpannableString error = new SpannableString(message);
        // The span runs from 0 to message.length(), covering the full text, and the colour is
        // looked up from resources on each call.
        error.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sadad_error)), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return error;
    }
}
