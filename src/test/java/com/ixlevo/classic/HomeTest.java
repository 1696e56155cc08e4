/*
 * Tests the home tab under Robolectric: the category grid and its storage through CategoryDao, the
 * update dialog, the song list that a tapped category opens, and the play, shuffle, download and
 * share actions. Play requests are read back as the latest jump_other broadcast, whose position
 * extra is checked against the application's playList. The open song list is found by scanning the
 * added fragments.
 */
package com.ixlevo.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.CategoryDao;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.HomeCateDomain;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.fragment.SongListFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Host host;
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = (MyApplication) host.app;
    }

    GridView grid(MainActivity main) {
        return main.findViewById(R.id.gridView);
    }

    /**
     * The latest jump_other broadcast, which tests compare with null; its position extra is the
     * index into app.playList.
     */
    Intent lastPlayRequest() {
        return host.lastBroadcast("com.ixlevo.classicmusic.jump_other");
    }

    /**
     * Taps the grid cell at index, then waits for an added song list with a view and at least one
     * song, so callers get a list ready for row taps.
     */
    SongListFragment openCategory(MainActivity main, int index) throws Exception {
        GridView grid = grid(main);
        grid.performItemClick(grid.getChildAt(index), index, index);
        host.await(() -> songList(main) != null && songList(main).getView() != null
                && ((ListView) songList(main).getView().findViewById(R.id.song_list)).getCount() > 0);
        return songList(main);
    }

    /**
     * Only an added SongListFragment counts, so once back or a tab switch removes it this gives
     * null, which tests wait for.
     */
    static SongListFragment songList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SongListFragment && f.isAdded()) {
                return (SongListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theHomeTabFillsTheGridAndStoresTheCategories() throws Exception {
        MainActivity main = Start.launch(host);
        // The four categories are both drawn and stored in the same order, and no fragment tagged
        // "dialog" is open.
        assertEquals(4, grid(main).getChildCount());
        assertEquals("上海老歌", ((TextView) grid(main).getChildAt(1).findViewById(R.id.item_action_1_title)).getText());
        List stored = new CategoryDao(app).getAllCategories();
        assertEquals(4, stored.size());
        assertEquals("经典情歌", ((HomeCateDomain) stored.get(3)).getName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void withNoVersionFetchedTheCategoriesAreStoredToo() throws Exception {
        // Built without Start.launch, the grid still fills and all four categories are still
        // stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.await(() -> grid(main).getChildCount() == 4);
        assertEquals(4, new CategoryDao(app).getAllCategories().size());
    }

    @Test
    public void onAnExitDateOfTodayOrOfflineTheStoredCategoriesShow() throws Exception {
        Start.launch(host);
        // With today's exit time a new screen shows the stored categories; offline, the stored
        // first category still shows, and shuffle brings up the network_error view.
        app.settingsStore.saveExitTime(SplashTest.today());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, grid(again).getAdapter().getCount());
        host.goOffline();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("怀旧金曲", ((HomeCateDomain) grid(offline).getAdapter().getItem(0)).getName());
        offline.findViewById(R.id.shuffle).performClick();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.network_error).getVisibility());
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() throws Exception {
        // These properties are set before the launch, and the test then expects the fragment
        // tagged "dialog" to appear.
        System.setProperty("site.upgrade", "yes");
        System.setProperty("site.version", "2.0");
        MainActivity main = Start.launch(host);
        host.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }

    @Test
    public void aTappedCategoryOpensItsSongList() throws Exception {
        MainActivity main = Start.launch(host);
        // Opening a category hides the home fragment and shows its three songs; back removes the
        // song list and shows home again.
        SongListFragment list = openCategory(main, 1);
        assertEquals("上海老歌", ((TextView) list.getView().findViewById(R.id.category_title)).getText());
        assertEquals(3, ((ListView) list.getView().findViewById(R.id.song_list)).getCount());
        assertTrue(list.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.homeFragment).isHidden());
        list.getView().findViewById(R.id.view_back).performClick();
        host.await(() -> songList(main) == null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.homeFragment).isVisible());
    }

    @Test
    public void anotherTabClosesTheOpenSongList() throws Exception {
        MainActivity main = Start.launch(host);
        openCategory(main, 0);
        ((android.view.ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3).performClick();
        // Child 3 of the tab bar is the settings tab, and switching to it removes the open song
        // list rather than leaving it behind another tab.
        host.await(() -> songList(main) == null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.settingFragment).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.homeFragment).isHidden());
    }

    @Test
    public void offlineATappedCategoryOpensNothing() throws Exception {
        MainActivity main = Start.launch(host);
        // Offline, a grid tap adds no song list and only shows the text_no_network toast.
        host.goOffline();
        grid(main).performItemClick(grid(main).getChildAt(0), 0, 0);
        host.await(() -> true);
        assertNull(songList(main));
        assertEquals(app.getString(R.string.text_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryFlagPlaysItsFirstSong() throws Exception {
        MainActivity main = Start.launch(host);
        // The flag on cell 2 plays from position 0, with all three songs of that category as the
        // play list.
        grid(main).getChildAt(2).findViewById(R.id.item_action_1_flag).performClick();
        host.await(() -> lastPlayRequest() != null);
        assertEquals(0, lastPlayRequest().getIntExtra("position", -1));
        assertEquals("橄榄树", ((MusicDomain) app.playList.get(0)).getSongName());
        assertEquals(3, app.playList.size());
    }

    @Test
    public void theShuffleButtonPlaysARandomCategoryOnceCategoriesAreThere() throws Exception {
        // With today's exit time and no launch there are no categories yet, so shuffle only shows
        // the try-later toast; the test then saves "default" and launches normally before
        // shuffling again.
        app.settingsStore.saveExitTime(SplashTest.today());
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        empty.findViewById(R.id.shuffle).performClick();
        assertEquals("请您稍后再点击！", ShadowToast.getTextOfLatestToast());
        app.settingsStore.saveExitTime("default");
        MainActivity main = Start.launch(host);
        main.findViewById(R.id.shuffle).performClick();
        host.await(() -> lastPlayRequest() != null);
        assertEquals(0, lastPlayRequest().getIntExtra("position", -1));
        // At least 3 rather than an exact size, since the category is picked at random.
        assertTrue(app.playList.size() >= 3);
    }

    @Test
    public void aTappedSongPlaysWithItsListAsThePlayList() throws Exception {
        // Row 2 of category 3 is tapped: the request carries position 2, the play list is the
        // tapped list, and the test waits until the player is playing and the saved position is 2.
        host.serveMedia();
        SongListFragment list = openCategory(Start.launch(host), 3);
        ListView songs = list.getView().findViewById(R.id.song_list);
        songs.performItemClick(songs.getChildAt(2), 2, 2);
        host.await(() -> lastPlayRequest() != null);
        assertEquals(2, lastPlayRequest().getIntExtra("position", -1));
        assertEquals("童年", ((MusicDomain) app.playList.get(2)).getSongName());
        host.await(() -> app.mediaPlayer.isPlaying() && app.settingsStore.getPosition() == 2);
    }

    @Test
    public void theRowDownloadButtonQueuesTheSongAndFinishedDownloadsRedrawTheRow() throws Exception {
        SongListFragment list = openCategory(Start.launch(host), 1);
        ListView songs = list.getView().findViewById(R.id.song_list);
        ImageView button = songs.getChildAt(0).findViewById(R.id.item_action1_button_first);
        // The row starts with music_download; once the record exists and download_update is
        // broadcast, the redrawn row shows download_done and its button has no click listener, so
        // a finished song can't be queued again.
        assertEquals(R.drawable.music_download, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        DownloadDao dao = new DownloadDao(app);
        host.await(() -> dao.findSongById("1004").size() == 1);
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.download_update"));
        host.await(() -> true);
        // The row view is looked up again after the redraw rather than reusing the earlier
        // reference.
        button = songs.getChildAt(0).findViewById(R.id.item_action1_button_first);
        assertEquals(R.drawable.download_done, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertFalse(button.hasOnClickListeners());
    }

    @Test
    public void playAllQueuesEverySongButTheOnesAlreadyDownloaded() throws Exception {
        // Play all on category 0 queues every song, giving three records; a second press shows no
        // toast at all, since every song is already downloaded.
        SongListFragment list = openCategory(Start.launch(host), 0);
        DownloadDao dao = new DownloadDao(app);
        list.getView().findViewById(R.id.play_all_layout).performClick();
        host.await(() -> dao.getAllSongs().size() == 3);
        assertTrue(ShadowToast.showedToast("千言万语加入下载队列"));
        ShadowToast.reset();
        list.getView().findViewById(R.id.play_all_layout).performClick();
        host.await(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theSongListShuffleButtonPlaysTheFirstOfTheShuffledCategory() throws Exception {
        // Shuffle in the song list plays from position 0, with the category's three songs as the
        // play list.
        SongListFragment list = openCategory(Start.launch(host), 2);
        list.getView().findViewById(R.id.shuffle_button).performClick();
        host.await(() -> lastPlayRequest() != null);
        assertEquals(0, lastPlayRequest().getIntExtra("position", -1));
        assertEquals(3, app.playList.size());
    }

    @Test
    public void theRowShareButtonSendsTheShareText() throws Exception {
        MainActivity main = Start.launch(host);
        SongListFragment list = openCategory(main, 1);
        ListView songs = list.getView().findViewById(R.id.song_list);
        songs.getChildAt(0).findViewById(R.id.item_action1_button_second).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text puts the singer and the song name into the share sentence and ends in
        // the player link built from song id 1004.
        assertEquals("分享一首李香兰的《夜来香》（来自「经典老歌」）http://www.musicsite.example/player/1004.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
