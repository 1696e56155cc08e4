/*
 * Worker-thread body of DownloadEditActivitiy.loadDownloadList. It clears the shared selection,
 * reads all songs through the activity's dao, and posts them to the activity's handler as message
 * 0.
 */
package com.ixlevo.classic.ui;

import android.os.Message;

import com.ixlevo.classic.state.GlobalState;

final class DownloadListLoadTask implements Runnable {
	final DownloadEditActivitiy activity;

	DownloadListLoadTask(DownloadEditActivitiy activity) {
		this.activity = activity;
	}

	public final void run() {
		GlobalState.selectedSongIds.clear();
		activity.downloadList = activity.dao.getAllSongs();
		Message msg = new Message();
		msg.obj = activity.downloadList;
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
