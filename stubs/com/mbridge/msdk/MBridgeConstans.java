// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry).
package com.mbridge.msdk;

public class MBridgeConstans {
    /** Property key of the placement id in an ad request's properties. */
    public static final String PLACEMENT_ID = "placement_id";
    /** Property key of the unit id in an ad request's properties. */
    public static final String PROPERTIES_UNIT_ID = "unit_id";
}
