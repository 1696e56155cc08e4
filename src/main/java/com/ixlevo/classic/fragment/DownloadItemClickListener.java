/*
 * Item click on the downloads list. It makes the downloaded songs the app's play list, then starts
 * MusicService and broadcasts jump_other with the tapped position.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevo.classic.service.MusicService;

final class DownloadItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DownloadFragment fragment;

    DownloadItemClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // With no downloaded songs, the current play list is kept and copied into fragment.songs,
        // so position then refers to that list.
        if (fragment.songs != null && fragment.songs.size() > 0) {
            fragment.app.setPlayList(fragment.songs);
        } else {
            fragment.songs = fragment.app.getPlayList();
        }
        // fragment.startIntent is reused on every click, so each click overwrites the position
        // extra and action set before.
        fragment.startIntent.putExtra("position", position);
        fragment.startIntent.setAction("com.ixlevo.classicmusic.jump_other");
        fragment.activity.startService(new Intent(fragment.activity, MusicService.class));
        fragment.activity.sendBroadcast(fragment.startIntent);
    }
}
