/*
 * Swipe-right-to-close container. onInterceptTouchEvent watches gestures over the children and
 * takes one over once it becomes a rightward drag past the touch slop. onTouchEvent then moves the
 * whole layout with translationX. On release it either animates the layout off the right edge and
 * finishes the hosting Activity, or animates it back to 0. downX, downY and sliding describe the
 * current gesture, are shared by both methods, and are reset on every ACTION_DOWN.
 */
package com.daldania.lock.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Follows a horizontal drag to the right and finishes its activity when let go past a third of
 * its width; a shorter drag springs back.
 */
public class SlidingFinishLayout extends RelativeLayout {
    private final int touchSlop;
    private float downX;
    /**
     * downY is used only for the direction test in onInterceptTouchEvent.
     */
    private float downY;
    private boolean sliding;

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is scaled to this screen's density; it is the distance a finger must move
        // before the movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this view's own translation changes
                // during the drag, which would shift coordinates relative to the view.
                downX = ev.getRawX();
                downY = ev.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Example with a slop of 16: dx 30 and dy 10 intercepts, while dx 30 and dy 40
                // does not and leaves the gesture to the children, for instance a vertical scroll.
                if (dx > touchSlop && Math.abs(ev.getRawY() - downY) < dx) {
                    // A mostly horizontal drag to the right is taken from the children.
                    sliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // This is reached when no child took the down event, so this view gets the whole
            // gesture; returning true keeps the following moves coming here.
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                sliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!sliding && dx > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    // Clamped at 0 so that dragging left past the start point does not move the
                    // layout off the left edge.
                    setTranslationX(Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Example: with a width of 1080 px the threshold is 360, so a release at
                    // translation 400 closes the page and a release at 300 springs back.
                    if (getTranslationX() > getWidth() / 3f) {
                        // withEndAction runs after the animation ends, so the activity finishes
                        // only once the layout has slid fully off screen.
                        animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                finishActivity();
                            }
                        }).start();
                    } else {
                        animate().translationX(0).setDuration(200).start();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void finishActivity() {
        Context context = getContext();
        // getContext may be a ContextWrapper, such as a theme wrapper around the activity, so
        // wrappers are unwrapped until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // isFinishing prevents a second finish when the end action runs after the activity is
        // already closing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
