// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): a native
// feed ad (loadVfList).
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfObject extends TTNtObject {

    TTVfObject(Context context, VfSlot slot, int index) {
        super(context, slot, index);
    }
}
