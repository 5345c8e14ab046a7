// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): the video ad behind the
// interstitial-video and reward-video handlers. A load answers on the main looper; a show plays
// once: shown, clicks, complete and end card (or end card after a skip), then close. Not part of
// the SDK's API.
package com.mbridge.msdk.standin;

import android.app.Activity;
import android.content.Context;

public final class MBVideoAd {

    public interface Events {
        void loaded();

        void loadFailed(String msg);

        void shown();

        void showFailed(String msg);

        void clicked();

        void completed();

        void endcardShown();

        void closed(boolean completeView);
    }

    private final Context context;
    private final String unitId;
    private final Events events;
    private boolean ready;
    private boolean complete;

    public MBVideoAd(Context context, String unitId, Events events) {
        this.context = context;
        this.unitId = unitId;
        this.events = events;
    }

    /** A plain load when token is null, otherwise a load of the bid the token was issued for. */
    public void load(final String token, final boolean fromBid) {
        // The load answers on a later main-looper turn without any network request, where the SDK
        // downloads the ad and its video.
        MBStandIn.MAIN.post(() -> {
            String error = fromBid ? MBStandIn.useToken(unitId, token) : MBStandIn.checkUnit(unitId);
            ready = error == null;
            if (error != null) {
                events.loadFailed(error);
            } else {
                events.loaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            events.showFailed("ad not ready");
            return;
        }
        Activity activity = MBStandIn.activityFor(context);
        ready = false;
        boolean playing = MBStandIn.play(activity, "Sample video " + unitId, "Install", new MBStandIn.Player() {
            @Override
            public void shown() {
                events.shown();
            }

            @Override
            public void clicked() {
                events.clicked();
            }

            @Override
            public void finished() {
                complete = true;
                events.completed();
                events.endcardShown();
            }

            @Override
            public void skipped() {
                events.endcardShown();
            }

            @Override
            public void closed() {
                events.closed(complete);
            }
        });
        if (!playing) {
            ready = true;
            events.showFailed("no activity to show on");
        }
    }
}
