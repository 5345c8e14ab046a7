/*
 * Receives the network SDK's init result for one held load request and replays that request either
 * way. Error and success behave alike: each calls loadAd with the same saved parameters,
 * aggregation, data and listener. The only branch is on pid, which picks a direct call or a queued
 * ErrorRetryTask or SuccessRetryTask.
 */
package com.elneren.get.common;

import com.daldania.basecommon.utils.ThreadManager;

class InitStatusListener implements LubanCommonLbSdk.OnInitListener {
    final LoadAndInitTask loadAndInitTask;

    InitStatusListener(LoadAndInitTask loadAndInitTask) {
        this.loadAndInitTask = loadAndInitTask;
    }

    @Override
    public void error(int code, String msg) {
        //pid为11时直接加载，否则放到线程池中加载
        if (loadAndInitTask.data.pid == 11){
            loadAndInitTask.adapter.loadAd(loadAndInitTask.parameters,
                    loadAndInitTask.aggregation,loadAndInitTask.data,loadAndInitTask.listener);
        }else {
            // The code and msg arguments play no part; the retry loads exactly as success does.
            ThreadManager.getInstance().setExecutors(new ErrorRetryTask(this));
        }
    }

    @Override
    public void success() {
        //pid为11时直接加载，否则放到线程池中加载
        if (loadAndInitTask.data.pid == 11){
            loadAndInitTask.adapter.loadAd(loadAndInitTask.parameters,
                    loadAndInitTask.aggregation,loadAndInitTask.data,loadAndInitTask.listener);
        }else {
            // Hands the retry to ThreadManager's shared instance instead of calling loadAd here.
            ThreadManager.getInstance().setExecutors(new SuccessRetryTask(this));
        }
    }
}
