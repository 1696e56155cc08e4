/*
 * Called with a downloaded bitmap, possibly null, and its source url.
 */
package com.ixlevo.classic.image;

import android.graphics.Bitmap;

public interface ImageCallback {

    public abstract void onImageLoaded(Bitmap bitmap, String URL);
}
