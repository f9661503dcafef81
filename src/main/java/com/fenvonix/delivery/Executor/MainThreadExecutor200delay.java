package com.fenvonix.delivery.Executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main thread 200 ms after it is posted.
 */
public class MainThreadExecutor200delay implements Executor {
    private static final long DELAY_MILLIS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.postDelayed(runnable, DELAY_MILLIS);
    }
}
