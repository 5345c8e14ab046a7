// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): a reward
// video. Shown once: show, bar clicks, then reward verify and complete when watched to the end (a
// skip earns no reward), then close. onVideoError when there is no activity to play on.
package com.bykv.vk.openvk;

import android.app.Activity;

public class TTRdVideoObject {

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onVideoComplete();

        void onVideoError();

        void onClose();

        void onSkippedVideo();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    private final VfMaterial material;
    private RdVrInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean played;
    private boolean downloading;

    TTRdVideoObject(VfSlot slot) {
        material = new VfMaterial(slot, 0);
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && material.download) {
            listener.onIdle();
        }
    }

    public void showRdVideoVr(Activity activity) {
        if (played) {
            return;
        }
        played = VfStandIn.play(activity, material, new VfStandIn.Player() {
            @Override
            public void shown() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void barClicked() {
                if (listener != null) {
                    listener.onVideoBarClick();
                }
                if (material.download && !downloading) {
                    downloading = true;
                    VfStandIn.download(downloadListener, material);
                }
            }

            @Override
            public void finished() {
                if (listener != null) {
                    listener.onRdVerify(true, 1, "reward", 0, "");
                    listener.onVideoComplete();
                }
            }

            @Override
            public void skipped() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        if (!played && listener != null) {
            listener.onVideoError();
        }
    }
}
