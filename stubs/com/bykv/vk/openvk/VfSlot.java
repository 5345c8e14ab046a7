// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): the request
// description of one ad slot, with only the builder calls the app makes.
package com.bykv.vk.openvk;

public class VfSlot {
    String codeId;
    boolean supportDeepLink;
    int imageWidth;
    int imageHeight;
    int downloadType;
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    int orientation;
    boolean renderControl;
    int nativeAdType;

    private VfSlot() {
    }

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        /** 1: a click on an app ad downloads at once; 0: it asks first. */
        public Builder setDownloadType(int type) {
            slot.downloadType = type;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = Math.max(1, Math.min(count, 3));
            return this;
        }

        /** Size in dp of a template (express) ad view; a height of 0 means "as high as needed". */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder supportRenderControl() {
            slot.renderControl = true;
            return this;
        }

        public Builder setNativeAdType(int type) {
            slot.nativeAdType = type;
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}
