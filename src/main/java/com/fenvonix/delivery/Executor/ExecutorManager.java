/*
 * Keeps one shared set of executors: a thread pool for background work, a single-thread executor
 * and three main-thread executors, all built once in the private constructor. Callers use
 * getInstance and then one of the for... getters, which return the same objects on every call, so
 * work from different callers shares one pool queue and one single worker thread.
 */
package com.fenvonix.delivery.Executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {


    private static ExecutorManager sInstance = null;
    /**
     * Read once when the class loads. The pool sizes below add to it, so a 4-core device gets 9
     * core threads and a maximum of 12.
     */
    public static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_TIME = 1000;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MILLISECONDS;

    ThreadPoolExecutor mForBackgroundTasks;
    Executor mMainThreadExecutor;
    Executor mMainThreadExecutorWithoutDelay;
    Executor mMainThreadExecutor200delay;
    Executor mSingleThreadExecutor;


    public static ExecutorManager getInstance() {
        if (sInstance == null) {
            synchronized (ExecutorManager.class) {
                sInstance = new ExecutorManager();
            }
            return sInstance;
        } else {
            return sInstance;
        }
    }

    private ExecutorManager() {
        // The deque has no capacity bound, so once the core threads are busy, new tasks wait in
        // the queue rather than adding threads up to the maximum. The 1000 ms keep-alive only
        // applies to threads above the core count.
        mForBackgroundTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES + 5,
                NUMBER_OF_CORES + 8,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                new LinkedBlockingDeque<Runnable>()
        );
        mMainThreadExecutor = new MainThreadExecutor();
        mMainThreadExecutor200delay = new MainThreadExecutor200delay();
        mMainThreadExecutorWithoutDelay = new MainThreadExecutorWithoutDelay();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return mForBackgroundTasks;
    }

    public Executor forsingleThread(){
        return mSingleThreadExecutor;
    }
    public Executor forMainThreadTasks() {
        return mMainThreadExecutor;
    }

    public Executor forMainThreadTasks200delay() {
        return mMainThreadExecutor200delay;
    }

    public Executor forMainThreadTasksWithoutdelay() {
        return mMainThreadExecutorWithoutDelay;
    }

}
