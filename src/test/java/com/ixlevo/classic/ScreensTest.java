/*
 * Opens each screen once under Robolectric and checks that its layout holds the views other tests
 * depend on. The Host is built first for its side effects: an empty sd card folder, the music site
 * started, the database created and both services bound.
 */
package com.ixlevo.classic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlevo.classic.ui.DownloadEditActivitiy;
import com.ixlevo.classic.ui.PlayActivity;
import com.ixlevo.classic.ui.PlayNoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpensWithItsViews() throws Exception {
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted while MainActivity set up, before its fragments
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.main_indicator));
        assertNotNull(main.findViewById(R.id.gridView));
        assertNotNull(main.findViewById(R.id.footerView));
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.settingFragment));
        // The settings fragment only has to exist, but the home fragment must be the visible one.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.homeFragment).isVisible());
        assertNotNull(Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(PlayActivity.class).setup().get().findViewById(R.id.play_seekbar));
        assertNotNull(Robolectric.buildActivity(PlayNoActivity.class).setup().get().findViewById(R.id.play_close_button));
        assertNotNull(Robolectric.buildActivity(DownloadEditActivitiy.class).setup().get().findViewById(R.id.lv_download));
    }
}
