package com.ixlevo.classic.callback;

import com.ixlevo.classic.domain.MusicDomain;

/**
 * Separate notifications for a song being prepared and for the current song changing.
 */
public interface MusicCallback {
	void onMusicPrepared(MusicDomain musicDomain);
	void onMusicChanged(MusicDomain musicDomain);
}
