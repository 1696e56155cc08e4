/*
 * Turns download status callbacks into a broadcast. Only the "finish" and "error" statuses send
 * the download_update intent, which SongListFragment's receiver is registered for; every other
 * status is dropped.
 */
package com.ixlevo.classic.fragment;

import android.content.Intent;

import com.ixlevo.classic.callback.DownloadStatusCallback;

final class DownloadEventForwarder implements DownloadStatusCallback {
    final SongListFragment fragment;

    DownloadEventForwarder(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStatus(String status) {
        if ("finish".equals(status) || "error".equals(status)) {
            Intent intent = new Intent("com.ixlevo.classicmusic.download_update");
            fragment.activity.sendBroadcast(intent);
        }
    }
}
