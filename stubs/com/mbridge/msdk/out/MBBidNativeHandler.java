// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): native ads loaded from
// a bid token (BidManager); otherwise as MBNativeHandler.
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

public class MBBidNativeHandler extends MBNativeHandler {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String token) {
        load(token, true);
    }
}
