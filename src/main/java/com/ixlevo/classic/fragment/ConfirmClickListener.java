/*
 * Wraps another click listener for the popup's confirm button. The wrapped action runs first, and
 * then the settings fragment's popup is dismissed if it is still showing.
 */
package com.ixlevo.classic.fragment;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    final SettingFragment fragment;

    ConfirmClickListener(SettingFragment fragment, View.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
