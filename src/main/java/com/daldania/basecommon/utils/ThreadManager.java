/*
 * Lazily created singleton that owns two executors: a cached pool for work to run now and a
 * two-thread scheduled pool for delayed work. Both run their tasks on named daemon threads.
 */
package com.daldania.basecommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads: setExecutors runs a task now on a pooled thread, setRatExecutors runs one
 * after a delay.
 */
public class ThreadManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ThreadManager sInstance;

    private final ExecutorService mExecutor;
    private final ScheduledExecutorService mScheduledExecutor;

    private ThreadManager() {
        // A cached pool starts a new thread whenever none is idle and drops threads that have been
        // idle for 60 seconds.
        mExecutor = Executors.newCachedThreadPool(new NamedFactory("common-pool"));
        // With two threads, at most two delayed tasks run at once; further tasks wait even when
        // they are due.
        mScheduledExecutor = Executors.newScheduledThreadPool(2, new NamedFactory("common-delay"));
    }

    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadManager();
                }
            }
        }
        return sInstance;
    }

    public void setExecutors(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * Runs runnable on a background thread after delayMillis milliseconds. A FutureTask cancelled
     * meanwhile does not run.
     */
    public void setRatExecutors(Runnable runnable, long delayMillis) {
        // An exception thrown by runnable is held in the returned ScheduledFuture, which is not
        // kept, so it is not reported.
        mScheduledExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static class NamedFactory implements ThreadFactory {
        private final String mName;
        private final AtomicInteger mCount = new AtomicInteger(1);

        NamedFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.getAndIncrement());
            // Daemon threads do not keep the JVM from exiting; thread names run common-pool-1,
            // common-pool-2 and so on.
            thread.setDaemon(true);
            return thread;
        }
    }
}
