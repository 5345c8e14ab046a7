// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry).
package com.bykv.vk.openvk;

public interface TTVfDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
