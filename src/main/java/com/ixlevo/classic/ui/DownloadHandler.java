/*
 * Installs the song list read by DownloadListLoadTask into the edit screen, on the thread this
 * handler was created on. Message 0 replaces downloadList and builds a fresh CheckableAdapter for
 * the list view.
 */
package com.ixlevo.classic.ui;

import android.os.Handler;
import android.os.Message;

import com.ixlevo.classic.adapter.CheckableAdapter;

import java.util.List;

final class DownloadHandler extends Handler {
	final DownloadEditActivitiy activity;

	DownloadHandler(DownloadEditActivitiy activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.downloadList = (List) msg.obj;
			// A null result leaves the previous adapter in place.
			if (activity.downloadList != null) {
				activity.adapter = new CheckableAdapter(activity,
						activity.downloadList);
				activity.listView.setAdapter(activity.adapter);
			}
			break;
		}
	}
}
