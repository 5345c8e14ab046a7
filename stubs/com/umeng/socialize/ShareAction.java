// Stand-in for the Umeng share SDK (not served by any registry): share() answers start, then
// result when the platform's client app is installed or an error "not installed" when it is not,
// the outcome arriving later on the main thread as when the user comes back from the client app.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        listener.onStart(target);
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, target);
        // The posted outcome is always an error or a result, and onCancel is never called, whereas
        // the Umeng SDK calls onCancel when the user backs out of the client app.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!installed) {
                    listener.onError(target, new Throwable("not installed"));
                } else if (media == null) {
                    listener.onError(target, new Throwable("nothing to share"));
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
