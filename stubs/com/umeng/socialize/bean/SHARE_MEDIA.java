// Stand-in for the Umeng share SDK (not served by any registry): the platforms the app uses, each
// with the package of the client app it needs.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** Package of the app that must be installed for this platform. */
    public String getClientPackage() {
        return clientPackage;
    }
}
