/*
 * Drives the splash activity under Robolectric and checks where it leads and what it leaves
 * behind: the main screen's category grid, the version info on the application, the
 * install-shortcut broadcast and the toasts shown on failure. Each test gets a fresh Host in setUp
 * and reads the MyApplication from it. splashOpens builds and resumes a splash, hands its
 * isFinishing to host.await, then reads the class name of the next activity that splash started.
 * splashOpensThrough changes the JVM's http.proxyPort for one run and puts the old value back in a
 * finally block.
 */
package com.ixlevo.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.domain.HomeCateDomain;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    Host host;
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = (MyApplication) host.app;
    }

    /**
     * Builds year-month-day with no zero padding, adding one to Calendar's zero-based month (index
     * 0 for January becomes 1), so single-digit months and days stay one digit.
     */
    static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Runs the splash to its end and returns the activity it opened. */
    String splashOpens() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        host.await(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startReachesTheMainScreenWithTheSiteCategories() throws Exception {
        MainActivity main = Start.launch(host);
        android.widget.GridView grid = main.findViewById(R.id.gridView);
        // The grid's adapter must hold four categories with 怀旧金曲 first, and updateInfo must hold
        // the version read during the splash.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("怀旧金曲", ((HomeCateDomain) grid.getAdapter().getItem(0)).getName());
        assertEquals("1.0", app.updateInfo.getVersion());
    }

    @Test
    public void theShortcutIsMadeOnFirstStartOnly() throws Exception {
        // Both runs share one application, so the second sees what the first stored; the count
        // below covers the broadcasts from both runs and must be exactly one.
        splashOpens();
        splashOpens();
        long shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
        assertEquals(1, shortcuts);
        // get(0) expects the shortcut broadcast to be the first broadcast the application sent.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("经典老歌", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void anExitDateOfTodaySkipsTheVersionFetch() throws Exception {
        // Stored before the splash is built, so the splash reads it on start; updateInfo left null
        // shows that no version reply was stored.
        app.settingsStore.saveExitTime(today());
        assertEquals(MainActivity.class.getName(), splashOpens());
        assertNull(app.updateInfo);
    }

    /** Runs the splash with its requests sent through the proxy at this port instead of the site. */
    String splashOpensThrough(int port) throws Exception {
        // Kept so the finally block can restore it; System.setProperty throws NullPointerException
        // for a null value, so this needs http.proxyPort already set.
        String site = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            return splashOpens();
        } finally {
            System.setProperty("http.proxyPort", site);
        }
    }

    @Test
    public void anUnreachableOrUnreadableVersionFileStillLeadsToTheMainScreen() throws Exception {
        int closed;
        // Binding port 0 gets a free port from the OS, and closing the socket at once leaves a
        // port nothing listens on, so connections there are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(MainActivity.class.getName(), splashOpensThrough(closed));
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
        // A second local server answers every path with status 200 and the body "<html>", which is
        // not the JSON the splash asks for; length 0 in sendResponseHeaders means a chunked body
        // of any length.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        garbled.start();
        try {
            assertEquals(MainActivity.class.getName(), splashOpensThrough(garbled.getAddress().getPort()));
        } finally {
            // Stops the server even when the assertion above fails, so its port and thread don't
            // outlive the test.
            garbled.stop(0);
        }
        // Neither the refused connection nor the unreadable reply may store version info.
        assertNull(app.updateInfo);
    }

    @Test
    public void offlineTheSplashShowsItsToastAndMovesOn() throws Exception {
        // With no active network, getActiveNetworkInfo returns null, which is the offline case the
        // splash has to handle.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(MainActivity.class.getName(), splashOpens());
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.updateInfo);
    }
}
