// Stand-in for the Umeng share SDK (not served by any registry): a platform counts as installed
// when its client app is installed per PackageManager; a profile request answers start, then the
// device's user profile (or "not installed"), the result arriving later on the main thread as when
// the user comes back from the client app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        Context context = activity != null ? activity : appContext;
        try {
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final boolean installed = isInstall(activity, platform);
        // onCancel is never called here, unlike the Umeng SDK, which reports through it a sign-in
        // the user backs out of.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!installed) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("not installed"));
                    return;
                }
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile(activity));
            }
        });
    }

    /** The signed-in user as the client app reports it; the ids are derived from this device. */
    private Map<String, String> profile(Activity activity) {
        Context context = activity != null ? activity : appContext;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        String openId = "o" + UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        String unionId = "u" + UUID.nameUUIDFromBytes(("union:" + seed).getBytes()).toString().replace("-", "");
        String name = "WeChatUser" + openId.substring(openId.length() - 4);
        Map<String, String> data = new HashMap<>();
        data.put("uid", unionId);
        data.put("openid", openId);
        data.put("unionid", unionId);
        data.put("name", name);
        data.put("screen_name", name);
        data.put("gender", "");
        data.put("iconurl", "");
        return data;
    }
}
