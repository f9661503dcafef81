/*
 * Replaces what a secret field shows with a view of the same length in which every position reads
 * as a bullet, leaving the field's own text untouched. Because the length follows the source,
 * cursor and selection positions still line up with the real characters.
 */
package ir.draritra.paymentmodule.Helper;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Arrays;

/**
 * Shows every character of a secret field (second PIN, CVV2) as a bullet, with no glimpse of the
 * last one typed.
 */
public class MaskTransformation implements TransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
            @Override
            public int length() {
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return '\u2022';
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Cut from the all-bullet string, so any slice is bullets too: subSequence(1, 3)
                // of a four-character entry gives two bullets.
                return toString().subSequence(start, end);
            }

            @Override
            public String toString() {
                char[] bullets = new char[source.length()];
                Arrays.fill(bullets, '\u2022');
                return new String(bullets);
            }
        };
    }

    /**
     * Nothing to do here, since the mask does not depend on focus.
     */
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) {
    }
}
