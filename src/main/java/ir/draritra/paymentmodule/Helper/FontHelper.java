package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the payment screen: the system sans-serif for text, its bold face for the
 * resend row's icon text.
 */
public class FontHelper {

    public static Typeface getDefaultTypeface(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    public static Typeface getIconTypeface(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
