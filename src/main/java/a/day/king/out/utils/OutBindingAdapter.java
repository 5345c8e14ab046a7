/*
 * Two static binding adapters. breatheAnim starts an endless grow-and-shrink scale on a
 * LinearLayout, and executeBindings calls it with 800 ms. iconImg sets an ImageView to the running
 * app's launcher icon, either at once or posted after a delay.
 */
package a.day.king.out.utils;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters used by the fg_function_N layouts.
 */
public class OutBindingAdapter {

    /**
     * Makes the view "breathe": it grows to 110% and back, each way taking duration ms, until the
     * view is detached or its animation is cleared.
     */
    @BindingAdapter("breatheAnim")
    public static void breatheAnim(LinearLayout view, long duration) {
        // The pivots are 0.5 relative to the view itself, so it scales from its centre on both
        // axes.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A duration of zero or less falls back to 800 ms.
        animation.setDuration(duration > 0 ? duration : 800L);
        animation.setRepeatMode(Animation.REVERSE);
        // REVERSE makes every other repeat shrink back, so one full breath takes twice the
        // duration, for example 1600 ms at 800.
        animation.setRepeatCount(Animation.INFINITE);
        // A view holds one animation, so a second call replaces the running scale instead of
        // stacking a new one.
        view.startAnimation(animation);
    }

    /**
     * Shows the app's own icon (the app the guide leads into), delay ms from now; 0 sets it at
     * once. Keeps the layout's image when the app has no icon.
     */
    @BindingAdapter("iconImg")
    public static void iconImg(final ImageView view, long delay) {
        Runnable setIcon = new Runnable() {
            @Override
            public void run() {
                ApplicationInfo info = view.getContext().getApplicationInfo();
                // An icon value of 0 means the application has no icon resource, so the image is
                // left unchanged.
                if (info == null || info.icon == 0) {
                    return;
                }
                Drawable icon = info.loadIcon(view.getContext().getPackageManager());
                if (icon != null) {
                    view.setImageDrawable(icon);
                }
            }
        };
        if (delay > 0) {
            // Posted to the view's handler, so the runnable runs on the UI thread and holds the
            // view until then.
            view.postDelayed(setIcon, delay);
        } else {
            setIcon.run();
        }
    }
}
