/*
 * Wraps one single-thread executor for disk work, so tasks handed to diskIO() run one at a time,
 * in submission order, on a background thread.
 */
package com.fenvonix.delivery.Service.Repository.Network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private final Executor mDiskIO;

    private AppExecutors(Executor diskIO) {
        mDiskIO = diskIO;
    }

    public AppExecutors() {
        this( Executors.newSingleThreadExecutor());
    }

    public Executor diskIO() {
        return mDiskIO;
    }
}
