/*
 * Confirm button of the download delete popup for one song. It removes the song's download record
 * and, when the checkbox is ticked, its mp3 file. It then shows a fixed toast, reloads the
 * download list and closes the popup.
 */
package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.util.FileUtils;

final class DeleteConfirmClickListener implements View.OnClickListener {
    final DownloadFragment fragment;
    private final CheckBox checkBox;
    private final MusicDomain song;

    DeleteConfirmClickListener(DownloadFragment fragment, CheckBox checkBox, MusicDomain song) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.song = song;
    }

    public final void onClick(View view) {
        // With an empty songs list nothing is deleted, but the toast, reload and dismiss below
        // still run.
        if (fragment.songs.size() != 0) {
            if (checkBox.isChecked()) {
                // The path is the music folder, then toFileName of the song name, the song id, then ".mp3".
                FileUtils.deleteFile("/sdcard/Classic_music/music/" + FileUtils.toFileName(song.getSongName()) + song.getSongId() + ".mp3");
            }
            // The record is removed whether or not the file was deleted.
            fragment.downloadDao.deleteSong(song.getSongId());
        }
        fragment.showToast("\u5220\u9664\u6210\u529F");
        fragment.reloadDownloads();
        fragment.deletePopup.dismiss();
    }
}
