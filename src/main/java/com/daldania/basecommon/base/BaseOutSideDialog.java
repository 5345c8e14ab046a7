/*
 * Dialog that checks each touch against its window bounds and calls onTouchOutside for touches
 * outside. It then always passes the event to Dialog.onTouchEvent, so normal cancel handling still
 * runs. The constructor removes the title and makes the window background see-through.
 */
package com.daldania.basecommon.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

/**
 * Untitled, see-through dialog that reports touches outside its window through onTouchOutside().
 * Whether such a touch also closes the dialog is left to setCanceledOnTouchOutside.
 */
public class BaseOutSideDialog extends Dialog {

    public BaseOutSideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hook runs before super, so it runs even when Dialog then cancels the dialog on that
        // touch.
        if (isOutOfBounds(event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called when the user touches outside the dialog window.
     */
    protected void onTouchOutside() {
    }

    private boolean isOutOfBounds(MotionEvent event) {
        // ACTION_OUTSIDE is the system's own report of a touch outside the window.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        // Only a down event counts, so one tap calls the hook once and not once per move or up
        // event.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        // Event coordinates are relative to this window, so negative values or values past the
        // decor size lie outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        // Example: with a slop of 16 and a width of 300, x = 310 still counts as inside and x =
        // 320 as outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
