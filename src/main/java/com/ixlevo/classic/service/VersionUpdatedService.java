/*
 * Downloads update packages into an update folder on external storage and offers the result for
 * install. A VersionUpdateThread is started in onCreate. downloadFile streams an APK to disk while
 * sending message 5 with the running byte count to a given Handler. notifyDownloaded posts
 * notification 11, which opens MainActivity, and installApk opens the file at apkPath with the
 * package installer. onDestroy sets destroyed and notifies the worker so it can leave its wait.
 */
package com.ixlevo.classic.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.UpdateDomain;
import com.ixlevo.classic.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 更新服务
 */

@SuppressLint("NewApi")
public class VersionUpdatedService extends Service {

	MyApplication app;
	Handler handler;
	Thread worker;
	volatile boolean destroyed = false;
	/**
	 * Total size from the response header, or -1 if the server gives none.
	 */
	int contentLength;
	String apkPath;

	static void notifyDownloaded(VersionUpdatedService service, String text) {
		Notification notification = new Notification(android.R.drawable.stat_sys_download_done, text,
				System.currentTimeMillis());
		notification.setLatestEventInfo(service, text, text,
				PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class), 0));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		service.app.notificationManager.notify(11, notification);
	}

	// 安装下载好的 apk
	static void installApk(VersionUpdatedService service) {
		// apkPath must be set before this call; if no file exists there, nothing happens.
		File file = new File(service.apkPath);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the activity is started from a Service rather than an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The file URI together with the package-archive MIME type makes the system open the
			// installer for it.
			intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
			service.startActivity(intent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IBinder binder = new UpdateBinder(this);

	/**
	 * Runs on the caller's thread and passes any IOException to it. The file is written into the
	 * update folder under the name getFileName derives from the URL, and its path is returned.
	 */
	public final String downloadFile(String apk, Handler h) throws IOException {
		URL url1 = new URL(apk);
		HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");

		contentLength = conn.getContentLength();

		InputStream is = conn.getInputStream();

		String file_name = FileUtils.getFileName(apk);
		File file = new File("/sdcard/Classic_music/update/", file_name);
		// createNewFile leaves an existing file in place; the stream opened below then truncates
		// it.
		file.createNewFile();// 新生成空白文件

		FileOutputStream oputstream = new FileOutputStream(file);
		int readLen = 0, cur_len = 0;

		byte[] buffer = new byte[1024];
		while ((readLen = is.read(buffer)) != -1) {
			oputstream.write(buffer, 0, readLen);
			cur_len += readLen;

			if (h != null) {
				Message msg = h.obtainMessage(5);
				msg.arg1 = cur_len;
				// A progress message is sent after every read, with no throttling.
				h.sendMessage(msg);
			}

		}


		oputstream.flush();
		oputstream.close();
		is.close();

		return file.toString();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FileUtils.makeDirs("/sdcard/Classic_music/update/");
		app = (MyApplication) this.getApplication();
		// The list is static, so it is replaced each time a service instance is created.
		downloadTasks = new ArrayList<UpdateDomain>(100);
		worker = new VersionUpdateThread(this);
		worker.start();
		handler = new UpdateHandler(this);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		// Wakes the worker if it waits on an empty queue, so it can end.
		synchronized (worker) {
			worker.notify();
		}
		if (app.notificationManager != null) {
			app.notificationManager.cancel(11);
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public static ArrayList<UpdateDomain> downloadTasks = null;
}
