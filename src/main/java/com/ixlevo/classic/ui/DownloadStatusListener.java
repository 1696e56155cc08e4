package com.ixlevo.classic.ui;

import android.content.Intent;

import com.ixlevo.classic.callback.ErrorCallback;

/**
 * 歌曲下载状态更新监听器
 */
final class DownloadStatusListener implements ErrorCallback {
    final PlayActivity activity;

    DownloadStatusListener(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String url) {
        // Only "finish" and "error" trigger the broadcast; PlayReceiver then refreshes the popup
        // menu.
        if ("finish".equals(url) || "error".equals(url)) {
            Intent i = new Intent("com.ixlevo.classicmusic.download_update");
            activity.sendBroadcast(i);
        }
    }
}
