/*
 * Tests downloads under Robolectric: songs enqueued through the download service's binder, the
 * downloads tab of the main screen, and the edit screen that selects and deletes downloads. Each
 * test gets a fresh Host and a DownloadDao on its application. Helpers put a finished download in
 * place as a record plus a file, or open the tab or edit screen. Assertions check the stored
 * records, the files in the music folder, the status events, toasts, broadcasts and started
 * intents.
 */
package com.ixlevo.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.service.DownloadBinder;
import com.ixlevo.classic.service.DownloadService;
import com.ixlevo.classic.ui.DownloadEditActivitiy;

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

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    Host host;
    MyApplication app;
    DownloadDao dao;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = (MyApplication) host.app;
        dao = new DownloadDao(app);
    }

    /**
     * The file a test expects for a song: its name, then its id and ".mp3", in the music folder,
     * so song 1012 gives a name ending in "1012.mp3".
     */
    static File file(MusicDomain song) {
        return new File("/sdcard/Classic_music/music/" + song.getSongName() + song.getSongId() + ".mp3");
    }

    /** A finished download: its record and its file. */
    MusicDomain downloaded(String id, String name) throws Exception {
        // The record and an empty file are made directly, with no download, so the tab and edit
        // tests start from a known set of songs.
        MusicDomain song = Host.song(id, name, "/oldies/201/" + id + ".mp3");
        dao.insertSong(song);
        new FileOutputStream(file(song)).close();
        return song;
    }

    DownloadBinder binder(List<String> events) {
        // The binder is what onBind(null) returns from the service instance, and the listener
        // appends each status string to events, so tests can check how many came and in what
        // order.
        DownloadBinder binder = (DownloadBinder) host.service(DownloadService.class.getName()).get().onBind(null);
        binder.setListener(events::add);
        return binder;
    }

    @Test
    public void aQueuedSongIsDownloadedRecordedOnceAndReported() throws Exception {
        List<String> events = new ArrayList<>();
        MusicDomain song = Host.song("1001", "月亮代表我的心", "/oldies/201/1001.wma");
        binder(events).enqueue(song);
        // The first enqueue must both report finish and leave exactly one record for 1001; the
        // repeat enqueue below must bring a second event but still only one record.
        host.await(() -> events.contains("finish") && dao.findSongById("1001").size() == 1);
        assertEquals(8001, file(song).length());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成", shadowOf(nm).getNotification(1).tickerText);
        binder(events).enqueue(song);
        host.await(() -> events.size() == 2);
        assertEquals(1, dao.findSongById("1001").size());
    }

    @Test
    public void aSongAlreadyQueuedOrWithTheSameIdIsRefused() throws Exception {
        List<String> events = new ArrayList<>();
        DownloadBinder binder = binder(events);
        MusicDomain song = Host.song("1002", "甜蜜蜜", "/oldies/201/1002.wma");
        binder.enqueue(song);
        binder.enqueue(song);
        binder.enqueue(Host.song("1002", "甜蜜蜜", "/oldies/201/1002.wma"));
        // The same song object twice, then an equal new one: only the first is queued, the other
        // two get the already-queued toast, and a single finish follows.
        assertTrue(ShadowToast.showedToast("甜蜜蜜加入下载队列"));
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("甜蜜蜜已存在下载队列"));
        host.await(() -> events.contains("finish"));
        assertEquals(List.of("finish"), events);
    }

    @Test
    public void aSongMissingAtTheHiFiPathComesFromThePlainOne() throws Exception {
        List<String> events = new ArrayList<>();
        MusicDomain song = Host.song("1003", "千言万语", "/oldies/201/1003.wma");
        binder(events).enqueue(song);
        host.await(() -> events.contains("finish"));
        assertEquals(8003, file(song).length());
    }

    @Test
    public void aSongMissingOnBothPathsOrWithNoPathIsDroppedAndTheNextGoesOn() throws Exception {
        List<String> events = new ArrayList<>();
        DownloadBinder binder = binder(events);
        // A null path, then one expected to fail, then a good one: the queue reports error, error,
        // finish in that order and still reaches 1010, and 1009 leaves no record.
        binder.enqueue(Host.song("1008", "夜来香", null));
        binder.enqueue(Host.song("1009", "乡间的小路", "/oldies/206/1009.mp3"));
        binder.enqueue(Host.song("1010", "恰似你的温柔", "/oldies/207/1010.mp3"));
        host.await(() -> events.size() == 3 && dao.findSongById("1010").size() == 1);
        assertEquals(List.of("error", "error", "finish"), events);
        assertEquals(0, dao.findSongById("1009").size());
    }

    MainActivity downloadsTab() throws Exception {
        // setup() takes the activity through its start-up lifecycle; child 1 of the tab bar is the
        // downloads tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(1).performClick();
        host.await(() -> true);
        return main;
    }

    ListView list(MainActivity main) {
        return main.findViewById(R.id.listView);
    }

    @Test
    public void theDownloadsTabListsNewestFirstAndPlaysATappedSong() throws Exception {
        // 1006 is inserted after 1005 but comes first, so the tab lists the newest record at row
        // 0. Tapping row 1 sends jump_other with position 1 and makes the tab's list the play
        // list, so playList.get(1) is the older song.
        downloaded("1005", "天涯歌女");
        downloaded("1006", "夜上海");
        MainActivity main = downloadsTab();
        host.await(() -> list(main).getVisibility() == View.VISIBLE);
        assertEquals("夜上海", ((MusicDomain) list(main).getAdapter().getItem(0)).getSongName());
        list(main).performItemClick(null, 1, 1);
        host.await(() -> host.lastBroadcast("com.ixlevo.classicmusic.jump_other") != null);
        assertEquals(1, host.lastBroadcast("com.ixlevo.classicmusic.jump_other").getIntExtra("position", -1));
        assertEquals("天涯歌女", ((MusicDomain) app.playList.get(1)).getSongName());
    }

    @Test
    public void withNoDownloadsTheListIsHiddenAndEditShowsItsToast() throws Exception {
        // With no records the list is GONE and Edit only shows the no_songs_edit toast; once a
        // record exists and download_update is broadcast, the list shows and Edit starts
        // DownloadEditActivitiy.
        MainActivity main = downloadsTab();
        assertEquals(View.GONE, list(main).getVisibility());
        main.findViewById(R.id.title_edit).performClick();
        assertEquals(app.getString(R.string.no_songs_edit), ShadowToast.getTextOfLatestToast());
        downloaded("1007", "橄榄树");
        app.sendBroadcast(new Intent("com.ixlevo.classicmusic.download_update"));
        host.await(() -> list(main).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.title_edit).performClick();
        assertEquals(DownloadEditActivitiy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Deletes the first row through its popup and expects the list to hide afterwards, so callers
     * must have exactly one download; withFile also taps delete_cb_layout before confirming.
     */
    void deleteFromTheTab(boolean withFile) throws Exception {
        MainActivity main = downloadsTab();
        host.await(() -> list(main).getChildCount() > 0);
        list(main).getChildAt(0).findViewById(R.id.item_action1_button_first).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        if (withFile) {
            popup.findViewById(R.id.delete_cb_layout).performClick();
        }
        popup.findViewById(R.id.btn_delete).performClick();
        host.await(() -> list(main).getVisibility() == View.GONE);
    }

    @Test
    public void deletingFromTheTabRemovesTheRecordAndTheFileWhenTicked() throws Exception {
        // Deleting without the tick removes the record but keeps the file; with the tick the file
        // goes too.
        MusicDomain kept = downloaded("1008", "外婆的澎湖湾");
        deleteFromTheTab(false);
        assertEquals(0, dao.getAllSongs().size());
        assertTrue(file(kept).exists());
        MusicDomain gone = downloaded("1012", "童年");
        deleteFromTheTab(true);
        assertFalse(file(gone).exists());
    }

    @Test
    public void theTabShareButtonSendsTheShareText() throws Exception {
        downloaded("1012", "童年");
        MainActivity main = downloadsTab();
        host.await(() -> list(main).getChildCount() > 0);
        list(main).getChildAt(0).findViewById(R.id.item_action1_button_second).performClick();
        String text = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The share text must hold the song name and end in a player link whose segment before
        // player_1012 is two lowercase hex digits; text is also the failure message, so a mismatch
        // shows the actual string.
        assertTrue(text, text.matches("分享一首歌手的《童年》（来自「经典老歌」）http://www.musicsite.example/player/[0-9a-f]{2}/player_1012.html"));
    }

    DownloadEditActivitiy edit() throws Exception {
        // Returns only after the edit list has drawn a row, so callers must have downloads in
        // place first.
        DownloadEditActivitiy edit = Robolectric.buildActivity(DownloadEditActivitiy.class).setup().get();
        host.await(() -> ((ListView) edit.findViewById(R.id.lv_download)).getChildCount() > 0);
        return edit;
    }

    @Test
    public void rowsAndSelectAllSelectWithTheCountOnTheDeleteButton() throws Exception {
        // Select-all pressed before the list has loaded leaves the button at its plain label; the
        // await lets that load finish before songs are added.
        DownloadEditActivitiy loading = Robolectric.buildActivity(DownloadEditActivitiy.class).create().get();
        loading.findViewById(R.id.ll_download_select_all).performClick();
        assertEquals("删除", ((Button) loading.findViewById(R.id.bt_confirm_delete_download)).getText().toString());
        host.await(() -> ((ListView) loading.findViewById(R.id.lv_download)).getAdapter() != null);
        downloaded("1010", "恰似你的温柔");
        downloaded("1011", "我只在乎你");
        DownloadEditActivitiy edit = edit();
        ListView rows = edit.findViewById(R.id.lv_download);
        Button delete = edit.findViewById(R.id.bt_confirm_delete_download);
        // A row tap toggles its selection: the first tap puts the count 1 in the label, and a
        // second tap on the same row restores the plain label and leaves the button unclickable.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("删除(1)", delete.getText().toString());
        host.await(() -> true);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("删除", delete.getText().toString());
        assertFalse(delete.isClickable());
        // The select-all row selects both rows, giving a count of 2; a tap on the select-all box
        // clears them, and delete with nothing selected shows the same text as
        // ToastHelper.showDefaultToast.
        edit.findViewById(R.id.ll_download_select_all).performClick();
        assertEquals("删除(2)", delete.getText().toString());
        edit.findViewById(R.id.cb_edit_download_all).performClick();
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertEquals("请选择要删除的歌曲", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Selects every row, opens the confirm popup, taps ll_delete_confirm_file when withFile is
     * set, confirms, and expects the popup to be closed.
     */
    void deleteInEdit(DownloadEditActivitiy edit, boolean withFile) throws Exception {
        edit.findViewById(R.id.ll_download_select_all).performClick();
        edit.findViewById(R.id.bt_confirm_delete_download).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (withFile) {
            popup.getContentView().findViewById(R.id.ll_delete_confirm_file).performClick();
        }
        popup.getContentView().findViewById(R.id.bt_popup_confirm_delete).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void deleteAsksThenRemovesTheSelectedRecordsAndTheirFilesWhenTicked() throws Exception {
        MusicDomain kept = downloaded("1001", "月亮代表我的心");
        deleteInEdit(edit(), false);
        assertEquals(0, dao.getAllSongs().size());
        assertTrue(file(kept).exists());
        MusicDomain gone = downloaded("1002", "甜蜜蜜");
        deleteInEdit(edit(), true);
        assertEquals(0, dao.getAllSongs().size());
        assertFalse(file(gone).exists());
    }

    @Test
    public void backAndDoneCloseTheEditScreenAndAnnounceTheChange() throws Exception {
        downloaded("1004", "夜来香");
        // Each button gets a fresh edit screen, and broadcasts are cleared first, so any
        // download_update found afterwards came from that button's press.
        for (int button : new int[] {R.id.edit_download_back_button, R.id.edit_download_done_button}) {
            DownloadEditActivitiy edit = edit();
            shadowOf(app).clearBroadcastIntents();
            edit.findViewById(button).performClick();
            assertTrue(edit.isFinishing());
            assertTrue(host.lastBroadcast("com.ixlevo.classicmusic.download_update") != null);
        }
    }
}
