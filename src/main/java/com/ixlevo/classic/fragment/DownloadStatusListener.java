/*
 * Bridges download status callbacks to a broadcast: a "finish" or "error" status sends the
 * download_update intent through the owner's activity, and any other status is ignored.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;

import com.ixlevo.classic.callback.DownloadStatusCallback;

final class DownloadStatusListener implements DownloadStatusCallback {
	
	final SearchDetailFragment owner;
	
	DownloadStatusListener(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onDownloadStatus(String status) {
        if ("finish".equals(status) || "error".equals(status)) {
            Intent intent = new Intent("com.ixlevo.classicmusic.download_update");
            owner.activity.sendBroadcast(intent);
        }
    }
}
