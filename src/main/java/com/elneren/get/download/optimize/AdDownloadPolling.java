/*
 * Holds one DownloadRate for the whole process, created once and handed out by reference, so a
 * change made through any caller is seen by every reader.
 */
package com.elneren.get.download.optimize;

import com.elneren.get.model.DownloadRate;

/**
 * The render and reward timing switches in force.
 */
public class AdDownloadPolling {

    /**
     * Final, so the reference never changes and only its fields do.
     */
    private final DownloadRate downloadRate = new DownloadRate();

    private static class InstanceHolder {
        static AdDownloadPolling instance = new AdDownloadPolling();
    }

    public static AdDownloadPolling getInstance() {
        return InstanceHolder.instance;
    }

    private AdDownloadPolling() {
        // Defaults until a server sets them: no reward on click, a reward on close only after a
        // 30 s watch, bids in USD converted at 7 CNY.
        downloadRate.close_reward_verify_time = 30;
        downloadRate.usd_roe = 7f;
    }

    public DownloadRate getDownloadRate() {
        return downloadRate;
    }
}
