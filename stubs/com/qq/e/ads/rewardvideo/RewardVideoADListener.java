// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): the callbacks of one reward
// video, in the order a user causes them: onADLoad, onVideoCached, onADShow, onADExpose,
// (onADClick), onVideoComplete, onADClose; onError when loading or showing fails.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

/**
 * The GDT listener also has onReward, which reports the reward itself; this stub has no such
 * method, so a reward is never reported.
 */
public interface RewardVideoADListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
