// Stand-in for the Umeng share SDK (not served by any registry): an image to share, from a
// drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;
    public UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
