// Stand-in for the Pangolin (CSJ) ad SDK, openvk flavour (not served by any registry): the shared
// parts of the stand-in (main-looper answers, the creative an ad shows, the full-screen player and
// the simulated app download). Not part of the SDK's API.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VfStandIn {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Small solid PNGs as data URLs, so images load without a network. */
    static final String IMAGE_URL = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mOwr99PEmIY1TAoNAAAXGnWUWisv8QAAAAASUVORK5CYII=";
    static final String ICON_URL = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mN40KVNEmIY1TAoNAAAq63j0XpZuGYAAAAASUVORK5CYII=";

    static final int COLOR_MEDIA = 0xFF3F7FBF;
    static final int COLOR_SPLASH = 0xFF2E9E6B;
    static final int COLOR_PLAYER = 0xFF202020;

    private VfStandIn() {
    }

    /** A code id the stand-in knows: non-empty and all digits. */
    static boolean isCodeId(String codeId) {
        return !TextUtils.isEmpty(codeId) && TextUtils.isDigitsOnly(codeId);
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static TextView text(Context context, CharSequence text, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    static TextView button(Context context, CharSequence text) {
        TextView view = text(context, text, 14, Color.WHITE);
        view.setBackgroundColor(0x99000000);
        int pad = dp(context, 8);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setClickable(true);
        return view;
    }

    /** A media block: a coloured area with a caption, as the SDK's image or video view. */
    static FrameLayout media(Context context, String caption, int color) {
        FrameLayout media = new FrameLayout(context);
        media.setBackgroundColor(color);
        TextView label = text(context, caption, 16, Color.WHITE);
        media.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return media;
    }

    /** The creative of a template ad: media, title, description and action button. */
    static LinearLayout creative(Context context, VfMaterial material, int widthPx, int mediaHeightPx) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setLayoutParams(new ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(media(context, material.title, COLOR_MEDIA), new LinearLayout.LayoutParams(widthPx, mediaHeightPx));
        int pad = dp(context, 8);
        TextView title = text(context, material.title, 16, Color.BLACK);
        title.setPadding(pad, pad, pad, 0);
        box.addView(title);
        TextView desc = text(context, material.description, 13, Color.DKGRAY);
        desc.setPadding(pad, 0, pad, 0);
        box.addView(desc);
        TextView action = button(context, material.buttonText);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        lp.setMargins(pad, pad, pad, pad);
        action.setClickable(false);
        box.addView(action, lp);
        return box;
    }

    /** Runs the action once the view is in a window (posted if it already is). */
    static void whenAttached(final View view, final Runnable action) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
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
            }
        });
    }

    static boolean canShowOn(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A window over the whole activity, closed only through the stand-in's own buttons. */
    static Dialog fullScreen(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        return dialog;
    }

    /** What a user can do to a playing video, in the order the player reports it. */
    interface Player {
        void shown();

        void barClicked();

        /** The video played to its end. */
        void finished();

        void skipped();

        void closed();
    }

    static final int VIDEO_SECONDS = 15;

    /**
     * Plays a video ad over the activity: a countdown; "Skip" ends it early; the action bar is a
     * click; "Close" appears when the video has ended or was skipped. False when it cannot show.
     */
    static boolean play(Activity activity, VfMaterial material, final Player player) {
        if (!canShowOn(activity)) {
            return false;
        }
        FrameLayout root = media(activity, material.title, COLOR_PLAYER);
        final TextView timer = text(activity, String.valueOf(VIDEO_SECONDS), 14, Color.WHITE);
        final TextView skip = button(activity, "Skip");
        final TextView close = button(activity, "Close");
        TextView bar = button(activity, material.buttonText);
        int margin = dp(activity, 16);
        root.addView(timer, layout(Gravity.TOP | Gravity.START, margin));
        root.addView(skip, layout(Gravity.TOP | Gravity.END, margin));
        root.addView(close, layout(Gravity.TOP | Gravity.END, margin));
        root.addView(bar, layout(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, margin));
        close.setVisibility(View.GONE);
        final Dialog dialog = fullScreen(activity, root);
        final int[] left = {VIDEO_SECONDS};
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                skip.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
            }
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
        bar.setOnClickListener(v -> player.barClicked());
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

    static FrameLayout.LayoutParams layout(int gravity, int margin) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    /**
     * The app download that a click on a download ad starts (download type 1): progress in four
     * steps, then finished. No file is written.
     */
    static void download(final TTAppDownloadListener listener, final VfMaterial material) {
        if (listener == null) {
            return;
        }
        final long total = 4L * 1024 * 1024;
        final String fileName = material.packageName + ".apk";
        for (int step = 1; step <= 4; step++) {
            final long current = total * step / 4;
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current < total) {
                        listener.onDownloadActive(total, current, fileName, material.title);
                    } else {
                        listener.onDownloadFinished(total, fileName, material.title);
                    }
                }
            }, 500L * step);
        }
    }
}
