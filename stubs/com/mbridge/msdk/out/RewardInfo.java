// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry).
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    /** True when the video was watched to its end. */
    public boolean isCompleteView() {
        return completeView;
    }
}
