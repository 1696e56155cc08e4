package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;

import com.ixlevo.classic.util.PrefsStore;

final class SettingHandler extends Handler {
    final SettingFragment fragment;

    SettingHandler(SettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The codes match PushToggleTask: 0 saves push as off and 1 saves it as on. The write runs
        // on this handler's thread.
        switch (msg.what) {
            case 0:
                PrefsStore prefsStore = fragment.app.settingsStore;
                prefsStore.savePush(false);
                break;
            case 1:
                PrefsStore prefsStore2 = fragment.app.settingsStore;
                prefsStore2.savePush(true);
                break;
        }
    }
}
