/*
 * Downloads one image off the main thread and hands it to a callback. The worker decodes the url's
 * stream and saves the full bitmap to the disk cache under a name from FileNameGenerator. It then
 * stores a 100x100 scaled copy in the owning ImageLoader's memory cache. onPostExecute then passes
 * the full bitmap, or null, together with the url to the callback on the main thread.
 */
package com.ixlevo.classic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

final class BitmapLoadTask extends AsyncTask {
	
    final ImageLoader owner;
    private String url;
    private ImageCallback callback;
    private Context context;

    public BitmapLoadTask(ImageLoader imageManager, String url, Context context, ImageCallback callback) {
    	owner = imageManager;
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    private Bitmap downloadBitmap() {
        Bitmap result = null;
        try {
            if (url == null)
                return result;
            InputStream stream = new URL(url).openStream();
            result = BitmapFactory.decodeStream(stream);
            stream.close();
            String filename = FileNameGenerator.generate(url);
            boolean isSuccess = ImageLoader.saveToDisk(context, filename, result);

            if (!isSuccess) {
                // remove the partly written cache file
                try {
                    new File("/sdcard/Classic_music/images/", filename.replace(".jpg", ".dat")).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If decoding gave null, this scaling throws and is caught, so no cache entry is made
            // and null is returned. An exception thrown after a good decode still returns the
            // decoded bitmap. The cache gets only the small copy.
            SoftReference ref = new SoftReference(Bitmap.createScaledBitmap(result, 100, 100, true));
            owner.cache.put(url, ref);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return downloadBitmap();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (callback != null) {
            callback.onImageLoaded(bitmap, url);
        }

        super.onPostExecute(bitmap);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
