// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): a splash
// ad. Its view counts down from 5 once it is in a window: onShow, clicks on the view, then onSkip
// (the "Skip" button) or onTimeOver (the count reached 0).
package com.bykv.vk.openvk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSphObject {

    public interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    static final int SPLASH_SECONDS = 5;

    private final Context context;
    private final VfMaterial material;
    private VfInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private FrameLayout splashView;
    private TextView skip;
    private int left = SPLASH_SECONDS;
    private boolean ended;
    private boolean shown;
    private boolean downloading;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                skip.setText("Skip " + left);
                VfStandIn.MAIN.postDelayed(this, 1000);
            } else if (!ended) {
                ended = true;
                if (listener != null) {
                    listener.onTimeOver();
                }
            }
        }
    };

    TTSphObject(Context context, VfSlot slot) {
        this.context = context;
        this.material = new VfMaterial(slot, 0);
    }

    private int type() {
        return material.download ? 4 : 3;
    }

    public View getSplashView() {
        if (splashView != null || context == null) {
            return splashView;
        }
        splashView = VfStandIn.media(context, material.title, VfStandIn.COLOR_SPLASH);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        skip = VfStandIn.button(context, "Skip " + SPLASH_SECONDS);
        splashView.addView(skip, VfStandIn.layout(Gravity.TOP | Gravity.END, VfStandIn.dp(context, 16)));
        TextView tag = VfStandIn.text(context, "AD", 12, Color.WHITE);
        splashView.addView(tag, VfStandIn.layout(Gravity.BOTTOM | Gravity.START, VfStandIn.dp(context, 16)));
        skip.setOnClickListener(v -> {
            VfStandIn.MAIN.removeCallbacks(tick);
            if (!ended) {
                ended = true;
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
        splashView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(v, type());
            }
            if (material.download && !downloading) {
                downloading = true;
                VfStandIn.download(downloadListener, material);
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (ended) {
                    return;
                }
                if (!shown && listener != null) {
                    shown = true;
                    listener.onShow(v, type());
                }
                VfStandIn.MAIN.removeCallbacks(tick);
                VfStandIn.MAIN.postDelayed(tick, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                VfStandIn.MAIN.removeCallbacks(tick);
            }
        });
        return splashView;
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && material.download) {
            listener.onIdle();
        }
    }
}
