/*
 * Converts dp to whole pixels by scaling with densityDpi/160. For example, 10 dp at 480 dpi gives
 * 30.
 */
package ir.zallenex.sdk_map.wrapper;

import android.content.Context;

public class DensityConverter {


    public int toPixels(Context context, float dip) {
        return (int) (dip * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }
}
