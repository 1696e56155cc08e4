package com.ixlevo.classic.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixlevo.classic.service.DownloadBinder;

final class MusicServiceConnection implements ServiceConnection {
	
	final SearchDetailFragment owner;
	
	MusicServiceConnection(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A direct cast, so the bound service must hand back a DownloadBinder, or this throws
        // ClassCastException.
        owner.downloadManager = (DownloadBinder) service;
        owner.downloadManager.getService();
        owner.downloadManager.setListener(owner.songActionListener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so users of downloadManager must expect null.
        owner.downloadManager = null;
    }

}
