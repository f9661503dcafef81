package ir.zallenex.sdk_services;

import android.content.Context;

/**
 * Entry point of the services module: holds the application context whose assets MapUtils reads.
 */
public final class ServiceSDK {

    private static Context context;

    private ServiceSDK() {
    }

    /**
     * Keeps the application context, so a short-lived activity is never held.
     */
    public static void init(Context context) {
        ServiceSDK.context = context.getApplicationContext();
    }

    /**
     * Null until {@link #init(Context)} has run.
     */
    public static Context getContext() {
        return context;
    }
}
