/*
 * Tracks SongListFragment's binding to the download service. On connect, the binder is cast to
 * DownloadBinder, stored on the fragment and given downloadListener, so status reports reach
 * DownloadEventForwarder. On disconnect the reference is cleared, and downloadSong then stops
 * enqueueing.
 */
package com.ixlevo.classic.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixlevo.classic.service.DownloadBinder;

final class DownloadServiceConnection implements ServiceConnection {
    final SongListFragment fragment;

    DownloadServiceConnection(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        fragment.downloadBinder = (DownloadBinder) service;
        fragment.downloadBinder.setListener(fragment.downloadListener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        fragment.downloadBinder = null;
    }
}
