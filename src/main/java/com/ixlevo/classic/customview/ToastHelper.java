package com.ixlevo.classic.customview;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Shown when delete is pressed with no song selected.
	 */
	public static void showDefaultToast(Context context) {
		show(context, "请选择要删除的歌曲", Toast.LENGTH_SHORT);
	}
}
