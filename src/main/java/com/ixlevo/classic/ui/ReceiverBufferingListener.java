/*
 * Does the same buffering-to-seek-bar update as PlayBufferingListener, but reaches the activity
 * through a PlayReceiver, which installs it on each action_update broadcast.
 */
package com.ixlevo.classic.ui;

import android.media.MediaPlayer;

final class ReceiverBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final PlayReceiver receiver;

    ReceiverBufferingListener(final PlayReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        receiver.activity.seekBar.setSecondaryProgress(percent);
    }
}
