// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): a
// full-screen video. Shown once: show, bar clicks, then complete (or skip), then close.
package com.bykv.vk.openvk;

import android.app.Activity;

public class TTFullVideoObject {

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onVideoComplete();

        void onClose();

        void onSkippedVideo();
    }

    private final VfMaterial material;
    private FullVideoVsInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean played;
    private boolean downloading;

    TTFullVideoObject(VfSlot slot) {
        material = new VfMaterial(slot, 0);
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && material.download) {
            listener.onIdle();
        }
    }

    public void showFullVideoVs(Activity activity) {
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
    }
}
