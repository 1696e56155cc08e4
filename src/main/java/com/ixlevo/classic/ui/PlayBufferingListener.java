/*
 * Copies the media player's buffering percentage onto the seek bar's secondary progress, showing
 * how much of the stream is loaded.
 */
package com.ixlevo.classic.ui;

import android.media.MediaPlayer;

final class PlayBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final PlayActivity activity;

    PlayBufferingListener(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        activity.seekBar.setSecondaryProgress(percent);
    }
}
