/*
 * Receiver that, when the current song changes, redraws the play list and scrolls it to the
 * position stored in settingsStore.
 */
package com.ixlevo.classic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


final class PlayListReceiver extends BroadcastReceiver {
    final PlayListFragment fragment;

    PlayListReceiver(PlayListFragment playlistfragment) {
        fragment = playlistfragment;
    }

    public final void onReceive(Context context, Intent intent) {
        // Nothing happens until playListAdapter exists. The scroll below also needs listView,
        // which is checked separately.
        if (intent.getAction().equals("com.ixlevo.classicmusic.action_update_current") && fragment.playListAdapter != null) {
            fragment.playListAdapter.notifyDataSetChanged();
            if (fragment.listView != null) {
                int position = fragment.app.settingsStore.getPosition();
                // setSelection scrolls the list so the row at the current song's index is brought
                // into view.
                fragment.listView.setSelection(position);
            }
        }
    }
}
