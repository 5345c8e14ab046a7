// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): a splash ad. A preload
// (plain or by bid token) answers on the main looper; show puts the splash into the container:
// shown, a tick each second, clicks, then dismissed by "Skip" (type 1) or when the count runs out
// (type 2). The count stops while the host activity is paused (onPause/onResume) and onDestroy
// takes the splash down.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.standin.MBStandIn;

public class MBSplashHandler {
    public static final int DISMISS_SKIP = 1;
    public static final int DISMISS_TIME_OVER = 2;

    private final String unitId;
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private long loadTimeOut;
    private boolean ready;
    private String loadedToken;
    private FrameLayout splashView;
    private TextView skip;
    private int left;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                skip.setText("Skip " + left);
                if (showListener != null) {
                    showListener.onAdTick(ids, left * 1000L);
                }
                MBStandIn.MAIN.postDelayed(this, 1000);
            } else {
                dismiss(DISMISS_TIME_OVER);
            }
        }
    };

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    /** Seconds a load may take; the stand-in always answers at once. */
    public void setLoadTimeOut(long seconds) {
        loadTimeOut = seconds;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoad() {
        load(null);
    }

    public void preLoadByToken(String token) {
        load(token);
    }

    private void load(final String token) {
        MBStandIn.MAIN.post(() -> {
            // Loading here only checks the unit or token through MBStandIn and fetches nothing,
            // whereas the real splash is downloaded from the ad servers, which is why the real SDK
            // honours a load timeout.
            String error = token == null ? MBStandIn.checkUnit(unitId) : MBStandIn.useToken(unitId, token);
            ready = error == null;
            loadedToken = token;
            if (loadListener == null) {
                return;
            }
            if (error != null) {
                loadListener.onLoadFailed(ids, error, 1);
            } else {
                loadListener.onLoadSuccessed(ids, 1);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        show(container, null);
    }

    /** The token must be the one the splash was loaded with (null for a plain preload). */
    public void show(ViewGroup container, String token) {
        String error = !ready ? "ad not ready" : container == null ? "no container"
                : (loadedToken == null ? token != null : !loadedToken.equals(token)) ? "token does not match the load" : null;
        if (error != null) {
            if (showListener != null) {
                showListener.onShowFailed(ids, error);
            }
            return;
        }
        ready = false;
        left = MBStandIn.SPLASH_SECONDS;
        splashView = MBStandIn.media(container.getContext(), "Sample splash " + unitId, MBStandIn.COLOR_SPLASH);
        skip = MBStandIn.button(container.getContext(), "Skip " + left);
        splashView.addView(skip, MBStandIn.layout(Gravity.TOP | Gravity.END, MBStandIn.dp(container.getContext(), 16)));
        skip.setOnClickListener(v -> dismiss(DISMISS_SKIP));
        splashView.setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onAdClicked(ids);
            }
        });
        container.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        running = true;
        MBStandIn.whenAttached(splashView, () -> {
            if (!running) {
                return;
            }
            if (showListener != null) {
                showListener.onShowSuccessed(ids);
            }
            if (!paused) {
                MBStandIn.MAIN.postDelayed(tick, 1000);
            }
        });
    }

    private void dismiss(int type) {
        if (!running) {
            return;
        }
        running = false;
        MBStandIn.MAIN.removeCallbacks(tick);
        if (showListener != null) {
            showListener.onDismiss(ids, type);
        }
    }

    public void onPause() {
        paused = true;
        MBStandIn.MAIN.removeCallbacks(tick);
    }

    public void onResume() {
        paused = false;
        if (running && splashView != null && splashView.isAttachedToWindow()) {
            MBStandIn.MAIN.removeCallbacks(tick);
            MBStandIn.MAIN.postDelayed(tick, 1000);
        }
    }

    public void onDestroy() {
        running = false;
        MBStandIn.MAIN.removeCallbacks(tick);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
