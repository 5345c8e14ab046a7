// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): a frame of native ads;
// the stand-in serves none.
package com.mbridge.msdk.out;

public class Frame {
    Frame() {
    }
}
