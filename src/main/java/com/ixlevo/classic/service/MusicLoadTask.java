package com.ixlevo.classic.service;

import com.ixlevo.classic.util.FileUtils;

/**
 * Runs when the stream url failed to prepare: tries the song again from the server's other path,
 * and failing that too sends message 1, which skips to the next song.
 */
final class MusicLoadTask implements Runnable {

    final MusicHandler handler;

    MusicLoadTask(MusicHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        MusicService service = handler.service;
        try {
            service.app.mediaPlayer.reset();
            service.app.mediaPlayer.setDataSource("http://p.music.example"
                    + FileUtils.stripExtension(service.currentSong.getSongPath()) + "mp3");
            service.app.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }
}
