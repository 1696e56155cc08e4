/*
 * Plays the application's shared playlist through the app-wide MediaPlayer, keeping the current
 * index in position and saving it to settings on each change. playNext, playPrevious and playAt
 * move the index and call playCurrent, which resets the player and prepares the song on a new
 * MusicPrepareTask thread. Control actions and phone-state broadcasts arrive through two receivers
 * registered in onCreate and unregistered in onDestroy. showNotification posts an ongoing
 * notification whose exit button sends the EXIT action the control receiver listens for.
 */
package com.ixlevo.classic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.ui.PlayActivity;

/**
 * 播放服务项
 */

public class MusicService extends Service {

	/**
	 * Serves both as the notification id and as the request code of the exit PendingIntent.
	 */
	private final int notificationId = 667667;
	private MusicControlReceiver controlReceiver;
	private PhoneStateListener phoneStateListener;
	private PhoneStateReceiver phoneStateReceiver;
	private TelephonyManager telephonyManager;

	MyApplication app;
	int position;
	MusicDomain currentSong;

	/**
	 * Does nothing when the playlist is null or empty; otherwise position must already be a valid
	 * index into it.
	 */
	final void playCurrent() {
		if (app.playList != null && app.playList.size() > 0) {
			app.settingsStore.savePosition(position);
			currentSong = (MusicDomain) app.playList.get(position);
			// Saves the song id and broadcasts the update action so listeners can refresh.
			updatePlayingSong(currentSong.getSongId());
			// ----- Player -----
			pendingPlay = false;
			// reset() returns the player to its idle state so the prepare task can load a new
			// source.
			app.mediaPlayer.reset();

			new Thread(new MusicPrepareTask(this)).start();
		}
	}

	static void playAt(MusicService service, int index) {
		if (service.app.playList != null && service.app.playList.size() > 0) {
			service.position = index;
			service.pendingPlay = true;
			service.playCurrent();
		}
	}

	final void updatePlayingSong(String songId) {
		app.settingsStore.saveCurrentSongId(songId);
		sendBroadcast(new Intent("com.ixlevo.classicmusic.action_update_current"));
	}

	// 下一首，到末尾时回到第一首
	static void playNext(MusicService service) {
		if (service.app.playList != null && service.app.playList.size() > 0) {
			// Wraps at the end: with 5 songs, position 4 becomes 0, while position 2 becomes 3.
			if (service.position == service.app.playList.size() - 1) {
				service.position = 0;
			} else {
				service.position++;
			}
			service.playCurrent();
		}
	}

	// 上一首，到开头时跳到最后一首
	static void playPrevious(MusicService service) {
		if (service.app.playList != null && service.app.playList.size() > 0) {
			// Wraps at the start: with 5 songs, position 0 becomes 4.
			if (service.position == 0) {
				service.position = service.app.playList.size() - 1;
			} else {
				service.position--;
			}
			service.playCurrent();
		}
	}

	static void showNotification(MusicService service) {
		// Built on demand only if null; onCreate normally sets it already.
		if (service.updateIntent == null) {
			service.updateIntent = new Intent("com.ixlevo.classicmusic.action_update");
		}
		service.sendBroadcast(service.updateIntent);
		// Reads currentSong, so a song must have been set by playCurrent first.
		Notification notification = new Notification(2130837563, service.currentSong.getSongName(), 0L);
		notification.contentView = new RemoteViews(service.getApplication().getPackageName(), 2130903066);
		notification.contentView.setTextViewText(2131361898, service.currentSong.getSongName());
		notification.contentView.setTextViewText(2131361899, service.currentSong.getSingerName());
		notification.contentView.setOnClickPendingIntent(2131361900,
				PendingIntent.getBroadcast(service, service.notificationId,
						new Intent("com.ixlevo.classicmusic.EXIT"), PendingIntent.FLAG_CANCEL_CURRENT));
		Intent intent = new Intent(service, PlayActivity.class);
		intent.putExtra("type", 0);
		notification.contentIntent = PendingIntent.getActivity(service, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Assigned rather than OR'ed, so FLAG_NO_CLEAR is the only flag and the notification
		// cannot be swiped away.
		notification.flags = Notification.FLAG_NO_CLEAR;
		service.app.notificationManager.notify(service.notificationId, notification);
	}

	Intent updateIntent;

	public int playMode = 1;

	int seekPosition = 0;

	boolean pausedByCall = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		phoneStateReceiver = new PhoneStateReceiver(this);
		controlReceiver = new MusicControlReceiver(this);
		app = (MyApplication) getApplication();
		updateIntent = new Intent("com.ixlevo.classicmusic.action_update");
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Clears any notification left under the same id by an earlier instance.
		app.notificationManager.cancel(notificationId);
		// Registered once, as onDestroy unregisters once: each start would add a delivery more.
		IntentFilter controlFilter = new IntentFilter();
		controlFilter.addAction("com.ixlevo.classicmusic.PLAY");
		controlFilter.addAction("com.ixlevo.classicmusic.PAUSE");
		controlFilter.addAction("com.ixlevo.classicmusic.PREVIOUS");
		controlFilter.addAction("com.ixlevo.classicmusic.NEXT");
		controlFilter.addAction("com.ixlevo.classicmusic.seek");
		controlFilter.addAction("com.ixlevo.classicmusic.stop");
		controlFilter.addAction("com.ixlevo.classicmusic.jump_other");
		controlFilter.addAction("com.ixlevo.classicmusic.EXIT");
		registerReceiver(controlReceiver, controlFilter);
		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(phoneStateReceiver, stateFilter);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(controlReceiver);
		unregisterReceiver(phoneStateReceiver);
		// Resets the saved index, so the next start begins at the first song.
		app.settingsStore.savePosition(0);
		app.notificationManager.cancel(notificationId);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Runs on every start, reloading the index that playCurrent keeps saved.
		position = app.settingsStore.getPosition();
		app.mediaPlayer
				.setOnCompletionListener(new MusicCompletionListener(this));
		super.onStart(intent, startId);
	}

	/**
	 * Created at field initialisation, before onCreate runs.
	 */
	Handler handler = new MusicHandler(this);

	boolean pendingPlay = false;

}
