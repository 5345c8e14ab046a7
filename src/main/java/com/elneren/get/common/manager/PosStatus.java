/*
 * Tracks which ad positions have a preload in progress, so a repeated preload for the same
 * position can be detected until markPosOver clears it.
 */
package com.elneren.get.common.manager;

import com.elneren.get.model.Parameters;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录广告位状态信息，如是否在运行中
 */

public class PosStatus {
    public static final String TAG = "lb_ad_pos_status";
    private ConcurrentHashMap<Integer, Boolean> runningPositions = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static PosStatus instance = new PosStatus();
    }

    public static PosStatus getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isPosRunning(int position) {
        return runningPositions.containsKey(position);
    }

    /**
     * 运行结束了，清除位置信息
     */
    public void markPosOver(Parameters parameters) {

        int position = parameters.position;
        if (runningPositions.containsKey(position)) {
            runningPositions.remove(position);
        }
    }

    public boolean markPosRunning(Parameters parameters) {
        if (parameters.isPreload()) {
            // putIfAbsent makes the check and the mark one atomic step. The first preload for a
            // position gets null and returns false, while a second one before markPosOver returns
            // true. Non-preload requests are never recorded.
            if (runningPositions.putIfAbsent(parameters.position, true) != null) {
                String message = "Frequent requests,scenes:" + parameters.scenes+",position:"+parameters.position;
                return true;
            }
        }
        return false;
    }
}
