/*
 * Deletes every song whose id is in GlobalState.selectedSongIds when the confirm button in the
 * edit screen's popup is clicked. It removes each song's database record and, when the popup's
 * checkbox is ticked, its mp3 file as well. Afterwards it resets the edit screen and reloads its
 * list, and the reload also clears the selection.
 */
package com.ixlevo.classic.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlevo.classic.customview.ToastHelper;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.state.GlobalState;
import com.ixlevo.classic.util.FileUtils;

import java.util.List;

final class ConfirmDeleteListener implements View.OnClickListener {
	
	final DownloadEditActivitiy activity;
	private final TextView message;
	private final CheckBox checkBox;
	
	ConfirmDeleteListener(DownloadEditActivitiy activity, TextView message, CheckBox checkBox) {
		this.activity = activity;
		this.message = message;
		this.checkBox = checkBox;
	}
	
	public final void onClick(View v) {
		message.setText("确定要删除这" +GlobalState.selectedSongIds.size()
				+ "首歌曲吗？");
		// Ids that have no database record are skipped, so neither a file nor a record is touched
		// for them.
		for (int i = 0; i < GlobalState.selectedSongIds.size(); i++) {
			String id = (String) GlobalState.selectedSongIds.get(i);
			List result = activity.dao.findSongById(id);
			if (result.size() != 0) {
				if (checkBox.isChecked()) {
					MusicDomain song = (MusicDomain) result.get(0);
					// PlayActivity checks the same path before it downloads: the file name made
					// from the song name, then the song id, then ".mp3".
					String filePath = "/sdcard/Classic_music/music/" + FileUtils.toFileName(song.getSongName())
							+ song.getSongId() + ".mp3";
					FileUtils.deleteFile(filePath);
				}
				activity.dao.deleteSong(id);
			}
		}
		ToastHelper.show(activity, "删除成功", 1000);
		activity.selectAllBox.setChecked(false);
		// The reload runs DownloadListLoadTask, which clears the shared selection before it reads
		// the songs again.
		activity.loadDownloadList();
		activity.deleteButton.setText("删除");
		activity.confirmPopup.dismiss();
	}

}
