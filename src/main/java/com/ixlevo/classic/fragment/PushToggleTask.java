/*
 * Stops or resumes push delivery on a background thread, then reports the result to the fragment's
 * pushHandler, which saves the new setting.
 */
package com.ixlevo.classic.fragment;

import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送开关切换任务
 */
final class PushToggleTask implements Runnable {
    private final int stopRequest;
    final SettingFragment fragment;

    PushToggleTask(SettingFragment fragment, int mode) {
        this.fragment = fragment;
        stopRequest = mode;
    }

    @Override
    public final void run() {
        Message message = new Message();
        // Mode 0 stops push and sends what 0; any other mode resumes push and sends what 1.
        if (stopRequest == 0) {
            message.what = 0;
            JPushInterface.stopPush(fragment.activity);
        } else {
            message.what = 1;
            JPushInterface.resumePush(fragment.activity);
        }
        fragment.pushHandler.sendMessage(message);
    }
}
