/*
 * Polls playback once a second on a background thread: while the player is playing, it copies
 * position and duration into the activity and posts message 20, so PlayUpdateHandler redraws the
 * bar and times on the handler's thread.
 */
package com.ixlevo.classic.ui;

/**
 * 进度线程
 */

final class ProgressThread extends Thread {
    final PlayActivity activity;

    ProgressThread(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop ends when the thread is interrupted, which PlayActivity does in onPause.
        while (true) {
            if (activity.app.mediaPlayer != null && activity.app.mediaPlayer.isPlaying()) {
                activity.lastPosition = activity.app.mediaPlayer.getCurrentPosition();
                activity.duration = activity.app.mediaPlayer.getDuration();
                activity.handler.sendEmptyMessage(20);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
