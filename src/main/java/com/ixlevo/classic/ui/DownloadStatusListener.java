/*
 * Relays download results to the play screen: when the download service reports "finish" or
 * "error", it broadcasts download_update, which PlayReceiver turns into a download-icon refresh.
 */
package com.ixlevo.classic.ui;

import android.content.Intent;

import com.ixlevo.classic.callback.DownloadStatusCallback;

/**
 * 歌曲下载状态更新监听器
 */
final class DownloadStatusListener implements DownloadStatusCallback {
    final PlayActivity activity;

    DownloadStatusListener(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStatus(String status) {
        if ("finish".equals(status) || "error".equals(status)) {
            Intent i = new Intent("com.ixlevo.classicmusic.download_update");
            activity.sendBroadcast(i);
        }
    }
}
