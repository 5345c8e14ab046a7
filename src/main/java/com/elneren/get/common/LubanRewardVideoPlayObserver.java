/*
 * A process-wide relay that forwards the show, cancel and success events of a reward video to one
 * registered listener. The single instance is created lazily through a holder class.
 */
package com.elneren.get.common;

public class LubanRewardVideoPlayObserver {
    private static class InstanceHolder {
        static LubanRewardVideoPlayObserver instance = new LubanRewardVideoPlayObserver();
    }

    public static LubanRewardVideoPlayObserver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only one listener is held, and setting a new one replaces it. Each event is dropped while
     * none is set, as after onDestroy.
     */
    private OnRewardVideoPlayListener listerner;

    public void setOnRewardVideoPlayListerner(OnRewardVideoPlayListener listerner) {
        this.listerner = listerner;
    }

    public void onShow() {
        if (listerner != null) {
            listerner.onShow();
        }
    }

    public void onCancel() {
        if (listerner != null) {
            listerner.onCancel();
        }
    }

    public void onSuccess() {
        if (listerner != null) {
            listerner.onSuccess();
        }
    }

    public void onDestroy() {
        listerner = null;
    }

}
