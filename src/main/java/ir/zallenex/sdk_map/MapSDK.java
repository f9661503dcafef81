package ir.zallenex.sdk_map;

import android.content.Context;

/**
 * Entry point of the map module: holds the application context that its views read.
 */
public final class MapSDK {

    private static Context context;

    private MapSDK() {
    }

    /**
     * Keeps the application context, so a short-lived activity is never held.
     */
    public static void init(Context context) {
        MapSDK.context = context.getApplicationContext();
    }

    /**
     * Null until {@link #init(Context)} has run.
     */
    public static Context getContext() {
        return context;
    }
}
