/*
 * Works through a DownloadService's queue one song at a time. It reads the head of the shared
 * queue, builds that song's download address and calls downloadFile, which removes the head when
 * done. When the queue is empty it waits on its own monitor until notified. Once the service is
 * marked destroyed and the queue is drained, it stops the service, clears notification 1 and ends.
 */
package com.ixlevo.classic.service;

import com.ixlevo.classic.util.FileUtils;

final class DownloadQueueThread extends Thread {
    final DownloadService service;

    DownloadQueueThread(DownloadService service) {
        this.service = service;
    }

    public final void run() {
        while (true) {
            if (service.queue.size() > 0) {
                // The head stays in the queue while it downloads; downloadFile removes it on
                // success or failure, so the loop never picks the same song twice.
                service.currentSong = service.queue.get(0);
                service.currentSongName = service.currentSong.getSongName();
                if (service.currentSong.getSongPath() != null) {
                    String url = "http://p.music.example/96kmp3" + FileUtils.stripExtension(service.currentSong.getSongPath()) + "mp3";
                    // Message 0 goes out before downloadFile blocks this thread for the whole
                    // transfer.
                    service.handler.sendEmptyMessage(0);
                    service.downloadFile(url);
                } else {
                    // A song with no path cannot be fetched: it leaves the queue as a failure.
                    service.queue.remove(0);
                    service.handler.sendEmptyMessage(2);
                }
            } else if (!service.destroyed) {
                try {
                    synchronized (this) {
                        // Checked again under the lock that enqueue notifies on, so no song
                        // queued meanwhile is missed.
                        if (service.queue.isEmpty() && !service.destroyed) {
                            wait();
                        }
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                service.stopSelf();
                service.app.notificationManager.cancel(1);
                break;
            }
        }
    }
}
