/*
 * Holds integer ids for ad scenes and positions, plus one string name, for use as arguments to ad
 * requests.
 */
package com.daldania.lb.helper;

public class AdPosition {
    public static final int SCENE_SPLASH = 4001;
    public static final int SCENE_INTERSTITIAL_5004 = 5004;
    public static final int SCENE_VIDEO_REWARD_1001 = 1001;
    public static final int P_SPLASH = 4;
    public static final int P5_INTERSTITIAL = 5;
    public static final int P_1 = 1;
    public static final int SCENE_7 = 7;

    public static final int CLOUD_18 = 18;

    public static final String F_RECALL = "RewardVideoRecall";
}
