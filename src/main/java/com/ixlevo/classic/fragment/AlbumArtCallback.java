package com.ixlevo.classic.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixlevo.classic.image.ImageCallback;
import com.ixlevo.classic.util.CommonUtils;

final class AlbumArtCallback implements ImageCallback {
    final PlayFooterFragment fragment;
    private final ImageView imageView;

    AlbumArtCallback(PlayFooterFragment playfooterfragment, ImageView imageview) {
        fragment = playfooterfragment;
        imageView = imageview;
    }
    
    public final void onImageLoaded(Bitmap bitmap, String s) {
        // The lookup by URL tag finds nothing once the view has been rebound to another image, so
        // stale bitmaps are dropped.
        ImageView imageview = (ImageView)imageView.findViewWithTag(s);
        if (imageview != null && s.equals(imageview.getTag()) && bitmap != null) {
            int i = CommonUtils.getMinSide(bitmap);
            // A zero side length cannot form a bitmap, so the default cover is used.
            if (i != 0) {
                // Crop the cover to a square from the top-left corner
                imageview.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, i, i));
                // Clearing the tag stops a later callback for the same URL from finding and
                // replacing this image.
                imageview.setTag("");
            } else {
                imageview.setImageResource(2130837640);
            }
        } else if (imageview != null) {
            imageview.setImageResource(2130837640);
        }
    }
}
