/*
 * Closes the settings popup when its cancel button is clicked; a null or already hidden popup is
 * left alone.
 */
package com.ixlevo.classic.fragment;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
    final SettingFragment fragment;

    PopupDismissListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
