// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): a won bid.
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    /** Loads the ad of this bid (loadFromBid, preLoadByToken, bidLoad); good for one load. */
    public String getBidToken() {
        return bidToken;
    }

    /** The price in USD, e.g. "1.25". */
    public String getPrice() {
        return price;
    }
}
