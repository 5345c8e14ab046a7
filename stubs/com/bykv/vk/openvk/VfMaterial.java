// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): the
// material of one served ad, made from the request. Not part of the SDK's API.
package com.bykv.vk.openvk;

final class VfMaterial {
    final String title;
    final String description;
    final String buttonText;
    final String packageName;
    final boolean download;
    final int imageWidth;
    final int imageHeight;

    VfMaterial(VfSlot slot, int index) {
        download = slot.downloadType == 1;
        title = "Sample ad " + slot.codeId + (index > 0 ? "-" + index : "");
        description = "Sponsored content for slot " + slot.codeId;
        buttonText = download ? "Download" : "Open";
        packageName = "com.sample.ad" + slot.codeId;
        boolean sized = slot.imageWidth > 0 && slot.imageHeight > 0;
        imageWidth = sized ? slot.imageWidth : 1280;
        imageHeight = sized ? slot.imageHeight : 720;
    }
}
