package com.ixlevo.classic.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.util.TimeUtils;

/**
 * 播放界面更新handler
 */
final class PlayUpdateHandler extends Handler {
    final PlayActivity activity;

    PlayUpdateHandler(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int h;
        // Message 20 is sent by ProgressThread about once a second; message 1 is sent by
        // ProgressTimerTask.
        switch (msg.what) {
        case 20:
            activity.durationText.setText(TimeUtils.formatTime(activity.duration));
            int percent;
            try {
                // Percent of the track played, e.g. 30000 ms of 120000 ms gives 25. A duration of
                // 0 throws ArithmeticException, caught below, leaving the bar unchanged. While the
                // thumb is held, the bar and the seek target stay where the user drags them.
                percent = (activity.lastPosition * 100) / activity.duration;
                if (!activity.seekBar.isPressed()) {
                    activity.seekPercent = percent;
                    activity.seekBar.setProgress(percent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.elapsedText.setText(TimeUtils.formatTime(activity.lastPosition));
            break;
        case 1:
            // A height of 0 means the container is not laid out yet; nothing is sized or loaded
            // then.
            if (activity.coverContainer.getHeight() != 0) {
                // the album cover is sized to 3/5 of the container height
                h = activity.coverContainer.getHeight();
                RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(h * 3 / 5, h * 3 / 5);
                activity.coverLayout.setLayoutParams(pa);

                // Cancelling the timer and task stops further message 1 deliveries from them.
                if (activity.progressTimer != null) {
                    activity.progressTimer.cancel();
                    activity.progressTimer = null;
                }
                if (activity.progressTask != null) {
                    activity.progressTask.cancel();
                    activity.progressTask = null;
                }

                // With an empty song list, get(currentPosition) would throw.
                if (activity.app.playList.size() > 0) {
                    int currentPosition = activity.app.settingsStore.getPosition();
                    MusicDomain song = (MusicDomain) activity.app.playList.get(currentPosition);
                    activity.loadCover(activity.blurredCover, song.getAlbumCover(), 2);
                    activity.loadCover(activity.coverImage, song.getAlbumCover(), 3);
                }
            }
            break;
        default:
            break;
        }
    }
}
