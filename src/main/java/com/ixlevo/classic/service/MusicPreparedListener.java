/*
 * Starts playback once the shared player finishes preparing, then sets the playing mode and
 * refreshes the notification.
 */
package com.ixlevo.classic.service;

import android.media.MediaPlayer;

/**
 * Implementation for {@link MediaPlayer.OnPreparedListener}
 *
 */
final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final MusicPrepareTask task;
    
    MusicPreparedListener(MusicPrepareTask task) {
        this.task = task;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        task.service.app.mediaPlayer.start();
        // 3: playing
        task.service.playMode = 3;
        // Called after playMode is set, so the notification shows the playing state.
        MusicService.showNotification(task.service);
    }
    
}
