/*
 * An eagerly created singleton with no state of its own; it passes sign-in requests to UMShareAPI,
 * which it looks up for the given activity on every call.
 */
package com.daldania.umeng;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The app's entry to Umeng sign-in.
 */
public class UmSdk {
    private static final UmSdk INSTANCE = new UmSdk();

    private UmSdk() {
    }

    public static UmSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the platform for the signed-in user's profile: the listener hears onStart, then
     * onComplete with the user's fields, or onError when the platform's app is not installed.
     */
    public void authUserPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The same activity is given to UMShareAPI.get and to getPlatformInfo.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }
}
