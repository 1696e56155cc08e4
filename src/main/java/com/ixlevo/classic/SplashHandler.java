package com.ixlevo.classic;

import android.os.Handler;
import android.os.Message;

import com.ixlevo.classic.customview.ToastHelper;
import com.ixlevo.classic.domain.UpdateDomain;
import com.ixlevo.classic.parser.ResponseParser;

/**
 * Handles splash-screen messages. The no-argument Handler constructor binds to the looper of the
 * thread that creates it, so every case runs on that thread.
 */
final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(final SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Shows a toast, and the splash moves on as it does offline.
            case 256: {
                String msg = "\u8bf7\u6c42\u8d85\u65f6";
                ToastHelper.show(activity, msg, 1000);
                activity.startBackgroundTask();
                break;
            }
            // Sent by SplashDelayTask once its one-second wait ends.
            case 11: {
                activity.openMainActivity();
                break;
            }
            case 128: {
                // message.obj must be a String. Any failure here, such as a bad cast or a parse
                // error, is printed, and the splash still moves on.
                try {
                    String response = (String) message.obj;
                    ResponseParser parser = new ResponseParser(activity);
                    UpdateDomain update = parser.parseUpdate(response).getUpdateDomain();
                    // A null result keeps the updateInfo that was already stored.
                    if (update != null) {
                        activity.app.updateInfo = update;
                    }
                    activity.startBackgroundTask();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.startBackgroundTask();
                }
                break;
            }
            default:
                break;
        }
    }
}
