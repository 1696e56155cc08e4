/*
 * Lets a bound client queue update downloads on the shared static task list, skipping tasks
 * already in it, and wakes the worker thread.
 */
package com.ixlevo.classic.service;

import android.os.Binder;

import com.ixlevo.classic.domain.UpdateDomain;

public final class UpdateBinder extends Binder {
    
   final VersionUpdatedService service;

   public UpdateBinder(VersionUpdatedService service) {
       this.service = service;
   }

   public final VersionUpdatedService getService() {
       return service;
   }
   
   public final void enqueue(UpdateDomain task) {
	   if(!VersionUpdatedService.downloadTasks.contains(task)) {
		    VersionUpdatedService.downloadTasks.add(task);
		    // Calling notify requires holding the worker's monitor.
		    synchronized (service.worker) {
                 service.worker.notify();   
            }
	   }
   }
}
