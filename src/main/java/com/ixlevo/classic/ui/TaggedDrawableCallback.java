/*
 * Image-loader callback that turns a loaded cover into a blurred image: once the view tagged for
 * the load is found, it builds a reflection of the bitmap with FastBlur, falls back to the
 * placeholder icon if that yields null, and sets the blurred result as the view's drawable.
 */
package com.ixlevo.classic.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.image.ImageCallback;
import com.ixlevo.classic.util.FastBlur;

final class TaggedDrawableCallback implements ImageCallback {
    private final ImageView imageView;
    final PlayActivity activity;

    TaggedDrawableCallback(final PlayActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap src, String tag) {
        final ImageView imageViewByTag = (ImageView) imageView.findViewWithTag(tag);
        if ((imageViewByTag != null) && tag.equals(imageViewByTag.getTag())) {
            // A null bitmap leaves the view's current image untouched, unlike
            // TaggedBitmapCallback.
            if (src != null) {
                Bitmap b = FastBlur.createReflection(src);
                if (b == null)
                    b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_science_white_48dp);
                imageViewByTag.setImageDrawable(FastBlur.blur(b));
            }
        } else if (imageViewByTag != null) {
            imageViewByTag.setImageResource(R.drawable.ic_science_white_48dp);
        }
    }
}
