package com.ixlevo.classic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixlevo.classic.db.DatabaseHelper;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.service.DownloadService;
import com.ixlevo.classic.service.VersionUpdatedService;
import com.ixlevo.classic.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import musicsite.MusicSite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Does Android's part for the tests and the start: starts the music site stand-in, hands bound
 * services' binders to bindService, runs services the app starts, and lets the main looper run
 * while the app's background threads work.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    int startId;

    public Host() throws Exception {
        // A new device: no files left under the app's folder on the sd card.
        deleteTree(new File("/sdcard/Classic_music"));
        MusicSite.start(Integer.getInteger("http.proxyPort"));
        // The site offers its default version file unless a test sets another.
        System.clearProperty("site.upgrade");
        System.clearProperty("site.version");
        // The database is made up front, as an earlier run would have made it: each of the app's
        // threads opens it through its own helper, and two that find it missing both create it.
        new DatabaseHelper(app).getWritableDatabase().close();
        for (Class<? extends Service> type : List.of(DownloadService.class, VersionUpdatedService.class)) {
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service(type.getName()).get().onBind(intent));
        }
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @SuppressWarnings("unchecked")
    public ServiceController<? extends Service> service(String name) {
        return services.computeIfAbsent(name, n -> {
            try {
                return Robolectric.buildService((Class<? extends Service>) Class.forName(n)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Gives Robolectric's MediaPlayer the media it would find: each catalogue song at the urls the
     * site serves it at (the others fail with an IOException), and at its downloaded file once that
     * exists.
     */
    public void serveMedia() throws Exception {
        Map<DataSource, File> files = new HashMap<>();
        Map<DataSource, MediaInfo> urls = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/musicsite/catalogue.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("song")) {
                String stem = f[7].substring(0, f[7].lastIndexOf('.') + 1);
                for (String url : List.of("http://p.music.example/96kmp3" + stem + "mp3", "http://p.music.example" + stem + "mp3")) {
                    if (((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200) {
                        urls.put(DataSource.toDataSource(url), new MediaInfo(180000, 0));
                    } else {
                        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException(url));
                    }
                }
                File file = new File("/sdcard/Classic_music/music/" + FileUtils.toFileName(f[3]) + f[1] + ".mp3");
                files.put(DataSource.toDataSource(file.getPath()), file);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> urls.containsKey(source) ? urls.get(source)
                : files.containsKey(source) && files.get(source).exists() ? new MediaInfo(180000, 0) : null);
    }

    /** Runs code that ends the process, keeping the JVM alive: exit throws SecurityException. */
    @SuppressWarnings("removal")
    public static void withoutExit(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** A song as the site lists it. */
    public static MusicDomain song(String id, String name, String path) {
        return new MusicDomain(id, name, "歌手", "", "201", path, "", "", "", "", "", "");
    }

    /** Takes the device off the network. */
    public void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The last broadcast sent with this action, or null. */
    public Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper and every service started meanwhile, until done holds or 5 s pass. */
    public void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                service(started.getComponent().getClassName()).withIntent(started).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
