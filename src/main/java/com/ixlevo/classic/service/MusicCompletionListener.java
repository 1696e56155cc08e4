/*
 * Handles the end of a track: at the last playlist index playback stays paused with the
 * notification refreshed and a toast shown, and otherwise the next track starts.
 */
package com.ixlevo.classic.service;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.ixlevo.classic.customview.ToastHelper;

/**
 * Implementation for {@link MediaPlayer.OnCompletionListener}
 *
 */
final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final MusicService service;
    
    MusicCompletionListener(MusicService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if(service.position == service.app.getPlayList().size() - 1) {
            service.app.mediaPlayer.pause();
            // 2: paused
            service.playMode = 2;
            MusicService.showNotification(service);
            ToastHelper.show(service, "已是列表最后一首", Toast.LENGTH_SHORT);
        } else {
            MusicService.playNext(service);
        }
    }
}
