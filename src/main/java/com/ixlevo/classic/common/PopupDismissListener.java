/*
 * Dismisses the owning activity's popup menu on click, and does nothing when the popup is not
 * showing.
 */
package com.ixlevo.classic.common;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener{
	final BaseActivity activity;

	PopupDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
			if (activity.popupWindow.isShowing())
				activity.popupWindow.dismiss();
	}
}
