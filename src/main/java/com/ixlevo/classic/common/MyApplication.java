/*
 * Holds process-wide state shared by the activities: the list of registered activities, the
 * current play list, one MediaPlayer and the settings store. onCreate must run before exitApp,
 * since it creates the notification manager and settings store that exitApp uses. exitApp tears
 * everything down in one pass and then ends the process.
 */
package com.ixlevo.classic.common;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;

import cn.jpush.android.api.JPushInterface;

import com.ixlevo.classic.domain.UpdateDomain;
import com.ixlevo.classic.util.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application {
	public List activities;
	public List playList;
	public MediaPlayer mediaPlayer;
	public UpdateDomain updateInfo;
    public NotificationManager notificationManager;
    public PrefsStore settingsStore;
    private Context appContext;

	public MyApplication() {
		activities = new ArrayList();
		playList = new ArrayList();
		mediaPlayer = new MediaPlayer();
		updateInfo = null;
	}
	
	public final List getPlayList(){
		return playList;
	}
	
	public final void addActivity(Activity activity){
		activities.add(activity);
	}
	
	public final void setPlayList(List list){
		// A null list is ignored, so the old play list stays.
		if(null != list)
			playList = list;
	}
	
	/**
	 * Cancels notifications, records the exit date, resets the current song id, finishes every registered
	 * activity, then ends the process.
	 */
	public final void exitApp(){
		notificationManager.cancelAll();
		Calendar mc = Calendar.getInstance();
        int year = mc.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1; the parts are joined without zero
        // padding.
        int monthOfYear = mc.get(Calendar.MONTH) + 1;
        int dayOfMonth = mc.get(Calendar.DAY_OF_MONTH);
        settingsStore.saveExitTime(year+"-"+monthOfYear+"-"+dayOfMonth);
        if(null != settingsStore)
        	settingsStore.saveCurrentSongId("default");
		Activity act;
		// The for-update runs act.finish() after the body fetches each activity, so every
		// registered activity is finished in list order.
		for (Iterator iterator = activities.iterator(); iterator.hasNext(); act.finish()) {
			act = (Activity) iterator.next();
		}
		System.exit(0);
	}
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	appContext = this.getApplicationContext();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		settingsStore = new PrefsStore(appContext);
		
		JPushInterface.setDebugMode(true);
        JPushInterface.init(this);     		// 初始化 JPush
    }
	
	
}
