/*
 * Drives the settings tab, the update check and package download, cache clearing, and the menu-key
 * exit menu, checking stored settings, sd card files, toasts, dialogs, notifications and
 * broadcasts. Each test starts from a fresh Host. The update tests set site.upgrade and
 * site.version so the site offers version 2.0; Host's constructor clears both properties, so the
 * change reaches only the test that makes it. settingsTab and menu each end with one Host.await
 * pass so that queued services and posted work have run before the checks.
 */
package com.ixlevo.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.ui.PlayNoActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Host host;
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = (MyApplication) host.app;
    }

    /**
     * The fourth child of the main indicator, index 3, is the tab these tests use as settings.
     */
    MainActivity settingsTab() throws Exception {
        MainActivity main = Start.launch(host);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3).performClick();
        host.await(() -> true);
        return main;
    }

    static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSettingsTabShowsTheVersionAndFlipsPushAndWifi() throws Exception {
        MainActivity main = settingsTab();
        assertEquals("版本号：1.0", ((TextView) main.findViewById(R.id.version_code_text)).getText().toString());
        // The push icon flips on the click itself, but the stored flag is waited for; the wifi
        // flag is asserted straight after its click.
        main.findViewById(R.id.push_item).performClick();
        assertEquals(R.drawable.close_toggle_icon, imageOf(main.findViewById(R.id.push_icon)));
        host.await(() -> !app.settingsStore.isPushEnabled());
        main.findViewById(R.id.push_item).performClick();
        host.await(() -> app.settingsStore.isPushEnabled());
        assertEquals(R.drawable.open_toggle_icon, imageOf(main.findViewById(R.id.push_icon)));
        main.findViewById(R.id.auto_download_item).performClick();
        assertFalse(app.settingsStore.isWifiEnabled());
        assertEquals(R.drawable.close_toggle_icon, imageOf(main.findViewById(R.id.auto_download_icon)));
        main.findViewById(R.id.auto_download_item).performClick();
        assertTrue(app.settingsStore.isWifiEnabled());
    }

    @Test
    public void clearCacheAsksAndOnOkEmptiesTheImages() throws Exception {
        MainActivity main = settingsTab();
        // A file placed in the images folder shows whether clearing removed it.
        File image = new File("/sdcard/Classic_music/images/cover.dat");
        image.getParentFile().mkdirs();
        image.createNewFile();
        main.findViewById(R.id.clear_cache_item).performClick();
        // The no button closes the confirm popup and leaves the file.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_no).performClick();
        assertTrue(image.exists());
        main.findViewById(R.id.clear_cache_item).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.confirm_clear_cache),
                ((TextView) popup.getContentView().findViewById(R.id.updateMsg)).getText().toString());
        // OK deletes the file, closes the popup and shows the finished toast.
        popup.getContentView().findViewById(R.id.button_ok).performClick();
        assertFalse(image.exists());
        assertFalse(popup.isShowing());
        assertEquals(app.getString(R.string.clear_cache_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateSaysLatestOrOpensTheDialogOrOfflineSaysSo() throws Exception {
        MainActivity main = settingsTab();
        // With the site's default version file, a manual check only shows the already-latest
        // toast.
        main.findViewById(R.id.version_check_item).performClick();
        assertEquals("当前版本已是最新", ShadowToast.getTextOfLatestToast());
        System.setProperty("site.upgrade", "yes");
        System.setProperty("site.version", "2.0");
        MainActivity newer = settingsTab();
        // With 2.0 on offer, the update dialog fragment tagged "dialog" appears after the tab
        // opens, before any click; cancel removes it and a manual check brings it back.
        host.await(() -> newer.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.version_cancel_button).performClick();
        host.await(() -> newer.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        newer.findViewById(R.id.version_check_item).performClick();
        host.await(() -> newer.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // Offline, the check shows the network error toast.
        host.goOffline();
        newer.findViewById(R.id.version_check_item).performClick();
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsThePackageAndAsksToInstallIt() throws Exception {
        System.setProperty("site.upgrade", "yes");
        System.setProperty("site.version", "2.0");
        MainActivity main = Start.launch(host);
        host.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本2.0：修复已知问题", ((TextView) dialog.findViewById(R.id.version_update_text)).getText().toString());
        dialog.findViewById(R.id.version_update_button).performClick();
        File apk = new File("/sdcard/Classic_music/update/classic_music_2.0.apk");
        // The wait needs both the full 20000-byte package on the sd card and a queued activity
        // start; peek leaves the start in the queue for the next line to take.
        host.await(() -> apk.length() == 20000 && shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install request is ACTION_VIEW on the package's file url with the Android package
        // MIME type.
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 11 carries the download-finished ticker text.
        assertEquals("经典音乐下载完成", shadowOf(nm).getNotification(11).tickerText);
        assertFalse(dialog.isShowing());
        assertNotNull(main);
    }

    PopupWindow menu(android.app.Activity activity) throws Exception {
        View window = activity.getWindow().getDecorView();
        // A menu key press is a down and an up event sent to the window's decor view; the popup it
        // opens is then the latest one.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        host.await(() -> true);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void theMenuKeyShowsTheExitMenuAndATapOutsideClosesIt() throws Exception {
        PlayNoActivity screen = Robolectric.buildActivity(PlayNoActivity.class).setup().get();
        PopupWindow popup = menu(screen);
        assertTrue(popup.isShowing());
        // A tap on the popup's root area, outside its menu item, closes it.
        popup.getContentView().findViewById(R.id.menu_root).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theExitMenuStopsPlaybackAndExitsStoringTheDate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow popup = menu(main);
        // The exit item ends the process, so it runs under withoutExit, which turns the exit into
        // a caught SecurityException and lets the checks below run.
        Host.withoutExit(() -> popup.getContentView().findViewById(R.id.menu_layout).performClick());
        assertNotNull(host.lastBroadcast("com.ixlevo.classicmusic.stop"));
        // The stored exit time must equal the value SplashTest.today() returns.
        assertEquals(SplashTest.today(), app.settingsStore.getExitTime());
        assertTrue(main.isFinishing());
    }
}
