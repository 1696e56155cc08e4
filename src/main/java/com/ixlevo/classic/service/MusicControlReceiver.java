/*
 * Carries out playback commands sent as broadcasts, matching each intent action to a player call
 * and keeping the service's playMode in step so that PLAY works as a play/pause toggle.
 */
package com.ixlevo.classic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MusicControlReceiver extends BroadcastReceiver {
    
    final MusicService service;
    
    MusicControlReceiver(MusicService service) {
        this.service = service;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // PLAY calls playCurrent when not started, resumes when paused and pauses when playing.
        if("com.ixlevo.classicmusic.PLAY".equals(intent.getAction())) {
            // play modes: 1 not started, 2 paused, 3 playing
            switch(service.playMode) {
                case 1:
                   service.playCurrent();
                   break;
                case 3:
                   service.app.mediaPlayer.pause();
                   service.playMode = 2;
                   // Returns so that the playing mode set below does not undo the pause.
                   return;
                case 2:
                   service.app.mediaPlayer.start();
                   break;
            }
            service.playMode = 3;
        }
        if("com.ixlevo.classicmusic.PAUSE".equals(intent.getAction())) {
            service.app.mediaPlayer.pause();
            service.playMode = 2;
        } else if("com.ixlevo.classicmusic.stop".equals(intent.getAction())) {
            service.app.mediaPlayer.stop();
            // A released player can't be used again, so the service is stopped right after.
            service.app.mediaPlayer.release();
            service.stopSelf();
        }else if("com.ixlevo.classicmusic.PREVIOUS".equals(intent.getAction())) {
            MusicService.playPrevious(service);
            service.playMode = 3;
        }else if("com.ixlevo.classicmusic.jump_other".equals(intent.getAction())) {
            // A missing position extra defaults to 0, and negative values are ignored.
            final int position = intent.getIntExtra("position", 0);
            if(position >= 0) {
                MusicService.playAt(service, position);
            }
        }else if("com.ixlevo.classicmusic.NEXT".equals(intent.getAction())) {
            MusicService.playNext(service);
            service.playMode = 3;
        }else if("com.ixlevo.classicmusic.seek".equals(intent.getAction())) {
            try {
                final int seekcurr = intent.getIntExtra("seekcurr", 0);
                // seekcurr is a percentage of the track, e.g. 25 on a 200,000 ms track gives 25 *
                // 200000 / 100 = 50,000 ms; multiplying first keeps integer division from cutting
                // the fraction to 0.
                service.seekPosition = seekcurr*service.app.mediaPlayer.getDuration()/100;
                service.app.mediaPlayer.seekTo(service.seekPosition);
                // Seeking while paused also resumes playback.
                if(service.playMode == 2) {
                    service.app.mediaPlayer.start();
                    service.playMode = 3;
                }
                MusicService.showNotification(service);
            }catch(IllegalStateException e) {
                e.printStackTrace();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else if("com.ixlevo.classicmusic.EXIT".equals(intent.getAction())) {
             //exit
             service.app.exitApp();
        }
    }

}
