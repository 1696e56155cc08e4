package com.ixlevo.classic.callback;

import com.ixlevo.classic.domain.MusicDomain;

/**
 * A song row's two buttons: its action (download, or delete on the downloads tab) and share.
 */
public interface MusicCallback {
	void onActionClicked(MusicDomain musicDomain);
	void onShareClicked(MusicDomain musicDomain);
}
