// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): a splash bid request.
package com.mbridge.msdk.mbbid.out;

public class SplashBidRequestParams {
    final String placementId;
    final String unitId;
    final boolean canSkip;
    final int orientation;
    final int logoWidth;
    final int logoHeight;

    public SplashBidRequestParams(String placementId, String unitId, boolean canSkip, int orientation,
                                  int logoWidth, int logoHeight) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.canSkip = canSkip;
        this.orientation = orientation;
        this.logoWidth = logoWidth;
        this.logoHeight = logoHeight;
    }
}
