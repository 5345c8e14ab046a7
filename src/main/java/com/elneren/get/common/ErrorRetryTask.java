/*
 * Replays one held ad load request after the network SDK reports an init error, once
 * InitStatusListener hands it to ThreadManager, by reading the listener's LoadAndInitTask.
 */
package com.elneren.get.common;

class ErrorRetryTask implements Runnable {
    final InitStatusListener initStatusListener;

    ErrorRetryTask(InitStatusListener initStatusListener) {
        this.initStatusListener = initStatusListener;
    }

    @Override
    public void run() {
        LoadAndInitTask loadAndInitTask = initStatusListener.loadAndInitTask;
        loadAndInitTask.adapter.loadAd(loadAndInitTask.parameters,
                loadAndInitTask.aggregation,loadAndInitTask.data,loadAndInitTask.listener);
    }
}
