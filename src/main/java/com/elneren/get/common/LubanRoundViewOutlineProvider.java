/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, so a view that clips to its
 * outline has rounded corners.
 */
package com.elneren.get.common;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of a view (with setClipToOutline(true)).
 */
public class LubanRoundViewOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public LubanRoundViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The bounds are taken from the view's current size each time, so the outline follows
        // resizes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
