// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): an image interstitial.
// preload answers on the main looper; show opens it over the activity: shown, clicks on the
// image, then closed by its "Close" button.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.standin.MBStandIn;

import java.util.HashMap;

public class MBInterstitialHandler {
    private final Context context;
    private final String unitId;
    private final MBridgeIds ids;
    private InterstitialListener listener;
    private boolean ready;

    public MBInterstitialHandler(Context context, HashMap<String, Object> properties) {
        this.context = context;
        Object unit = properties == null ? null : properties.get(MBridgeConstans.PROPERTIES_UNIT_ID);
        Object placement = properties == null ? null : properties.get(MBridgeConstans.PLACEMENT_ID);
        unitId = unit == null ? null : String.valueOf(unit);
        ids = new MBridgeIds(placement == null ? null : String.valueOf(placement), unitId);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        MBStandIn.MAIN.post(() -> {
            // Readiness depends only on MBStandIn.checkUnit, and no ad is fetched, whereas the
            // real SDK downloads the interstitial's creative from its ad servers before reporting
            // success.
            String error = MBStandIn.checkUnit(unitId);
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onInterstitialLoadFail(ids, error);
            } else {
                listener.onInterstitialLoadSuccess(ids);
            }
        });
    }

    public void show() {
        Activity activity = MBStandIn.activityFor(context);
        if (!ready || activity == null) {
            if (listener != null) {
                listener.onInterstitialShowFail(ids, ready ? "no activity to show on" : "ad not ready");
            }
            return;
        }
        ready = false;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0x99000000);
        int width = MBStandIn.dp(activity, 300);
        FrameLayout image = MBStandIn.media(activity, "Sample interstitial " + unitId, MBStandIn.COLOR_MEDIA);
        root.addView(image, new FrameLayout.LayoutParams(width, width * 3 / 2, Gravity.CENTER));
        TextView close = MBStandIn.button(activity, "Close");
        root.addView(close, MBStandIn.layout(Gravity.TOP | Gravity.END, MBStandIn.dp(activity, 16)));
        final Dialog dialog = MBStandIn.fullScreen(activity, root);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInterstitialAdClick(ids);
            }
        });
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onInterstitialShowSuccess(ids);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onInterstitialClosed(ids);
            }
        });
        dialog.show();
    }
}
