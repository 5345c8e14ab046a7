// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): one native ad.
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String imageUrl;
    private final String iconUrl;

    Campaign(String appName, String appDesc, String imageUrl, String iconUrl) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Size of the AdChoices badge; 0 as the stand-in's campaigns carry none. */
    public int getAdchoiceSizeWidth() {
        return 0;
    }

    public int getAdchoiceSizeHeight() {
        return 0;
    }
}
