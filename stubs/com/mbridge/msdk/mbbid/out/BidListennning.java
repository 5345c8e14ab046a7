// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed response);
}
