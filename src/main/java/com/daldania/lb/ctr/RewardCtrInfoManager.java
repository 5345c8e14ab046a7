/*
 * Process-wide holder, created lazily through SingletonHolder, of the reward video's control info
 * and the current video's click state. refreshRewardCtrInfo rebuilds the info from the start
 * config, doRewardClick records clicks and counts completed ones in MMKVUtil, and isClick and
 * getRewardCtrInfo read the results. All methods share the instance lock, so a refresh and a read
 * never interleave.
 */
package com.daldania.lb.ctr;

import com.google.gson.Gson;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.lb.manager.StartInfoManager;
import com.daldania.lb.model.RewardCtrInfo;

/**
 * 激励视频智能回传控制.
 * Holds the click-control info of the reward video (built from the start config) and the click
 * state of the video now playing.
 */
public class RewardCtrInfoManager {
    private RewardCtrInfo rewardCtrInfo = new RewardCtrInfo();
    /**
     * RewardCtrInfo.CLICK_EVENT_NONE / CLICK_EVENT_DONE / CLICK_EVENT_INTERCEPT of the current video.
     */
    private int clickEvent = RewardCtrInfo.CLICK_EVENT_NONE;

    private RewardCtrInfoManager() {
    }

    public static RewardCtrInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rebuilds the control info from the start config: its keys with RewardCtrInfo's names
     * (v_guide_switch, v_guide_protect_time, v_guide_timing, tab_ad_interval,
     * continuous_no_click_count_next_open) fill it, missing keys keep RewardCtrInfo's defaults.
     */
    public synchronized void refreshRewardCtrInfo() {
        RewardCtrInfo info = null;
        try {
            Gson gson = new Gson();
            // Round-tripping through JSON copies every start-config field whose name matches a
            // RewardCtrInfo field and ignores the rest.
            String config = gson.toJson(StartInfoManager.getInstance().getStartInfo());
            info = gson.fromJson(config, RewardCtrInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null start info becomes the JSON "null", which Gson reads back as null, so the
        // defaults are used; a failed conversion also lands here.
        if (info == null) {
            info = new RewardCtrInfo();
        }
        // A new info draws a new wait time on its first isCan.
        info.resetCurrentWaitTime();
        // Callers that already hold the previous info keep it; only later getRewardCtrInfo calls
        // see the new one.
        rewardCtrInfo = info;
    }

    /**
     * True once the user has clicked the reward video now playing (its click was done or its
     * callback intercepted); a new video resets it with CLICK_EVENT_NONE.
     */
    public synchronized boolean isClick() {
        return clickEvent != RewardCtrInfo.CLICK_EVENT_NONE;
    }

    /**
     * Records a click event of the current reward video. CLICK_EVENT_DONE also counts one more
     * completed click under RewardCtrInfo.CLICK_DONE_COUNT.
     */
    public synchronized void doRewardClick(int event) {
        clickEvent = event;
        if (event == RewardCtrInfo.CLICK_EVENT_DONE) {
            // The read and the write happen under the instance lock, so two done clicks in this
            // process always add 2; for example, 3 becomes 5.
            int count = MMKVUtil.get(RewardCtrInfo.CLICK_DONE_COUNT, 0);
            MMKVUtil.set(RewardCtrInfo.CLICK_DONE_COUNT, count + 1);
        }
    }

    /**
     * The control info now in use, for the reward-video hooks of this package.
     */
    synchronized RewardCtrInfo getRewardCtrInfo() {
        return rewardCtrInfo;
    }

    private static class SingletonHolder {
        static RewardCtrInfoManager INSTANCE = new RewardCtrInfoManager();
    }
}
