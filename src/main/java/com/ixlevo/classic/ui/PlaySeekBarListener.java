/*
 * Turns seek-bar drags into seek requests: onProgressChanged records only user-made positions in
 * activity.seekPercent, and on release, if the player is playing, it broadcasts a seek intent
 * carrying that percent and shows the loading spinner in place of both buttons.
 */
package com.ixlevo.classic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

/**
 * SeekBar监听器
 */
final class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayActivity activity;

    PlaySeekBarListener(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.seekPercent = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When paused or with no player, releasing the thumb sends no seek request.
        if (activity.app.mediaPlayer != null && activity.app.mediaPlayer.isPlaying()) {
            activity.playIntent = new Intent("com.ixlevo.classicmusic.seek");
            activity.playIntent.putExtra("seekcurr", activity.seekPercent);
            activity.pauseButton.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.GONE);
            activity.loadingButton.setVisibility(View.VISIBLE);
            activity.loadingAnimation.start();
            activity.sendBroadcast(activity.playIntent);
        }
    }
}
