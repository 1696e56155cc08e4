/*
 * Handles playback messages: 0 starts a MusicLoadTask on a new thread, and 1 calls
 * updatePlayingSong("default"), shows a resource-not-found toast and skips to the next track.
 */
package com.ixlevo.classic.service;

import android.os.Handler;
import android.os.Message;

import com.ixlevo.classic.customview.ToastHelper;

final class MusicHandler extends Handler {
    
    final MusicService service;
    
    MusicHandler(MusicService service) {
        this.service = service;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            new Thread(new MusicLoadTask(this)).start();
            break;
        case 1:
            service.updatePlayingSong("default");
            ToastHelper.show(service, "找不到资源", 1000);
            MusicService.playNext(service);
            break;
        }
    }
    
}
