/*
 * Wraps one private SharedPreferences file holding the playback position, current song id, push
 * and Wi-Fi switches, exit time and a shortcut flag. Each save calls commit(), which writes to
 * disk synchronously on the calling thread.
 */
package com.ixlevo.classic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数列表类
 */
public final class PrefsStore {

	private SharedPreferences prefs;

	public PrefsStore(Context context) {
		prefs = context.getSharedPreferences("prenatal_preference",
				Context.MODE_PRIVATE);
	}

	public final void savePosition(int position) {
		prefs.edit().putInt("position", position).commit();
	}

	public final void saveCurrentSongId(String songId) {
		// Stored under the key "ringid", the same key getCurrentSongId reads.
		prefs.edit().putString("ringid", songId).commit();
	}

	public final void savePush(boolean isPush) {
		prefs.edit().putBoolean("ispush", isPush).commit();
	}

	public final boolean isPushEnabled() {
		// Push and Wi-Fi read as on until saved otherwise, the shortcut flag as off, position as
		// 0, and both string values as "default".
		return prefs.getBoolean("ispush", true);
	}

	public final void saveExitTime(String exit_time) {
		prefs.edit().putString("exit_time", exit_time).commit();
	}

	public final void saveWifi(boolean isWifi) {
		prefs.edit().putBoolean("iswifi", isWifi).commit();
	}

	public final boolean isWifiEnabled() {
		return prefs.getBoolean("iswifi", true);
	}

	public final int getPosition() {
		return prefs.getInt("position", 0);
	}

	public final String getCurrentSongId() {
		return prefs.getString("ringid", "default");
	}

	/**
	 * Shortcut 设置为已创建状态
	 */
	public final void setShortcutCreated() {
		prefs.edit().putBoolean("isshortcut", true).commit();
	}

	/**
	 * 是否已创建 Shortcut
	 */
	public final boolean isShortcutCreated() {
		return prefs.getBoolean("isshortcut", false);
	}
	
	public final String getExitTime(){
		return prefs.getString("exit_time", "default");
	}

}
