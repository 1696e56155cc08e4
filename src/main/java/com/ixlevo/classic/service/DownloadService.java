/*
 * Keeps a queue of songs to save as mp3 files and hands it to a DownloadQueueThread started in
 * onCreate, which calls downloadFile for each queue head. downloadFile writes the stream to a file
 * in the music folder, reports progress and outcome to handler as messages 5, 1 and 2, and removes
 * the finished song from the queue. queue, currentSong, handler and destroyed are shared between
 * the main thread and the download thread. onDestroy sets destroyed and notifies the thread so it
 * can drain the queue and stop.
 */
package com.ixlevo.classic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.callback.DownloadStatusCallback;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * 下载服务项
 */

public class DownloadService extends Service {

	MyApplication app;
	Handler handler;
	DownloadStatusCallback statusListener;
	DownloadDao songDb;
	String currentSongName;
	Thread downloadThread;
	ArrayList<MusicDomain> queue = null;
	/**
	 * volatile so the download thread sees the flag that onDestroy sets on the main thread.
	 */
	volatile boolean destroyed = false;
	MusicDomain currentSong;
	/**
	 * Byte total from the response header, or -1 when the server sends none.
	 */
	int contentLength;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	// 用于活动和服务的通信
	private final IBinder binder = new DownloadBinder(this);

	/**
	 * Runs on the download thread and always works on the queue head. The file name joins the
	 * toFileName form of the song name with the song id, so two songs with the same name get
	 * distinct files.
	 */
	final void downloadFile(String url) {
		String filePath = "/sdcard/Classic_music/music/"
				+ FileUtils.toFileName(currentSong.getSongName())
				+ currentSong.getSongId() + ".mp3";
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.connect();

			InputStream is = conn.getInputStream();
			FileOutputStream fs = new FileOutputStream(filePath);
			contentLength = conn.getContentLength();
			int i = 0, count = 0;
			byte[] buffer = new byte[1024];
			while ((i = is.read(buffer)) != -1) {
				fs.write(buffer, 0, i);
				count += i;
				if (handler != null) {
					Message msg = handler.obtainMessage(5);
					msg.arg1 = count;
					// Progress is sent only when the byte count is a multiple of 10 or fewer than
					// 10 bytes remain. With full 1024-byte reads the counts are 1024, 2048, 3072
					// and so on, so only every fifth read (5120, 10240, ...) is reported.
					if (count % 10 == 0 || contentLength - count < 10) {
						handler.sendMessage(msg);
					}
				}
				fs.flush();
			}

			fs.close();
			is.close();

			// Follow-up work for the saved song runs on its own thread so the queue can move on;
			// message 1 then reports success.
			new Thread(new DownloadTaskRunnable(this, currentSong)).start();
			handler.sendEmptyMessage(1);
			queue.remove(0);

			retryCount = 0;

		}
		catch (FileNotFoundException e) {
			// A FileNotFoundException gets one retry from a second address built from the same
			// song path. retryCount marks that the retry is under way, and the recursive call
			// resets it to 0 on every outcome.
			if (retryCount == 0) {
				retryCount++;
				downloadFile("http://p.music.example"+ FileUtils.stripExtension(currentSong.getSongPath()) + "mp3");
			} else {
				retryCount = 0;
				queue.remove(0);
				handler.sendEmptyMessage(2);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			queue.remove(0);
			retryCount = 0;
			handler.sendEmptyMessage(2);
		}

	}

	private int retryCount = 0;

	// 下载完成通知
	static void notifyDownloaded(DownloadService service, String text) {
		// Uses id 1, the same id that the download thread and onDestroy cancel.
		Notification notification = new Notification(android.R.drawable.stat_sys_download_done, text, 0L);
		notification.setLatestEventInfo(service, text, text,
				PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class), 0));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		service.app.notificationManager.notify(1, notification);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		songDb = new DownloadDao(this);
		FileUtils.makeDirs("/sdcard/Classic_music/music/");
		app = (MyApplication) this.getApplication();
		queue = new ArrayList<MusicDomain>(100);
		downloadThread = new DownloadQueueThread(this);
		downloadThread.start();
		handler = new DownloadHandler(this);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		// Wakes the download thread if it waits on an empty queue, so it can end.
		synchronized (downloadThread) {
			downloadThread.notify();
		}
		if (app.notificationManager != null) {
			app.notificationManager.cancel(1);
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
