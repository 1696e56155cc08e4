/*
 * Turns download messages into status-bar notification 0: what 0 starts a 0% bar, 5 updates it, 1
 * finishes and 2 reports an error, and the registered status callback is told of finish or error.
 */
package com.ixlevo.classic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.R;

final class DownloadHandler extends Handler {
	
	final DownloadService service;
	
	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
        // A fresh notification is built for every message; the user can't clear it, and tapping it
        // opens MainActivity.
        Notification nf = new Notification(android.R.drawable.stat_sys_download,
				service.currentSongName + "下载中", 0);
		nf.flags=Notification.FLAG_NO_CLEAR;
        nf.contentView = new RemoteViews(service.getApplication().getPackageName(), R.layout.download_nf);
        nf.contentIntent = PendingIntent.getActivity(service, 0, new Intent(service,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        nf.contentView.setTextViewText(R.id.long_title, service.currentSongName);
		switch (msg.what) {
		case 0:
			service.app.notificationManager.cancel(0);
			service.app.notificationManager.cancel(1);
			nf.contentView.setTextViewText(R.id.middle_title, "0%");
			nf.contentView.setProgressBar(R.id.nf_process, service.contentLength, 0, false);
			service.app.notificationManager.notify(0, nf);
			break;
			
		case 5:// update
			// arg1 is progress in the same units as contentLength; multiplying by a long avoids
			// int overflow, e.g. 25,000,000 of 50,000,000 gives 2,500,000,000, past int range,
			// then 50%.
			nf.contentView.setTextViewText(R.id.middle_title, msg.arg1 * 100L / service.contentLength + "%");
			nf.contentView.setProgressBar(R.id.nf_process, service.contentLength, msg.arg1, false);
			service.app.notificationManager.notify(0, nf);
			break;
		case 1:
			service.app.notificationManager.cancel(0);
			if(service.statusListener != null) {
				service.statusListener.onDownloadStatus("finish");
			}
			// The completion notice is posted only when the queue is empty, so several downloads
			// end with one notice.
			if(service.queue.size() == 0) {
			    DownloadService.notifyDownloaded(service,"下载完成");
			}
			break;
		case 2:
			// The failed song has already left the queue in downloadFile.
			if(service.statusListener != null) {
				service.statusListener.onDownloadStatus("error");
			}
			service.app.notificationManager.cancel(0);
			service.app.notificationManager.cancel(1);
			DownloadService.notifyDownloaded(service,service.currentSongName + "下载出错");
			break;
		default:
			break;
		}
	
	}
	
}
