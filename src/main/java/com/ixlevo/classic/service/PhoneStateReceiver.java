/*
 * Pauses the shared player while a call rings or is answered, and resumes it when the line goes
 * idle. The service's pausedByCall flag ties the two together, so only playback that this receiver
 * paused is resumed.
 */
package com.ixlevo.classic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {
    final MusicService service;

    public PhoneStateReceiver(MusicService service) {
        this.service = service;
    }

    // 当电话状态出现变化时，出发该方法
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getCallState()) {
        case TelephonyManager.CALL_STATE_IDLE:
            if (service.app.mediaPlayer != null) {
                // A song the user had paused before the call has pausedByCall false, so it stays
                // paused when the call ends.
                if (service.pausedByCall) {
                    service.app.mediaPlayer.start();
                    service.pausedByCall = false;
                }
            }
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            if (service.app.mediaPlayer != null) {
                if (service.app.mediaPlayer.isPlaying()) {
                    service.app.mediaPlayer.pause();
                    service.pausedByCall = true;
                }
            }
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            if (service.app.mediaPlayer != null) {
                // When a ringing call is answered the player is already paused, so isPlaying is
                // false and the flag set while ringing stays true.
                if (service.app.mediaPlayer.isPlaying()) {
                    service.app.mediaPlayer.pause();
                    service.pausedByCall = true;
                }
            }
            break;
        default:
            break;
        }
    }

}
