// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry).
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {

    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
