/*
 * Reports every MediaPlayer error as unhandled.
 */
package com.ixlevo.classic.service;

import android.media.MediaPlayer;

/**
 * Error listener implementation for {@link MediaPlayer.OnErrorListener}
 *
 */
final class MusicErrorListener implements MediaPlayer.OnErrorListener {
    
    final MusicPrepareTask task;
    
    MusicErrorListener(MusicPrepareTask task) {
        this.task = task;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call the player's completion listener after the error.
        return false;
    }
}
