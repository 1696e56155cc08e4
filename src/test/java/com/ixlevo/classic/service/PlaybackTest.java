/*
 * Drives MusicService through the broadcasts the app sends it and checks the MediaPlayer kept on
 * MyApplication, the settings store, notifications and toasts. setUp has Host serve media, loads
 * four songs whose paths lead to different outcomes (a local file, a fallback URL, no source at
 * all, a hi-fi stream), starts the service and takes its running instance from Host. play sends a
 * jump with a position and waits until the player plays and the service's current song is the
 * play-list entry at its position; send covers the bare actions.
 */
package com.ixlevo.classic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixlevo.classic.Host;
import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.MusicDomain;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Expected stream prefix: song path /oldies/208/1012.mp3 plays as this prefix plus
     * 208/1012.mp3, under /96kmp3/.
     */
    static final String HI_FI = "http://p.music.example/96kmp3/oldies/";
    Host host;
    MyApplication app;
    MusicService service;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.serveMedia();
        app = (MyApplication) host.app;
        List<MusicDomain> songs = new ArrayList<>();
        songs.add(Host.song("1001", "月亮代表我的心", "/oldies/201/1001.wma"));
        // The .wma paths still play as .mp3 URLs, as the 1003 case shows: /oldies/201/1003.wma
        // plays from .../oldies/201/1003.mp3.
        songs.add(Host.song("1003", "千言万语", "/oldies/201/1003.wma"));
        songs.add(Host.song("1009", "乡间的小路", "/oldies/206/1009.mp3"));
        songs.add(Host.song("1012", "童年", "/oldies/208/1012.mp3"));
        app.setPlayList(songs);
        app.startService(new Intent(app, MusicService.class));
        host.await(() -> true);
        service = (MusicService) host.service(MusicService.class.getName()).get();
    }

    void send(String action) throws Exception {
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic." + action));
        host.await(() -> true);
    }

    /** Asks to play the song at position, as the lists do, and waits until it plays. */
    void play(int position) throws Exception {
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.jump_other").putExtra("position", position));
        // == compares identity, so currentSong must be the very object held in playList, not an
        // equal copy.
        host.await(() -> app.mediaPlayer.isPlaying() && service.currentSong == app.playList.get(service.position));
    }

    DataSource playing() {
        return shadowOf(app.mediaPlayer).getDataSource();
    }

    @Test
    public void aPlayRequestPlaysTheSongAndAnnouncesIt() throws Exception {
        play(3);
        assertEquals(DataSource.toDataSource(HI_FI + "208/1012.mp3"), playing());
        assertEquals(3, app.settingsStore.getPosition());
        assertEquals("1012", app.settingsStore.getCurrentSongId());
        assertNotNull(host.lastBroadcast("com.ixlevo.classicmusic.action_update_current"));
        host.await(() -> host.lastBroadcast("com.ixlevo.classicmusic.action_update") != null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 667667 is the notification id looked up; its ticker must carry the song name.
        assertEquals("童年", shadowOf(nm).getNotification(667667).tickerText);
    }

    @Test
    public void aDownloadedSongPlaysFromItsFile() throws Exception {
        // Name plus id plus .mp3 under the music folder; an empty file there is enough to be
        // played instead of the network URL.
        File file = new File("/sdcard/Classic_music/music/月亮代表我的心1001.mp3");
        new FileOutputStream(file).close();
        play(0);
        assertEquals(DataSource.toDataSource(file.getPath()), playing());
    }

    @Test
    public void aSongMissingAtTheStreamUrlPlaysFromTheOtherPath() throws Exception {
        play(1);
        assertEquals(DataSource.toDataSource("http://p.music.example/oldies/201/1003.mp3"), playing());
    }

    @Test
    public void aSongMissingOnBothPathsIsSkippedWithItsToast() throws Exception {
        play(2);
        // Song 1009 has no source, so the service moves on to position 3, which also satisfies the
        // wait in play.
        assertEquals(3, service.position);
        assertTrue(ShadowToast.showedToast("找不到资源"));
    }

    @Test
    public void pauseAndPlayStopAndResume() throws Exception {
        play(0);
        send("PAUSE");
        assertFalse(app.mediaPlayer.isPlaying());
        send("PLAY");
        assertTrue(app.mediaPlayer.isPlaying());
        // PLAY acts as a toggle: after PAUSE it resumes, and sent while playing it pauses.
        send("PLAY");
        assertFalse(app.mediaPlayer.isPlaying());
        send("PLAY");
        assertTrue(app.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() throws Exception {
        play(3);
        // A second startService delivers another start command to the running instance before the
        // wrap checks.
        app.startService(new Intent(app, MusicService.class));
        host.await(() -> true);
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.NEXT"));
        // From the last position 3, NEXT wraps to 0, and PREVIOUS from 0 wraps back to 3.
        host.await(() -> service.position == 0 && app.mediaPlayer.isPlaying());
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.PREVIOUS"));
        host.await(() -> service.position == 3 && app.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(HI_FI + "208/1012.mp3"), playing());
    }

    @Test
    public void seekGoesToThatPercentOfTheSong() throws Exception {
        play(0);
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.seek").putExtra("seekcurr", 25));
        host.await(() -> true);
        // 25 percent must land at 45 s, so the duration reported for this song is 180 s (0.25 ×
        // 180000 ms = 45000 ms).
        assertEquals(45, app.mediaPlayer.getCurrentPosition() / 1000);
    }

    @Test
    public void theEndOfASongPlaysTheNextAndTheEndOfTheLastPauses() throws Exception {
        play(0);
        // invokeCompletionListener makes the player report the end of the song, as if playback
        // finished.
        shadowOf(app.mediaPlayer).invokeCompletionListener();
        host.await(() -> service.position == 1 && app.mediaPlayer.isPlaying());
        play(3);
        shadowOf(app.mediaPlayer).invokeCompletionListener();
        // At the last song, completion must leave the player paused and show the end-of-list toast
        // instead of wrapping.
        assertFalse(app.mediaPlayer.isPlaying());
        assertEquals("已是列表最后一首", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallPausesAndItsEndResumes() throws Exception {
        play(0);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The call state is set on the shadow first, so the PHONE_STATE broadcast that follows
        // reads the new state.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        host.await(() -> true);
        assertFalse(app.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        host.await(() -> true);
        assertTrue(app.mediaPlayer.isPlaying());
    }

    @Test
    public void stopEndsTheService() throws Exception {
        play(0);
        send("stop");
        // isStoppedBySelf is set when the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theNotificationsExitButtonEndsTheApp() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        play(0);
        // The EXIT broadcast and the looper idle both run inside Host.withoutExit, so the
        // broadcast is handled there.
        Host.withoutExit(() -> {
            app.sendBroadcast(new Intent("com.ixlevo.classicmusic.EXIT"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        });
        // The activity built before playing must be finishing, and the notification with id 667667
        // must be gone.
        assertTrue(main.isFinishing());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(667667));
    }
}
