// Stand-in for the Pangolin Open SDK (com.bytedance.sdk.openadsdk; not served by any registry):
// one loaded reward video. showRewardVideoAd plays it in a full-screen dialog on the activity:
// onAdShow at once; after VIDEO_MILLIS onVideoComplete and onRewardVerify(true, the slot's reward
// amount and name); then the dialog closes (onAdClose) as a user does at the end. Closing it
// earlier (its close button or back) gives onSkippedVideo and onAdClose, with no reward; a tap on
// the video gives onAdVideoBarClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {

    /** How long the stand-in video plays. */
    public static final long VIDEO_MILLIS = 5000;
    /** How long after the end the watcher closes the ad. */
    public static final long CLOSE_AFTER_END_MILLIS = 1000;

    private final AdSlot adSlot;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RewardAdInteractionListener listener;
    private boolean shown;
    private boolean videoComplete;
    private Dialog dialog;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            videoComplete = true;
            if (listener != null) {
                listener.onVideoComplete();
                // The stub always reports a verified reward with the slot's amount and name, while
                // the real SDK's rewardVerify flag can come back false.
                listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
            }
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

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The stand-in's ads install no app, so download progress never comes.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /**
     * Plays the video once; a second call, or an activity that is finishing, shows nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onVideoError();
            }
            return;
        }
        shown = true;
        dialog = buildPlayer(activity);
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(videoEnd, VIDEO_MILLIS);
    }

    private Dialog buildPlayer(Activity activity) {
        // The real SDK plays the video in its own full-screen activity, so the caller's activity
        // is paused; this stub instead shows a dialog over the caller's activity, which therefore
        // stays resumed.
        Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        TextView video = new TextView(activity);
        video.setText("Reward video (Open SDK stand-in)\n" + adSlot.getCodeId());
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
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
                if (listener != null) {
                    if (!videoComplete) {
                        listener.onSkippedVideo();
                    }
                    listener.onAdClose();
                }
            }
        });
        return player;
    }

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
