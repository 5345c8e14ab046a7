/*
 * Glide transformation whose instances are interchangeable: equals, hashCode and the disk cache
 * key depend only on the fixed ID, so Glide's caches reuse a result produced by any instance.
 */
package com.elneren.get.common;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.elneren.get.common.utils.BlurBitmapUtil;

import java.security.MessageDigest;

/**
 * Center-crops to the target size, then blurs with radius 25.
 */
public class GlideBlurTransformation extends CenterCrop {
    private static final String ID = "com.elneren.get.common.VvGlideBlurTransformation";
    /**
     * Encoded once with Glide's CHARSET, so each cache-key update reuses the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private Context context;
    public GlideBlurTransformation(Context context) {
        this.context = context;
    }
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
      // Cropping first means the blur runs on the output-sized bitmap rather than the source.
      Bitmap bitmap= super.transform(pool, toTransform, outWidth, outHeight);
        return BlurBitmapUtil.blurBitmap(context,bitmap,25);
    }

    @Override
    public boolean equals(Object o) {
        // Any change to the crop or blur step needs a new ID, otherwise results cached under the
        // old key would still be served.
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
