/*
 * Connects the play screen to the download service: on connect it keeps the binder as
 * activity.downloadController and registers the activity's download callback on it, and on
 * disconnect it sets the controller to null until the next connect.
 */
package com.ixlevo.classic.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixlevo.classic.service.DownloadBinder;

/**
 * 播放服务连接器
 */
final class PlayServiceConnection implements ServiceConnection {
    final PlayActivity activity;

    PlayServiceConnection(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.downloadController = ((DownloadBinder) binder);
        activity.downloadController.setListener(activity.downloadCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.downloadController = null;
    }
}
