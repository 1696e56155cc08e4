/*
 * On click, broadcasts the stop action first, while the process still runs, and then calls
 * exitApp, which ends the process.
 */
package com.ixlevo.classic.common;

import android.content.Intent;
import android.view.View;

final class StopAndExitListener implements View.OnClickListener{
	final BaseActivity activity;

	StopAndExitListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
			 activity.sendBroadcast(new Intent("com.ixlevo.classicmusic.stop"));
	            activity.app.exitApp();
	}
}
