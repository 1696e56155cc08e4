/*
 * Records a song in the song database unless a row with its song id already exists, so repeated
 * runs for one song insert it once.
 */
package com.ixlevo.classic.service;

import java.util.List;

import com.ixlevo.classic.domain.MusicDomain;

final class DownloadTaskRunnable implements Runnable {
    
	final DownloadService service;
	
	private final MusicDomain song;
	
	DownloadTaskRunnable(DownloadService service,MusicDomain song) {
		this.service = service;
		this.song = song;
	}
    
    @Override
    public final void run() {
        final List<MusicDomain> song_list = 
            service.songDb.findSongById(song.getSongId());
        if(song_list.size() == 0) {
            service.songDb.insertSong(song);
        }
    }
	
}
