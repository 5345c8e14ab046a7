// Stand-in for the Mintegral (MBridge) ad SDK (not served by any registry): the shared parts of the
// stand-in (main-looper answers, the init state, unit ids, bid tokens and prices, the activity to
// show on, the views and the full-screen player). Not part of the SDK's API.
package com.mbridge.msdk.standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MBStandIn {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Small solid PNGs as data URLs, so images load without a network. */
    public static final String IMAGE_URL = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mPQm5dNEmIY1TAoNAAAleuu8QK4rI0AAAAASUVORK5CYII=";
    public static final String ICON_URL = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mPoc1lLEmIY1TAoNAAAixjXcU45wxcAAAAASUVORK5CYII=";

    public static final int COLOR_MEDIA = 0xFFE0742B;
    public static final int COLOR_SPLASH = 0xFF8E44AD;
    public static final int COLOR_PLAYER = 0xFF202020;
    public static final int VIDEO_SECONDS = 15;
    public static final int SPLASH_SECONDS = 5;

    private static volatile boolean initialised;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger TOKEN_SEQ = new AtomicInteger();

    private MBStandIn() {
    }

    /** Marks the SDK initialised and follows the resumed activity from then on. */
    public static void initialised(Context context) {
        if (initialised) {
            return;
        }
        initialised = true;
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** The given context when it is a live activity, otherwise the last resumed one, or null. */
    public static Activity activityFor(Context context) {
        if (context instanceof Activity && canShowOn((Activity) context)) {
            return (Activity) context;
        }
        Activity activity = currentActivity.get();
        return canShowOn(activity) ? activity : null;
    }

    public static boolean canShowOn(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Why a request for the unit cannot be served, or null when it can: a unit id is all digits. */
    public static String checkUnit(String unitId) {
        if (!initialised) {
            return "sdk not initialised";
        }
        // Every all-digit unit id is served here, with no request to an ad server as the SDK
        // makes: "123" passes, while "12a" or "" fails.
        if (TextUtils.isEmpty(unitId) || !TextUtils.isDigitsOnly(unitId)) {
            return "invalid unit id: " + unitId;
        }
        return null;
    }

    /** The bid price in USD for a unit: 0.50 to 3.49, fixed per unit id. */
    public static String priceFor(String unitId) {
        // The price comes from the unit id's hash, not from an auction: a hash of 1234 gives 1234
        // % 300 = 34, so 84 cents and "0.84", and a hash of -1234 gives the same.
        int cents = 50 + Math.abs(unitId.hashCode() % 300);
        return String.format(Locale.US, "%.2f", cents / 100f);
    }

    public static String issueToken(String unitId) {
        String token = "mbtk-" + unitId + "-" + TOKEN_SEQ.incrementAndGet();
        TOKENS.put(token, unitId);
        return token;
    }

    /** Why a bid load with this token cannot be served, or null; a token serves one load. */
    public static String useToken(String unitId, String token) {
        String error = checkUnit(unitId);
        if (error != null) {
            return error;
        }
        if (token == null || !unitId.equals(TOKENS.remove(token))) {
            return "invalid bid token";
        }
        return null;
    }

    public static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static TextView text(Context context, CharSequence text, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    public static TextView button(Context context, CharSequence text) {
        TextView view = text(context, text, 14, Color.WHITE);
        view.setBackgroundColor(0x99000000);
        int pad = dp(context, 8);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setClickable(true);
        return view;
    }

    public static FrameLayout media(Context context, String caption, int color) {
        FrameLayout media = new FrameLayout(context);
        media.setBackgroundColor(color);
        media.addView(text(context, caption, 16, Color.WHITE), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return media;
    }

    public static FrameLayout.LayoutParams layout(int gravity, int margin) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    /** Runs the action once the view is in a window (posted if it already is). */
    public static void whenAttached(final View view, final Runnable action) {
        MAIN.post(() -> {
            if (view.isAttachedToWindow()) {
                action.run();
                return;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    action.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        });
    }

    /** A window over the whole activity, closed only through the stand-in's own buttons. */
    public static Dialog fullScreen(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        return dialog;
    }

    /** What a user can do to a playing video, in the order the player reports it. */
    public interface Player {
        void shown();

        void clicked();

        /** The video played to its end. */
        void finished();

        void skipped();

        void closed();
    }

    /**
     * Plays a video ad over the activity: a countdown; "Skip" ends it early; the action button is a
     * click; "Close" appears when the video has ended or was skipped. False when it cannot show.
     */
    public static boolean play(Activity activity, String title, String action, final Player player) {
        if (!canShowOn(activity)) {
            return false;
        }
        FrameLayout root = media(activity, title, COLOR_PLAYER);
        final TextView timer = text(activity, String.valueOf(VIDEO_SECONDS), 14, Color.WHITE);
        final TextView skip = button(activity, "Skip");
        final TextView close = button(activity, "Close");
        TextView bar = button(activity, action);
        int margin = dp(activity, 16);
        root.addView(timer, layout(Gravity.TOP | Gravity.START, margin));
        root.addView(skip, layout(Gravity.TOP | Gravity.END, margin));
        root.addView(close, layout(Gravity.TOP | Gravity.END, margin));
        root.addView(bar, layout(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, margin));
        close.setVisibility(View.GONE);
        final Dialog dialog = fullScreen(activity, root);
        // The timer counts down from VIDEO_SECONDS in ticks one second apart, so the 15th tick
        // reaches 0 and calls finished. Only this panel is shown, with no real video as in the
        // SDK.
        final int[] left = {VIDEO_SECONDS};
        final Runnable end = () -> {
            skip.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        };
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                left[0]--;
                timer.setText(String.valueOf(left[0]));
                if (left[0] > 0) {
                    MAIN.postDelayed(this, 1000);
                } else {
                    end.run();
                    player.finished();
                }
            }
        };
        skip.setOnClickListener(v -> {
            MAIN.removeCallbacks(tick);
            end.run();
            player.skipped();
        });
        bar.setOnClickListener(v -> player.clicked());
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnShowListener(d -> {
            player.shown();
            MAIN.postDelayed(tick, 1000);
        });
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(tick);
            player.closed();
        });
        dialog.show();
        return true;
    }
}
