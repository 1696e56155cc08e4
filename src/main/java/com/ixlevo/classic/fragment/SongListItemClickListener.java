/*
 * Plays the tapped song: the row position goes straight to SongListFragment.playSong, which
 * indexes the current song list with it.
 */
package com.ixlevo.classic.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SongListItemClickListener implements AdapterView.OnItemClickListener {
    final SongListFragment fragment;

    SongListItemClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.playSong(position);
    }
}
