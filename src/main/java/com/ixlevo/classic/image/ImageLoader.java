/*
 * Shows images in ImageViews from three sources in order: the memory cache of scaled copies, the
 * disk cache in the sdcard images folder, and a network download through BitmapLoadTask. A memory
 * or disk bitmap is drawn only when the view's tag equals the url. Otherwise a download starts,
 * and its result goes to the callback, not to the view. Files in the sdcard folder are named by
 * FileNameGenerator, with ".jpg" turned into ".dat".
 */
package com.ixlevo.classic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.ixlevo.classic.R;
import com.ixlevo.classic.util.CommonUtils;
import com.ixlevo.classic.util.FastBlur;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader {
	
    /**
     * Maps a url to a SoftReference of a 100x100 copy. The collector may clear an entry, so get()
     * can return null. Load tasks write it from their worker threads.
     */
    Map cache = Collections.synchronizedMap(new HashMap());

    /**
     * The argument is the generated file name from displayImage. Null comes back when it is null,
     * when the file is absent, or when reading or decoding fails.
     */
    private static Bitmap loadFromDisk(String url) {
        Bitmap bitmap = null;
        try {
            if (url != null) {
                File file = new File("/sdcard/Classic_music/images/", url.replace(".jpg", ".dat"));
                if (file.exists()) {
                    FileInputStream stream = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    static boolean saveToDisk(Context context, String fileName, Bitmap bitmap) {
        boolean isSuccessful = true;
        try {
        	File file = new File("/sdcard/Classic_music/images/", fileName.replace(".jpg", ".dat"));
            // The folder is made before createNewFile, which throws if the folder is absent.
            if (!file.exists()) {
                new File("/sdcard/Classic_music/images/").mkdirs();
            }
            file.createNewFile();

            // The sdcard file is created before this check. With no mounted storage, the bitmap
            // goes to the app's private files under the original name instead.
            boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                    .getExternalStorageState());
            FileOutputStream fos;
            if (sdExist) {
                fos = new FileOutputStream(file);
            } else {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            }
            // Names containing .png are saved as PNG, which is lossless and ignores the quality of
            // 90; all other names are saved as JPEG.
            if (fileName != null && (fileName.contains(".png") || fileName.contains(".PNG"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            fos.flush();
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccessful = false;
        }
        return isSuccessful;
    }

    // displayType: 1 shows a square crop, 2 a blurred reflection, anything else the plain bitmap
    public final void displayImage(String url, ImageView imageView, Context context, ImageCallback callback,
            int displayType) {
        // A memory hit is the 100x100 copy made by BitmapLoadTask, so the first branch draws that
        // small copy while the disk branch draws the full decoded file. The disk file is read on
        // every call, even when memory already has the image.
        Bitmap bitmap = null;

        SoftReference reference = (SoftReference) cache.get(url);

        if (reference != null) {
            bitmap = (Bitmap) reference.get();
        }

        String filename = "";
        if (url != null) {
            filename = FileNameGenerator.generate(url);
        }

        Bitmap diskBitmap = loadFromDisk(filename);

        // The memory copy is used only if the soft reference exists and is not cleared, a view is
        // given, and its tag equals the url. For example, a view tagged with another url falls
        // through to the disk check and then to a download.
        if (reference == null || imageView == null || bitmap == null || !url.equals(imageView.getTag())) {
            if (diskBitmap == null || imageView == null || !url.equals(imageView.getTag())) {
                // The download does not touch imageView; only the callback sees the new bitmap.
                new BitmapLoadTask(this, url, context, callback).execute(new String[0]);
            } else {
                if (displayType == 1) {
                    // Crops a size-by-size square from the top-left corner; a size of zero shows
                    // the cloud_album_bg drawable instead.
                    int size = CommonUtils.getMinSide(diskBitmap);
                    if (size != 0) {
                        imageView.setImageBitmap(Bitmap.createBitmap(diskBitmap, 0, 0, size, size));
                    } else {
                        imageView.setImageResource(R.drawable.cloud_album_bg);
                    }
                } else if (displayType == 2) {
                    if (diskBitmap != null) {
                        // With no reflection, the songscreen_background_norm drawable is blurred
                        // in its place.
                        Bitmap reflection = FastBlur.createReflection(diskBitmap);
                        if (reflection == null) {
                            reflection = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.songscreen_background_norm);
                        }
                        imageView.setImageDrawable(FastBlur.blur(reflection));
                    }
                } else {
                    imageView.setImageBitmap(diskBitmap);
                }
            }
        } else {
            if (displayType == 1) {
                int size = CommonUtils.getMinSide(bitmap);
                if (size != 0) {
                    imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, size, size));
                } else {
                    imageView.setImageResource(R.drawable.cloud_album_bg);
                }
            } else if (displayType == 2) {
                Bitmap reflection = FastBlur.createReflection(bitmap);
                if (reflection == null) {
                    reflection = BitmapFactory
                            .decodeResource(context.getResources(), R.drawable.songscreen_background_norm);
                }
                imageView.setImageDrawable(FastBlur.blur(reflection));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
