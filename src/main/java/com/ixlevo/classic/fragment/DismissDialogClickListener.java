/*
 * Cancel button of the download delete popup: it only closes fragment.deletePopup and leaves the
 * song and its file as they are.
 */
package com.ixlevo.classic.fragment;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final DownloadFragment fragment;

    DismissDialogClickListener(DownloadFragment downloadfragment) {
        fragment = downloadfragment;
    }

    public final void onClick(View view) {
        fragment.deletePopup.dismiss();
    }
}
