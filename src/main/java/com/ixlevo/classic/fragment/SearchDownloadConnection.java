/*
 * Keeps the owner's downloadBinder in step with the download service binding and, once connected,
 * registers the owner's downloadListener on it so status updates reach the fragment.
 */
package com.ixlevo.classic.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixlevo.classic.service.DownloadBinder;

final class SearchDownloadConnection implements ServiceConnection {
	
	final SearchDetailFragment owner;
	
	SearchDownloadConnection(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only succeeds when the bound service returns a DownloadBinder, as a local
        // binding does.
        owner.downloadBinder = (DownloadBinder) service;
        owner.downloadBinder.setListener(owner.downloadListener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so users of downloadBinder must expect null.
        owner.downloadBinder = null;
    }

}
