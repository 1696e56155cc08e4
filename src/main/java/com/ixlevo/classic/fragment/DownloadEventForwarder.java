package com.ixlevo.classic.fragment;

import android.content.Intent;

import com.ixlevo.classic.callback.ErrorCallback;

final class DownloadEventForwarder implements ErrorCallback {
    final SongListFragment fragment;

    DownloadEventForwarder(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(String errorString) {
        // Only "finish" and "error" are forwarded, as a download_update broadcast. Any other
        // string is ignored.
        if ("finish".equals(errorString) || "error".equals(errorString)) {
            Intent intent = new Intent("com.ixlevo.classicmusic.download_update");
            fragment.activity.sendBroadcast(intent);
        }
    }
}
