/*
 * Routes bidding win and loss results to a per-pid OnBiddingRenderListener held by a singleton.
 * Callers register a listener for a pid first, and a notification for a pid without one is
 * silently dropped. Any exception raised while notifying is caught and printed, so it never
 * reaches the caller.
 */
package com.elneren.get.common.manager;

import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.listener.OnBiddingRenderListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 竞价丢失原因管理类
 */

public class BiddingSend {
    /**
     * One listener per pid; registering again for the same pid overwrites the previous one.
     */
    private ConcurrentHashMap<Integer, OnBiddingRenderListener> listeners = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static BiddingSend instance = new BiddingSend();
    }

    public static BiddingSend getInstance() {
        return BiddingSend.InstanceHolder.instance;
    }

    private BiddingSend() {

    }

    public void registerBiddingLossReasonListener(int pid, OnBiddingRenderListener listener) {
        listeners.put(pid, listener);
    }

    /**
     * 发送竞价失败
     *
     * @param lossReason 竞败原因
     */
    public void sendLossNotification(Parameters parameters, Aggregation aggregation, AdData adData, Object obj, int
            lossReason) {
        // The catch also covers a null adData or a failing pidCovertText, so callers get no signal
        // that the loss report was not delivered.
        try {
            if (listeners.containsKey(adData.pid)) {
                // Only loss notifications carry winTitle, the pid's string form from
                // BaseAdCommonUtils.
                String winTitle = BaseAdCommonUtils.pidCovertText(adData.pid);

                listeners.get(adData.pid).sendLossNotification(parameters, aggregation, adData, obj, lossReason, winTitle);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 发送竞价胜利
     *
     * @param secPrice 出价
     */
    public void sendWinNotification(Parameters parameters, Aggregation aggregation, AdData adData, Object obj, int secPrice) {
        // Unlike the loss path, no winTitle is computed here, and secPrice is handed to the
        // listener unchanged.
        try {
            if (listeners.containsKey(adData.pid)) {

                listeners.get(adData.pid).sendWinNotification(parameters, aggregation, adData, obj, secPrice);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
