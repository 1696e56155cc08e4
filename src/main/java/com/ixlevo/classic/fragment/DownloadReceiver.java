/*
 * Receiver for the downloads screen. A download_update action reloads the whole download list,
 * while action_update_current only redraws the existing adapter rows and reloads no data.
 */
package com.ixlevo.classic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver {
    final DownloadFragment fragment;

    DownloadReceiver(DownloadFragment downloadfragment) {
        fragment = downloadfragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlevo.classicmusic.download_update")) {
            // A download_update action reloads the list even before an adapter exists, while the
            // redraw below is skipped until downloadAdapter is set.
            fragment.reloadDownloads();
        } else if (intent.getAction().equals("com.ixlevo.classicmusic.action_update_current") && fragment.downloadAdapter != null) {
            fragment.downloadAdapter.notifyDataSetChanged();
        }
    }
}
