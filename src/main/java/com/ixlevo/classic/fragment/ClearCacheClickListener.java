/*
 * Clears the image cache when the user confirms in the settings popup. It deletes the plain files
 * in the images folder, clears that directory through FileUtils, and then shows a finished toast.
 */
package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.Toast;

import com.ixlevo.classic.R;
import com.ixlevo.classic.util.FileUtils;

import java.io.File;

final class ClearCacheClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ClearCacheClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment.deleteFiles(new File("/sdcard/Classic_music/images/"));
        FileUtils.clearDirectory("/sdcard/Classic_music/images/");
        // The toast uses fragment.activity, which is only assigned in
        // SettingFragment.onActivityCreated.
        Toast.makeText(fragment.activity, R.string.clear_cache_finish, Toast.LENGTH_SHORT)
                .show();
    }
}
