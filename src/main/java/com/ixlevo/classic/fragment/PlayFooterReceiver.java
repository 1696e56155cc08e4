/*
 * Receiver that keeps the play footer in step with player broadcasts. The action_update action
 * shows the play/pause button with a fixed image, hides the buffering view and sets
 * GlobalState.isPlaying to false. The action_update_current action shows the buffering view, sets
 * isPlaying to true and fills the title, artist and cover from the current play-list entry.
 */
package com.ixlevo.classic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.state.GlobalState;

final class PlayFooterReceiver extends BroadcastReceiver {
    final PlayFooterFragment fragment;

    PlayFooterReceiver(PlayFooterFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlevo.classicmusic.action_update")) {
            fragment.playPauseButton.setVisibility(View.VISIBLE);
            fragment.playPauseButton.setImageResource(2130837587);
            fragment.bufferingButton.setVisibility(View.GONE);
            fragment.loadingAnimation.stop();
            // GlobalState.isPlaying is shared state, so every reader sees this change, not just
            // the footer.
            GlobalState.isPlaying = false;
        } else if (intent.getAction().equals("com.ixlevo.classicmusic.action_update_current")) {
            fragment.playPauseButton.setVisibility(View.GONE);
            fragment.bufferingButton.setVisibility(View.VISIBLE);
            fragment.loadingAnimation.start();
            GlobalState.isPlaying = true;
            // The current song is the play-list entry at the position saved in settingsStore, so
            // that position must be a valid index into app.playList or get throws.
            int position = fragment.app.settingsStore.getPosition();
            fragment.currentSong = (MusicDomain)fragment.app.playList.get(position);
            fragment.titleView.setText(fragment.currentSong.getSongName());
            fragment.artistView.setText(fragment.currentSong.getSingerName());
            String coverUrl = fragment.currentSong.getSingerCover();
            // An empty cover URL falls back to GlobalState.singerImageUrlPrefix plus the singer id
            // plus ".jpg". For example, singer id 42 gives a URL ending in "42.jpg". A null cover
            // URL throws here.
            if (coverUrl.equals("")) {
                coverUrl = GlobalState.singerImageUrlPrefix + fragment.currentSong.getSingerId() + ".jpg";
            }
            // The cover view and URL are passed on to loadCover.
            fragment.loadCover(fragment.coverView, coverUrl);
        }
    }
}
