/*
 * Lets a bound client add songs to the download service's shared queue and set its status
 * callback, waking the download thread after each enqueue call.
 */
package com.ixlevo.classic.service;

import android.os.Binder;
import android.widget.Toast;

import com.ixlevo.classic.callback.DownloadStatusCallback;
import com.ixlevo.classic.customview.ToastHelper;
import com.ixlevo.classic.domain.MusicDomain;

public final class DownloadBinder extends Binder {

	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public final DownloadService getService() {
		return service;
	}

	/**
	 * A song counts as queued if the list contains it or any queued song has an equal song id, so
	 * a different object with the same id is turned away with a toast.
	 */
	public final void enqueue(MusicDomain song) {
		if(!service.queue.contains(song)) {
		   boolean exist = false;
		   for(MusicDomain each_song : service.queue) {
		       if(each_song.getSongId().equals(song.getSongId())) {
		           exist = true;
		           break;
		       }
		   }
		   if(!exist) {
		       service.queue.add(song);
               ToastHelper.show(service, song.getSongName() + "加入下载队列", Toast.LENGTH_SHORT);
		   }else{
		       ToastHelper.show(service, song.getSongName() + "已存在下载队列", Toast.LENGTH_SHORT);
		   }
		   // Calling notify requires holding the thread's monitor.
		   synchronized (service.downloadThread) {
			   service.downloadThread.notify();
			}
		} else {
           ToastHelper.show(service, song.getSongName() + "已存在下载队列", Toast.LENGTH_SHORT);
		}
	}
	
	public final void setListener(DownloadStatusCallback listener) {
		service.statusListener = listener;
	}
}
