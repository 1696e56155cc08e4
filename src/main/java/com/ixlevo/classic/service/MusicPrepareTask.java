/*
 * Prepares the shared MediaPlayer for the current song, using a local file named from the song
 * name and id when it exists and a server stream otherwise; MusicPreparedListener then starts
 * playback.
 */
package com.ixlevo.classic.service;

import java.io.File;
import java.io.IOException;

import android.media.AudioManager;

import com.ixlevo.classic.util.FileUtils;

/**
 * Music prepare task
 *
 */
final class MusicPrepareTask implements Runnable {
    
    final MusicService service;
    
    MusicPrepareTask(MusicService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try{
            service.app.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Listeners are set before prepare so the callback that starts playback is in place
            // when preparation ends.
            service.app.mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
            service.app.mediaPlayer.setOnErrorListener(new MusicErrorListener(this));
            final String local_path = "/sdcard/Classic_music/music/" + 
                FileUtils.toFileName(service.currentSong.getSongName()) + service.currentSong.getSongId() + ".mp3";
            String play_path;
            // prefer the local copy, otherwise stream from the server
            if(!new File(local_path).exists()) {
                play_path = "http://p.music.example/96kmp3" + FileUtils.stripExtension(service.currentSong.getSongPath()) + "mp3";
            } else {
                play_path = local_path;
            }
            service.app.mediaPlayer.setDataSource(play_path);
            // prepare blocks until the source is ready, including network buffering when
            // streaming.
            service.app.mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e1){
            // Only an I/O failure is reported, as message 0 on the service's handler; other
            // exceptions are just logged.
            e1.printStackTrace();
            service.handler.sendEmptyMessage(0);
        }
    }
}
