/*
 * Shows an update download as notification 10; on completion it removes that notification,
 * installs the package and posts a completion notice, and on error it removes it and posts an
 * error notice.
 */
package com.ixlevo.classic.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.R;

final class UpdateHandler extends Handler {
    
    final VersionUpdatedService service;
    
    UpdateHandler(VersionUpdatedService service) {
        this.service = service;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void handleMessage(Message msg) {
        // Built anew for every message; the user can't clear it, and tapping it opens
        // MainActivity.
        Notification nf = new Notification(android.R.drawable.stat_sys_download,
                "经典音乐下载中", 0);
        nf.flags=Notification.FLAG_NO_CLEAR;
        nf.contentView = new RemoteViews(service.getApplication().getPackageName(), R.layout.download_nf);
        nf.contentIntent = PendingIntent.getActivity(service, 0, new Intent(service,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        nf.contentView.setTextViewText(R.id.long_title, "经典音乐");
        switch (msg.what) {
            case 0:
                nf.contentView.setTextViewText(R.id.middle_title, "0%");
                nf.contentView.setProgressBar(R.id.nf_process, service.contentLength, 0, false);
                service.app.notificationManager.notify(10, nf);
                break;
            case 5:
                // Computed in long so large sizes don't overflow int, e.g. arg1 = 30,000,000 of
                // 60,000,000 gives 3,000,000,000 / 60,000,000 = 50%, where int arithmetic would
                // wrap.
                nf.contentView.setTextViewText(R.id.middle_title, msg.arg1 * 100L / service.contentLength + "%");
                nf.contentView.setProgressBar(R.id.nf_process, service.contentLength, msg.arg1, false);
                service.app.notificationManager.notify(10, nf);
                break;
            case 1:
                // The progress notification is removed first, so only the completion notice
                // remains.
                service.app.notificationManager.cancel(10);
                VersionUpdatedService.installApk(service);
                VersionUpdatedService.notifyDownloaded(service, "经典音乐下载完成");
                break;
            case 2:
                service.app.notificationManager.cancel(10);
                VersionUpdatedService.notifyDownloaded(service, "经典音乐下载出错");
                break;
            default:
                break;
        }
    }
    
}
