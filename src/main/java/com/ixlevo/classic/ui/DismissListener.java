/*
 * Closes the delete confirmation popup of DownloadEditActivitiy without deleting anything; the
 * popup's cancel button uses it.
 */
package com.ixlevo.classic.ui;

import android.view.View;

final class DismissListener implements View.OnClickListener {
	
	final DownloadEditActivitiy activity;
	
	DismissListener(DownloadEditActivitiy activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.confirmPopup.dismiss();
	}

}
