package com.fenvonix.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvonix.delivery.stub.DeliveryServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server once and points the app at it; runs the main looper while a job goes on. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts (or reloads) the stand-in server and sets the setting that points the app at it. */
    public static String server() throws Exception {
        String url = DeliveryServer.start();
        System.setProperty("fenvonix.server", url);
        return url;
    }

    /** Advances the main looper's clock in small steps until cond holds; false after timeoutMs of real time. */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
