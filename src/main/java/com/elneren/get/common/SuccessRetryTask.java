/*
 * Replays one held ad load request after the network SDK reports successful init, once
 * InitStatusListener hands it to ThreadManager, by reading the listener's LoadAndInitTask.
 */
package com.elneren.get.common;

class SuccessRetryTask implements Runnable {
    final InitStatusListener initStatusListener;

    SuccessRetryTask(InitStatusListener initStatusListener) {
        this.initStatusListener = initStatusListener;
    }

    @Override
    public void run() {
        LoadAndInitTask loadAndInitTask = initStatusListener.loadAndInitTask;
        loadAndInitTask.adapter.loadAd(loadAndInitTask.parameters,
                loadAndInitTask.aggregation,loadAndInitTask.data,loadAndInitTask.listener);
    }
}
