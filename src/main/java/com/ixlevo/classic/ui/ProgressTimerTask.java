/*
 * Posts message 1 to the activity's handler, which, once the cover container has a height, sizes
 * the cover, cancels this timer and loads the covers.
 */
package com.ixlevo.classic.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * 进度
 */
final class ProgressTimerTask extends TimerTask {
    final PlayActivity activity;

    ProgressTimerTask(final PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
