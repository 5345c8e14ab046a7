// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): one reward video.
// loadAD fills when appId and posId are given (onADLoad, onVideoCached), fails otherwise (onError).
// showAD plays the "video" in a full-screen dialog on the activity: onADShow and onADExpose at
// once, onVideoComplete after VIDEO_MILLIS, then the dialog closes (onADClose) as a user does at
// the end. Closing it earlier (its close button or back) gives onADClose without onVideoComplete;
// a tap on the video gives onADClick.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    /** How long the stand-in video plays. */
    public static final long VIDEO_MILLIS = 5000;
    /** How long after the end the watcher closes the ad. */
    public static final long CLOSE_AFTER_END_MILLIS = 1000;

    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean loaded;
    private boolean shown;
    private Dialog dialog;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            listener.onVideoComplete();
            // The stub closes the dialog itself a second after the end, where the GDT SDK leaves
            // the ad open until the user closes it.
            handler.postDelayed(closeByUser, CLOSE_AFTER_END_MILLIS);
        }
    };

    private final Runnable closeByUser = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    public RewardVideoAD(Context context, String appId, String posId,
            RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(4001, "appId or posId is empty"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /**
     * Shows the loaded video once.
     */
    public void showAD() {
        if (!loaded || shown) {
            listener.onError(new AdError(4014, shown ? "ad already shown" : "ad not loaded"));
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            listener.onError(new AdError(4015, "no activity to show the ad in"));
            return;
        }
        shown = true;
        dialog = buildPlayer((Activity) context);
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(videoEnd, VIDEO_MILLIS);
    }

    private Dialog buildPlayer(Activity activity) {
        Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        TextView video = new TextView(activity);
        video.setText("Reward video (GDT stand-in)\n" + posId);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        player.setContentView(root);
        player.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(videoEnd);
                handler.removeCallbacks(closeByUser);
                listener.onADClose();
            }
        });
        return player;
    }
}
