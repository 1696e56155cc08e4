/*
 * Receiver for the song list screen. It redraws songAdapter on either an action_update_current or
 * a download_update action, without reloading any data.
 */
package com.ixlevo.classic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListRefreshReceiver extends BroadcastReceiver {
    final SongListFragment fragment;

    ListRefreshReceiver(SongListFragment songlistfragment) {
        fragment = songlistfragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlevo.classicmusic.action_update_current") || intent.getAction().equals("com.ixlevo.classicmusic.download_update")) {
            // Nothing is redrawn until songAdapter has been set.
            if (fragment.songAdapter != null) {
                fragment.songAdapter.notifyDataSetChanged();
            }
        }
    }
}
