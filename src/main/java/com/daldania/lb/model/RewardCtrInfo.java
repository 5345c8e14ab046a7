/*
 * Server-tunable rules that decide, through isCan, when a reward video may report back. isCan
 * checks in order: the switch, the first-video flag that close() clears, a user click (reported
 * once as an intercept), the protection period after install, a randomly chosen wait, and the
 * stored completed-click count. resetCurrentWaitTime starts a new cycle by clearing the chosen
 * wait and the intercept flag.
 */
package com.daldania.lb.model;

import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.lb.ctr.RewardCtrInfoManager;
import com.daldania.lb.utils.CommonUtils;

/**
 * 激励视频智能回传.
 */
public class RewardCtrInfo {
    /**
     * 1-视频播放开始，没有点击、没有拦截
     * 2-已可回传，用户点击
     * 3-已拦截回传
     */
    public static final String TAG = "lb_ad_demo_ctr_guider";
    public static final String CLICK_DONE_COUNT = "click_done_count";
    public static final int CLICK_EVENT_NONE = 1;
    public static final int CLICK_EVENT_DONE = 2;
    public static final int CLICK_EVENT_INTERCEPT = 3;
    /**
     * Fallback range, used when v_guide_timing does not split into exactly two parts or its
     * minimum exceeds its maximum.
     */
    public static final String[] DEF_WAIT_THRESHOLD = new String[]{"3", "8"};
    /**
     * 开关：1 开启   0 关闭
     */
    public int v_guide_switch = 1;
    /**
     * 智能回传保护时间,默认保护0分钟
     */
    public float v_guide_protect_time = 0;
    /**
     * 智能回传时机，格式：最小值,最大值，在其间随机取等待时间
     */
    public String v_guide_timing = "3,8";
    /**
     * -1 means no wait has been chosen in this cycle. Once chosen, the value stays until
     * resetCurrentWaitTime.
     */
    private int currentWaitTime = -1;
    public int tab_ad_interval = 10;
    /**
     * 已完成点击次数不超过该值时不回传
     */
    public int continuous_no_click_count_next_open = 1;

    public RewardCtrInfo() {
    }

    public void close() {
        MMKVUtil.set("first_rend_video", false);
    }

    private boolean isClickEventIntercept = false;

    public boolean isCan(long duration) {
        if (v_guide_switch == 0) {
            return false;
        }
        boolean isFirst = MMKVUtil.get("first_rend_video", true);
        if (isFirst) {
            return false;
        }
        boolean isClick = RewardCtrInfoManager.getInstance().isClick();
        if (isClick) {
            // Reports the intercept only once per cycle, even though isCan is polled repeatedly.
            if (!isClickEventIntercept) {
                isClickEventIntercept = true;
                RewardCtrInfoManager.getInstance().doRewardClick(CLICK_EVENT_INTERCEPT);
            }
            return false;
        }
        long firstInstallTime = MMKVUtil.get("first_install_time", 0L);
        long duringTime = System.currentTimeMillis() - firstInstallTime;
        // Converts milliseconds to minutes. An install 90000 ms ago gives 1.5, which with a
        // protect time of 2 still returns false.
        float duringTimeF = duringTime / 1000f / 60;
        if (duringTimeF <= v_guide_protect_time) {
            return false;
        }
        String[] split;
        if (currentWaitTime == -1) {
            try {
                split = v_guide_timing.split(",");
                if (split.length != 2) {
                    split = DEF_WAIT_THRESHOLD;
                }
            } catch (Exception e) {
                split = DEF_WAIT_THRESHOLD;
            }
            int min = Integer.parseInt(split[0]);
            int max = Integer.parseInt(split[1]);
            if (min > max) {
                min = Integer.parseInt(DEF_WAIT_THRESHOLD[0]);
                max = Integer.parseInt(DEF_WAIT_THRESHOLD[1]);
            } else {
                max = Integer.parseInt(split[1]);
            }
            // Example: "5,12" draws a value through randomNum from 5 to 12, while "12,5" falls
            // back to 3 and 8.
            currentWaitTime = CommonUtils.randomNum(min, max);
        }
        // duration is compared directly with the chosen wait, so both must be in the same unit.
        if (duration < currentWaitTime) {
            return false;
        }

        int count_done = MMKVUtil.get(CLICK_DONE_COUNT, 0);
        // With the default of 1, at least 2 completed clicks must be stored before true is
        // returned.
        if (count_done <= continuous_no_click_count_next_open) {
            return false;
        }

        return true;
    }

    public void resetCurrentWaitTime() {
        currentWaitTime = -1;
        isClickEventIntercept = false;
    }
}
