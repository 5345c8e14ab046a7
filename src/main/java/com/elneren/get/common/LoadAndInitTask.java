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
    final LbCommonAdAdapter adapter;
    final Parameters parameters;
    final AdData data;
    final Aggregation aggregation;
    final OnAdResponseListener listener;

    LoadAndInitTask(LbCommonAdAdapter adapter, Parameters parameters, AdData data, Aggregation aggregation, OnAdResponseListener listener) {
        this.adapter = adapter;
        this.parameters = parameters;
        this.data = data;
        this.aggregation = aggregation;
        this.listener = listener;
    }

    @Override
    public void run() {
        adapter.checkAdnInitStatus(parameters, data, new InitStatusListener(this));
    }
}
