package ir.draritra.paymentmodule.Helper;

import android.util.Log;

/**
 * The module's debug log, under the tag its screen logs with.
 */
public class Logger {

    public static void log(String message) {
        Log.d("SADAD SDK", message);
    }
}
