/*
 * Callback that puts a loaded cover bitmap into the view tagged with its URL, cropped to a square,
 * or shows a fixed drawable instead. A view whose tag no longer equals the loaded URL is left
 * untouched.
 */
package com.ixlevo.classic.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixlevo.classic.image.ImageCallback;
import com.ixlevo.classic.util.CommonUtils;

final class AlbumArtCallback implements ImageCallback {
    final PlayFooterFragment fragment;
    private final ImageView imageView;

    AlbumArtCallback(PlayFooterFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }
    
    public final void onImageLoaded(Bitmap bitmap, String url) {
        // findViewWithTag checks imageView and its descendants. It returns null when no view
        // carries this URL as its tag any more, and then nothing changes.
        ImageView taggedView = (ImageView)imageView.findViewWithTag(url);
        if (taggedView != null && url.equals(taggedView.getTag()) && bitmap != null) {
            // The crop side comes from CommonUtils.getMinSide.
            int side = CommonUtils.getMinSide(bitmap);
            // createBitmap throws on a zero width or height, so a zero side gets the fixed
            // drawable instead.
            if (side != 0) {
                // Crop the cover to a square from the top-left corner
                taggedView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, side, side));
                // Clearing the tag means a later callback for the same URL no longer finds this
                // view.
                taggedView.setTag("");
            } else {
                taggedView.setImageResource(2130837640);
            }
        } else if (taggedView != null) {
            // A null bitmap still replaces the tagged view's image with the fixed drawable.
            taggedView.setImageResource(2130837640);
        }
    }
}
