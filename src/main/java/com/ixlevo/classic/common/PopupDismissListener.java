package com.ixlevo.classic.common;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener{
	final com.ixlevo.classic.common.BaseActivity activity;

	PopupDismissListener(BaseActivity i) {
		activity = i;
	}

	/**
	 * popupWindow is assigned before the popup appears, so it is set by the time this can be
	 * tapped.
	 */
	public final void onClick(View v) {
			if (((BaseActivity)activity).popupWindow.isShowing())
				((BaseActivity)activity).popupWindow.dismiss();
	}
}
