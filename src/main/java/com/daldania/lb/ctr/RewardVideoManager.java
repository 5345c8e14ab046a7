/*
 * Turns a rewarded reward video followed by a return to an app page into one F_RECALL tracking
 * event. The private constructor registers this object with LubanRewardVideoPlayObserver, so no
 * callbacks arrive until getInstance has been called once. onShow and onCancel clear the pending
 * flag, onSuccess sets it, and recallSuccess consumes it; all four share that flag under the
 * object's lock.
 */
package com.daldania.lb.ctr;

import com.elneren.get.common.OnRewardVideoPlayListener;
import com.elneren.get.common.LubanRewardVideoPlayObserver;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.lb.helper.AdPosition;
import com.daldania.lb.model.RewardCtrInfo;

/**
 * Follows the reward videos through the ad SDK's play relay. A video that ended with its reward
 * counts as recalled once the user is back on one of the app's own pages (recallSuccess).
 */
public class RewardVideoManager implements OnRewardVideoPlayListener {
    /**
     * A reward video ended with its reward and the user has not been back on an app page since.
     */
    private boolean rewardPending = false;

    private RewardVideoManager() {
        LubanRewardVideoPlayObserver.getInstance().setOnRewardVideoPlayListerner(this);
    }

    public static RewardVideoManager getInstance() {
        // The holder class is loaded on the first call, so the instance and its observer
        // registration are created lazily and only once.
        return SingletonHolder.INSTANCE;
    }

    /**
     * A new reward video starts: no click yet, and a fresh wait time for the click control.
     */
    @Override
    public synchronized void onShow() {
        rewardPending = false;
        RewardCtrInfoManager manager = RewardCtrInfoManager.getInstance();
        manager.doRewardClick(RewardCtrInfo.CLICK_EVENT_NONE);
        manager.getRewardCtrInfo().resetCurrentWaitTime();
    }

    @Override
    public synchronized void onCancel() {
        rewardPending = false;
    }

    @Override
    public synchronized void onSuccess() {
        rewardPending = true;
    }

    /**
     * Called when an app page is resumed. Reports the recall (event AdPosition.F_RECALL) once per
     * rewarded video.
     */
    public void recallSuccess() {
        // Testing and clearing the flag under the lock means two concurrent page resumes report at
        // most once; the tracking call itself runs outside the lock.
        synchronized (this) {
            if (!rewardPending) {
                return;
            }
            rewardPending = false;
        }
        CommonTracking.onUmEvent(AdPosition.F_RECALL);
    }

    private static class SingletonHolder {
        static RewardVideoManager INSTANCE = new RewardVideoManager();
    }
}
