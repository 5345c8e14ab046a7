package com.elneren.get.common;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Posted to BaseAdCommonUtils.mHandler by onAdLoad. It holds one load request so the request
 * can be replayed once the network SDK reports its init status.
 */
class LoadAndInitTask implements Runnable {
    final LbCommonAdIsvr isvr;
    final Parameters parameters;
    final AdData data;
    final Aggregation aggregation;
    final OnAdResponseListener listener;

    LoadAndInitTask(LbCommonAdIsvr isvr, Parameters parameters, AdData data, Aggregation aggregation, OnAdResponseListener listener) {
        this.isvr = isvr;
        this.parameters = parameters;
        this.data = data;
        this.aggregation = aggregation;
        this.listener = listener;
    }

    @Override
    public void run() {
        isvr.checkAdnInitStatus(parameters, data, new InitStatusListener(this));
    }
}
