/*
 * Blurs bitmaps with RenderScript's intrinsic blur over four 8-bit channels per pixel, either at a
 * size the caller gives or at 0.4 of the source size. Each call creates its own RenderScript
 * context, script and allocations and destroys them before returning, so no RenderScript state is
 * kept between calls. The returned bitmap is the one made from the scaled input and then filled
 * with the blurred pixels.
 */
package com.elneren.get.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * <p>
 * bitmap 模糊处理
 */

public class BlurBitmapUtil {
    /**
     * Fraction of each side kept by the static blurBitmap before it blurs.
     */
    private static final float SCALE_FACTOR = 0.4f;

    private static class InstanceHolder {
        private static BlurBitmapUtil instance = new BlurBitmapUtil();
    }

    public static BlurBitmapUtil getInstance() {
        return InstanceHolder.instance;
    }

    private BlurBitmapUtil() {

    }

    @TargetApi(17)
    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int width, int height) {
        // The image is first scaled to width by height without filtering, and the blur then runs
        // at that size.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // outputBitmap gets the same size and config as the scaled input, and copyTo then
        // overwrites it with the blurred pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // Initialize RenderScript and the script to be used
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, which matches an ARGB_8888 bitmap.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        if (Build.VERSION.SDK_INT >= 17) {
            // ScriptIntrinsicBlur accepts a radius above 0 and up to 25, and throws for other
            // values.
            blurScript.setRadius(blurRadius);
        }
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        // Copies the blurred pixels back into the Java bitmap; the destroy calls after it free the
        // native allocations and context.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Shrinks each side to 0.4 before blurring, so 1080x1920 becomes 432x768. The result stays at
     * that reduced size, and the same radius blurs more relative to the picture.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        // Math.round keeps each side a whole number, so a side of 5 pixels becomes 2.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * SCALE_FACTOR), Math.round(bitmap.getHeight() * SCALE_FACTOR), false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // Initialize RenderScript and the script to be used
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // Same radius range as above: above 0 and up to 25.
        blurScript.setRadius(blurRadius);
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
