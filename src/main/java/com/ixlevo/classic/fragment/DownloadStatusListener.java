package com.ixlevo.classic.fragment;

import android.content.Intent;

import com.ixlevo.classic.callback.ErrorCallback;

final class DownloadStatusListener implements ErrorCallback {
	
	final SearchDetailFragment owner;
	
	DownloadStatusListener(SearchDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public final void onError(String message) {
        // Only "finish" and "error" trigger the download_update broadcast; every other message is
        // ignored.
        if ("finish".equals(message) || "error".equals(message)) {
            Intent intent = new Intent("com.ixlevo.classicmusic.download_update");
            owner.activity.sendBroadcast(intent);
        }
    }
}
