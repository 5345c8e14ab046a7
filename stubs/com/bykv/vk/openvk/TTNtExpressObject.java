// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): a template
// (express) ad that the SDK draws. render() answers on the main looper with the drawn view; the show
// is reported when that view is in a window, a click when it is clicked. A feed ad carries a
// dislike button; an interstitial is shown in a window with a close button (onDismiss).
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTNtExpressObject {

    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }

    private final Context context;
    private final VfSlot slot;
    private final VfMaterial material;
    private final boolean interstitial;
    private ExpressNtInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private Activity dislikeActivity;
    private TTVfDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout expressView;
    private boolean shown;
    private boolean downloading;

    TTNtExpressObject(Context context, VfSlot slot, int index, boolean interstitial) {
        this.context = context;
        this.slot = slot;
        this.material = new VfMaterial(slot, index);
        this.interstitial = interstitial;
    }

    /** 4: a click downloads an app; 3: a click opens a page. */
    public int getInteractionType() {
        return material.download ? 4 : 3;
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && material.download) {
            listener.onIdle();
        }
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        VfStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    if (listener != null) {
                        listener.onRenderFail(null, "no context", 107);
                    }
                    return;
                }
                View view = expressView();
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    /** Shows a rendered interstitial over the activity; nothing happens without a usable activity. */
    public void showInteractionExpressAd(Activity activity) {
        if (!VfStandIn.canShowOn(activity) || context == null) {
            return;
        }
        View view = expressView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0x99000000);
        root.addView(view, new FrameLayout.LayoutParams(view.getLayoutParams().width,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = VfStandIn.button(activity, "Close");
        int margin = VfStandIn.dp(activity, 16);
        root.addView(close, VfStandIn.layout(Gravity.TOP | Gravity.END, margin));
        final Dialog dialog = VfStandIn.fullScreen(activity, root);
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (listener instanceof NtInteractionListener) {
                ((NtInteractionListener) listener).onDismiss();
            }
        });
        dialog.show();
    }

    private View expressView() {
        if (expressView != null) {
            return expressView;
        }
        float widthDp = slot.expressWidth > 0 ? slot.expressWidth : 320;
        int width = VfStandIn.dp(context, widthDp);
        int mediaHeight = slot.expressHeight > 0 ? VfStandIn.dp(context, slot.expressHeight) / 2 : width * 9 / 16;
        expressView = new FrameLayout(context);
        expressView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout creative = VfStandIn.creative(context, material, width, mediaHeight);
        expressView.addView(creative);
        expressView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, getInteractionType());
            }
            if (material.download && !downloading) {
                downloading = true;
                VfStandIn.download(downloadListener, material);
            }
        });
        if (!interstitial) {
            TextView dislike = VfStandIn.text(context, "\u00d7", 18, Color.WHITE);
            dislike.setBackgroundColor(0x99000000);
            int pad = VfStandIn.dp(context, 6);
            dislike.setPadding(pad, 0, pad, 0);
            dislike.setOnClickListener(v -> dislike());
            expressView.addView(dislike, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        VfStandIn.whenAttached(expressView, () -> {
            if (!shown && listener != null) {
                shown = true;
                listener.onShow(expressView, getInteractionType());
            }
        });
        return expressView;
    }

    /** The dislike menu: reasons to pick from, or cancel. */
    private void dislike() {
        final TTVfDislike.DislikeInteractionCallback callback = dislikeCallback;
        if (callback == null) {
            return;
        }
        final String[] reasons = {"Not interested", "Seen too often", "Misleading"};
        if (!VfStandIn.canShowOn(dislikeActivity)) {
            callback.onShow();
            callback.onSelected(0, reasons[0], false);
            return;
        }
        AlertDialog menu = new AlertDialog.Builder(dislikeActivity)
                .setItems(reasons, (d, which) -> callback.onSelected(which, reasons[which], false))
                .setNegativeButton("Cancel", (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        menu.setOnShowListener(d -> callback.onShow());
        menu.show();
    }
}
