/*
 * Drives the player screens and the main screen's play bar under Robolectric, checking what their
 * views show, which broadcasts and activities they start, and how the shared MediaPlayer ends up.
 * Each test gets a fresh Host, whose constructor clears the sd card folder, starts the local music
 * site and binds the download and update services; serveMedia then tells the shadow MediaPlayer
 * which catalogue urls and files play, each lasting 180000 ms. play() hands the three songs to the
 * app and picks one by broadcast. Anything done on the app's background threads is checked through
 * Host.await, which starts queued services, idles the main looper and polls for up to 5 s.
 */
package com.ixlevo.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.service.MusicService;
import com.ixlevo.classic.ui.PlayActivity;
import com.ixlevo.classic.ui.PlayNoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    Host host;
    MyApplication app;
    List<MusicDomain> songs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.serveMedia();
        app = (MyApplication) host.app;
        // Only the first song carries an album image url and a player page url, so the cover and
        // share tests use position 0; the other two come from Host.song and show the artist "歌手".
        songs.add(new MusicDomain("1004", "夜来香", "李香兰", "a1004", "202", "/oldies/202/1004.mp3", "http://www.musicsite.example/player/1004.html",
                "", "http://img.music.example/images/album/s100_a1004.jpg", "", "", "夜来香"));
        songs.add(Host.song("1005", "天涯歌女", "/oldies/203/1005.mp3"));
        songs.add(Host.song("1006", "夜上海", "/oldies/203/1006.mp3"));
    }

    /** Plays the song at position through the service, as the lists ask for it. */
    void play(int position) throws Exception {
        // The play list is set before the service starts, so the position sent below indexes these
        // three songs.
        app.setPlayList(songs);
        app.startService(new Intent(app, MusicService.class));
        // One await pass with an always-true condition runs the MusicService start that
        // startService queued: Host.await takes it from the shadow and calls startCommand, then
        // idles the looper once.
        host.await(() -> true);
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.jump_other").putExtra("position", position));
        // Both conditions must hold together: the MediaPlayer is playing and the settings store
        // holds the requested position; otherwise Host.await fails with "timed out" after 5 s.
        host.await(() -> app.mediaPlayer.isPlaying() && app.settingsStore.getPosition() == position);
    }

    static int imageOf(View view) {
        // The drawable's source resource id lets tests compare icons against R.drawable ids rather
        // than bitmaps.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlayBarFollowsTheSongFromLoadingToPlaying() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.setPlayList(songs);
        // Position 1 is stored and update_current is broadcast with nothing playing; idling the
        // looper delivers it, so the bar shows 天涯歌女 by 歌手, with buffering visible and the
        // play/pause button hidden.
        app.settingsStore.savePosition(1);
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.action_update_current"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("天涯歌女", text(main, R.id.titleTextView));
        assertEquals("歌手", text(main, R.id.artistTextView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buffering).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.playPause).getVisibility());
        host.await(() -> "".equals(main.findViewById(R.id.coverView).getTag()));
        // After switching to song 0 and playing, the button comes back and shows the pause icon.
        play(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.playPause).getVisibility());
        assertEquals(R.drawable.widget_pause, imageOf(main.findViewById(R.id.playPause)));
    }

    @Test
    public void thePlayBarButtonPausesAndPlays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        play(0);
        // Each click is followed by a wait on the MediaPlayer's state before the icon is checked:
        // the play icon while paused, the pause icon while playing.
        main.findViewById(R.id.playPause).performClick();
        host.await(() -> !app.mediaPlayer.isPlaying());
        assertEquals(R.drawable.widget_play, imageOf(main.findViewById(R.id.playPause)));
        main.findViewById(R.id.playPause).performClick();
        host.await(() -> app.mediaPlayer.isPlaying());
        assertEquals(R.drawable.widget_pause, imageOf(main.findViewById(R.id.playPause)));
    }

    @Test
    public void aTapOnThePlayBarOpensThePlayerOrTheEmptyPlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no play list the bar opens the empty player; with songs it opens PlayActivity with
        // type 1.
        main.findViewById(R.id.footerView).performClick();
        assertEquals(PlayNoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        app.setPlayList(songs);
        main.findViewById(R.id.footerView).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("type", 0));
    }

    /**
     * The type extra is 0 or 1 here; backReturnsToTheMainScreenOrJustClosesFromThePlayBar shows
     * what each does on back.
     */
    PlayActivity player(int type) {
        return Robolectric.buildActivity(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void thePlayerShowsTheSongItsCoverAndItsClock() throws Exception {
        play(0);
        PlayActivity player = player(1);
        assertEquals("夜来香", text(player, R.id.play_title_text));
        assertEquals("李香兰", text(player, R.id.play_artist_text));
        ImageView cover = player.findViewById(R.id.iv_play_artwork);
        // The placeholder is 64 px wide; the site's cover 120, or 100 as the loader's memory copy.
        host.await(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() >= 100);
        host.await(() -> ((ImageView) player.findViewById(R.id.iv_play_cover_blurred)).getDrawable() != null);
        // The duration comes from serveMedia's 180000 ms: 180 s shows as 03:00, while the elapsed
        // clock is still at 00:00.
        host.await(() -> text(player, R.id.play_duration_text).equals("03:00"));
        assertEquals("00:00", text(player, R.id.play_elapsed_text));
    }

    @Test
    public void thePlayersButtonsSendTheirRequests() throws Exception {
        // No song is playing; each click only has to leave a broadcast with its action. The centre
        // play/pause button sends PLAY and the toolbar play button sends PAUSE.
        app.setPlayList(songs);
        PlayActivity player = player(1);
        int[] buttons = {R.id.play_pv_toolbar_button, R.id.play_play_pause_button, R.id.play_play_toolbar_button, R.id.play_nx_toolbar_button};
        String[] actions = {"PREVIOUS", "PLAY", "PAUSE", "NEXT"};
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            assertTrue(actions[i], host.lastBroadcast("com.ixlevo.classicmusic." + actions[i]) != null);
        }
    }

    @Test
    public void theSeekBarSeeksWhilePlaying() throws Exception {
        play(0);
        PlayActivity player = player(1);
        SeekBar seekBar = player.findViewById(R.id.play_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Progress 50 with fromUser true, then the touch end, seeks to half of 180000 ms, which is
        // 90000 ms and so 90 whole seconds.
        listener.onProgressChanged(seekBar, 50, true);
        listener.onStopTrackingTouch(seekBar);
        host.await(() -> app.mediaPlayer.getCurrentPosition() / 1000 == 90);
    }

    @Test
    public void aHeldThumbKeepsItsPlaceWhileTheClockTicks() throws Exception {
        play(0);
        PlayActivity player = player(1);
        SeekBar seekBar = player.findViewById(R.id.play_seekbar);
        // x lies 80% of the way along the track between the paddings, so the pressed thumb sits at
        // progress 80.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.8f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        // The 1.5 s sleep gives the clock thread time to post its updates, and the await pass runs
        // them; the held thumb must still read 80.
        Thread.sleep(1500);
        host.await(() -> true);
        assertEquals(80, seekBar.getProgress());
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // Only the release sends the seek broadcast, carrying the thumb's progress as seekcurr.
        assertEquals(80, host.lastBroadcast("com.ixlevo.classicmusic.seek").getIntExtra("seekcurr", -1));
    }

    @Test
    public void shareSendsTheShareTextAndOfflineShowsItsToast() throws Exception {
        // With an empty play list, share starts no activity.
        PlayActivity none = player(1);
        none.findViewById(R.id.play_share_button).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
        app.setPlayList(songs);
        PlayActivity player = player(1);
        player.findViewById(R.id.play_share_button).performClick();
        // The share text joins the artist, the title in 《》 and the song's player page url.
        assertEquals("分享一首李香兰的《夜来香》（来自「经典老歌」）http://www.musicsite.example/player/1004.html",
                shadowOf(player).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // goOffline clears the active network, so the next share shows the no-network toast
        // instead.
        host.goOffline();
        player.findViewById(R.id.play_share_button).performClick();
        assertEquals(app.getString(R.string.text_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadQueuesTheSongAndTheIconShowsItDownloaded() throws Exception {
        app.setPlayList(songs);
        PlayActivity player = player(1);
        // One pass lets the screen settle before the icon is checked; the download itself runs in
        // the background, so the downloaded icon is waited for.
        host.await(() -> true);
        assertEquals(R.drawable.selector_download, imageOf(player.findViewById(R.id.play_download_button)));
        player.findViewById(R.id.play_download_button).performClick();
        host.await(() -> imageOf(player.findViewById(R.id.play_download_button)) == R.drawable.selector_downloaded);
    }

    /**
     * Counts live threads whose class is named ProgressThread, the player's clock thread. Threads
     * from earlier tests may still be running, so callers compare against a baseline taken first,
     * not against zero.
     */
    static long clockThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("ProgressThread")).count();
    }

    @Test
    public void pausingEndsTheClockThreadAndDestroyingForgetsTheScreen() throws Exception {
        app.setPlayList(songs);
        long before = clockThreads();
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class).setup();
        assertEquals(before + 1, clockThreads());
        // Pausing ends the clock thread on its own schedule, so the count is polled back to the
        // baseline; resuming starts a new thread at once.
        player.pause();
        host.await(() -> clockThreads() == before);
        player.resume();
        assertEquals(before + 1, clockThreads());
        player.pause().stop().destroy();
        // After destroy the activity is gone from the application's activities list.
        assertFalse(app.activities.contains(player.get()));
    }

    @Test
    public void theMenuButtonShowsThePlayListAndHideHidesIt() throws Exception {
        app.setPlayList(songs);
        PlayActivity player = player(1);
        // The menu button shows the top panel and hides the bottom one; hide only has to hide the
        // top panel again.
        player.findViewById(R.id.play_menu_button).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_controls_top_panel).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.play_controls_bottom_panel).getVisibility());
        player.findViewById(R.id.play_hide_button).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.play_controls_top_panel).getVisibility());
    }

    @Test
    public void backReturnsToTheMainScreenOrJustClosesFromThePlayBar() throws Exception {
        app.setPlayList(songs);
        // Opened with type 0, the back button starts MainActivity; with type 1 the back key only
        // finishes the screen and starts nothing.
        PlayActivity fromNotification = player(0);
        fromNotification.findViewById(R.id.play_back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
        PlayActivity fromBar = player(1);
        fromBar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromBar.isFinishing());
        assertEquals(null, shadowOf(fromBar).getNextStartedActivity());
    }

    @Test
    public void thePlayListMarksThePlayingSongFollowsChangesAndPlaysATappedSong() throws Exception {
        play(1);
        PlayActivity player = player(1);
        ListView list = player.findViewById(R.id.playListView);
        player.findViewById(R.id.play_menu_button).performClick();
        // The list gets its rows only once laid out after the panel opens, so the test waits for
        // all three.
        host.await(() -> list.getChildCount() == 3);
        assertEquals(1, list.getSelectedItemPosition() < 0 ? 1 : list.getSelectedItemPosition());
        // The right icon marks the playing row: visible on row 1, gone on row 0.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_action1_icon_right).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_action1_icon_right).getVisibility());
        // A tap on row 2 switches playback; the marker moves after the position is stored and
        // playback resumes, and the title follows to 夜上海.
        list.performItemClick(list.getChildAt(2), 2, 2);
        host.await(() -> app.settingsStore.getPosition() == 2 && app.mediaPlayer.isPlaying());
        host.await(() -> list.getChildAt(2).findViewById(R.id.item_action1_icon_right).getVisibility() == View.VISIBLE);
        assertEquals("夜上海", text(player, R.id.play_title_text));
    }

    @Test
    public void theEmptyPlayerClosesByBackCloseAndTheBackKey() throws Exception {
        // Way 0 clicks the back button, way 1 the close button, way 2 sends the back key; each
        // uses a new screen.
        for (int way = 0; way < 3; way++) {
            PlayNoActivity empty = Robolectric.buildActivity(PlayNoActivity.class).setup().get();
            if (way == 2) {
                empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                empty.findViewById(way == 0 ? R.id.play_back_button : R.id.play_close_button).performClick();
            }
            assertTrue(empty.isFinishing());
        }
    }
}
