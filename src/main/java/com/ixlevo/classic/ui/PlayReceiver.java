/*
 * Updates the play screen from playback broadcasts, sharing the activity's views, its current song
 * and the static GlobalState.isPlaying flag. An action_update intent switches the controls to the
 * pause button, stops the loading spinner and rebinds buffering updates to the seek bar. An
 * action_update_current intent reads the saved playlist position, shows that song's title, artist
 * and cover, resets the bar and both times to zero, and shows the spinner in place of both
 * buttons. A download_update intent only refreshes the download icon.
 */
package com.ixlevo.classic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.state.GlobalState;
import com.ixlevo.classic.util.TimeUtils;

/**
 * 播放广播接收
 */
final class PlayReceiver extends BroadcastReceiver {
    final PlayActivity activity;

    PlayReceiver(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixlevo.classicmusic.action_update")) {
            activity.app.mediaPlayer.setOnBufferingUpdateListener(new ReceiverBufferingListener(this));
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.GONE);
            activity.loadingButton.setVisibility(View.GONE);
            activity.loadingAnimation.stop();
            GlobalState.isPlaying = false;
            activity.refreshDownloadIcon();
        } else if (intent.getAction().equals("com.ixlevo.classicmusic.action_update_current")) {
            GlobalState.isPlaying = true;
            int currentPosition = activity.app.settingsStore.getPosition();
            // The saved position must be a valid index into the playlist, or get throws.
            activity.currentSong = (MusicDomain) activity.app.playList.get(currentPosition);
            activity.titleText.setText(activity.currentSong.getSongName());
            activity.artistText.setText(activity.currentSong.getSingerName());
            activity.seekBar.setSecondaryProgress(0);
            activity.seekBar.setProgress(0);
            activity.elapsedText.setText(TimeUtils.formatTime(0));
            activity.durationText.setText(TimeUtils.formatTime(0));
            activity.pauseButton.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.GONE);
            activity.refreshCover();
            activity.loadingButton.setVisibility(View.VISIBLE);
            activity.loadingAnimation.start();
        } else if (intent.getAction().equals("com.ixlevo.classicmusic.download_update")) {
            activity.refreshDownloadIcon();
        }
    }
}
