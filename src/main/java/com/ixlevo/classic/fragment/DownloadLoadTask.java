/*
 * Runnable that reads all downloaded songs into fragment.songs and posts them to fragment.handler
 * as a message with what 0.
 */
package com.ixlevo.classic.fragment;

import android.os.Message;

final class DownloadLoadTask implements Runnable {
    final DownloadFragment fragment;

    DownloadLoadTask(DownloadFragment downloadfragment) {
        fragment = downloadfragment;
    }

    public final void run() {
        fragment.songs = fragment.downloadDao.getAllSongs();
        // When getAllSongs returns null, no message is sent, so the shown list is not refreshed.
        if (fragment.songs != null) {
            Message message = new Message();
            message.obj = fragment.songs;
            message.what = 0;
            fragment.handler.sendMessage(message);
        }
    }
}
