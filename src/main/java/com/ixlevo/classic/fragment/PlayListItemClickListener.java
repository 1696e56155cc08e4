/*
 * Item click on the play list. With a network connection, it starts MusicService and broadcasts
 * jump_other with the tapped position. Offline, it shows a fixed toast and does nothing else.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevo.classic.service.MusicService;

final class PlayListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PlayListFragment fragment;

    PlayListItemClickListener(PlayListFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!fragment.isNetworkAvailable()) {
            fragment.showToast("\u7F51\u7EDC\u8FDE\u63A5\u9519\u8BEF");
            return;
        } else {
            // The play list is not replaced first, so position refers to the list already loaded.
            // fragment.intent is reused, so each click overwrites the previous position extra.
            fragment.intent.putExtra("position", position);
            fragment.intent.setAction("com.ixlevo.classicmusic.jump_other");
            fragment.activity.startService(new Intent(fragment.activity, MusicService.class));
            fragment.activity.sendBroadcast(fragment.intent);
        }
    }
}
