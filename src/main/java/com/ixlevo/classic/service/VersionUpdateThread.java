/*
 * Worker loop for update downloads: it takes the head of the shared task list, downloads it while
 * the handler reports start and result, and removes the task on success or failure. With no tasks
 * it waits to be notified, or it stops the service and ends once the service is marked destroyed.
 */
package com.ixlevo.classic.service;

import com.ixlevo.classic.domain.UpdateDomain;

/**
 * Thread implementation for {@link VersionUpdatedService}  
 *
 */
final class VersionUpdateThread extends Thread {
    
    final VersionUpdatedService service;
    
    VersionUpdateThread(VersionUpdatedService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while(true) {
            if(VersionUpdatedService.downloadTasks.size() > 0) {
                // The task stays at index 0 during the download, so enqueue's contains check still
                // sees it and rejects a duplicate.
                final UpdateDomain update = VersionUpdatedService.downloadTasks.get(0);     
                service.handler.sendEmptyMessage(0);
               try {
                   // apkPath is stored before message 1 is sent, so the handler's install step
                   // runs after it is set.
                   service.apkPath = service.downloadFile(update.getPack(),service.handler);
                   //下载完成
                   VersionUpdatedService.downloadTasks.remove(0);
                   service.handler.sendEmptyMessage(1);
               }catch(Exception e) {
                   e.printStackTrace();
                   //删除任务
                   VersionUpdatedService.downloadTasks.remove(0);
                   //下载中断
                   service.handler.sendEmptyMessage(2);
               } 
            }else{
                if(service.destroyed) {
                    service.stopSelf();
                    // Notification 11 is removed as the service stops.
                    service.app.notificationManager.cancel(11);
                    break;
                }else{
                    try {
                        synchronized (this) {
                            // wait requires holding this thread's monitor, which enqueue notifies
                            // on; the queue is checked again under it, so no task is missed.
                            if (VersionUpdatedService.downloadTasks.isEmpty() && !service.destroyed) {
                                this.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    
}
