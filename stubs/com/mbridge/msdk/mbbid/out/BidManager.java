// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): one header bid. bid()
// answers on the main looper with a token for the unit and its price, or fails for an unknown unit
// or an SDK that is not initialised.
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.standin.MBStandIn;

public class BidManager {
    private final String placementId;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public BidManager(SplashBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        MBStandIn.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            String error = MBStandIn.checkUnit(unitId);
            if (error != null) {
                listener.onFailed(error);
            } else {
                // The token and price are made up locally by MBStandIn, with no auction, whereas
                // the real BidManager gets its bid from Mintegral's bidding servers.
                listener.onSuccessed(new BidResponsed(MBStandIn.issueToken(unitId), MBStandIn.priceFor(unitId)));
            }
        });
    }
}
