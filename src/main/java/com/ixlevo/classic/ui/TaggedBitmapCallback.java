/*
 * Image-loader callback that puts a loaded cover bitmap into the view whose tag matches the load's
 * tag, so a result only lands on a view still tagged for it.
 */
package com.ixlevo.classic.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.image.ImageCallback;

/**
 * 图片回调
 */
final class TaggedBitmapCallback implements ImageCallback {
    private final ImageView imageView;
    final PlayActivity activity;

    TaggedBitmapCallback(final PlayActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap src, String tag) {
        // findViewWithTag checks imageView itself and its descendants; when none carries the tag,
        // the result is dropped.
        final ImageView imageViewByTag = (ImageView) imageView.findViewWithTag(tag);
        if ((imageViewByTag != null) && tag.equals(imageViewByTag.getTag())) {
            imageViewByTag.setImageBitmap(src);
        } else if (imageViewByTag != null) {
            imageViewByTag.setImageResource(R.drawable.ic_science_white_48dp);
        }
    }

}
