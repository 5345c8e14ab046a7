/*
 * An ObservableTransformer, applied with compose, that moves the subscription of every stream it
 * wraps onto one process-wide single-thread executor.
 */
package com.daldania.network.retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * Used when NetConfig.isStopNetConcurrent is set: every call runs on one shared thread, so the
 * requests go out one after the other instead of at the same time.
 */
public class HTTPTransformer<T> implements ObservableTransformer<T, T> {
    /**
     * Static, so every HTTPTransformer instance shares this one thread, and subscriptions queue
     * behind each other in the order they arrive.
     */
    private static final Scheduler SERIAL = Schedulers.from(Executors.newSingleThreadExecutor());

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // subscribeOn moves only where the subscription happens; a later observeOn still decides
        // which thread the results arrive on.
        return upstream.subscribeOn(SERIAL);
    }
}
