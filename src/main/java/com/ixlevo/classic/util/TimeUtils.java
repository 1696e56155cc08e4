package com.ixlevo.classic.util;

public final class TimeUtils {

	/**
	 * "mm:ss" for a time in milliseconds, e.g. 65000 gives "01:05".
	 */
	public static String formatTime(int millis) {
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
