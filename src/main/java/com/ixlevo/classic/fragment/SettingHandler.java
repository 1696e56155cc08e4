/*
 * Saves the push setting once PushToggleTask reports back: what 0 stores push as off, what 1 as
 * on, and any other value is ignored.
 */
package com.ixlevo.classic.fragment;

import android.os.Handler;
import android.os.Message;


final class SettingHandler extends Handler {
    final SettingFragment fragment;

    SettingHandler(SettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.app.settingsStore.savePush(false);
                break;
            case 1:
                fragment.app.settingsStore.savePush(true);
                break;
        }
    }
}
