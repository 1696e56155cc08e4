package com.ixlevo.classic.ui;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on the "also delete the files" row toggles its box.
 */
final class ToggleCheckListener implements View.OnClickListener {
	final DownloadEditActivitiy activity;
	private final CheckBox checkBox;

	ToggleCheckListener(DownloadEditActivitiy activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	public final void onClick(View v) {
		checkBox.toggle();
	}
}
