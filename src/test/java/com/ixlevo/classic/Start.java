/*
 * Reaches the main screen the way a user launch does: it asks the package manager for the launch
 * intent, builds whichever activity that intent names, waits for it to finish, then builds
 * MainActivity from the intent it started and waits for the category grid to have children. Other
 * tests call launch for their starting point. The start test runs at a fixed 360x640 dp screen
 * with native graphics so the decor view draws real pixels.
 */
package com.ixlevo.classic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's launcher activity, then the activity it opens.
 * Prints what the main screen shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    /** Launches the launcher activity and follows it to the main screen with its categories. */
    public static MainActivity launch(Host host) throws Exception {
        Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        // The class comes from the manifest by name, so asSubclass throws ClassCastException if it
        // is not an Activity; passing the launch intent gives the splash the same action and
        // categories a real launch would.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        host.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The grid gets children only after its adapter has data and a layout pass ran, so this
        // waits for the categories, not just for the activity.
        host.await(() -> ((android.widget.GridView) main.findViewById(R.id.gridView)).getChildCount() > 0);
        return main;
    }

    /** The texts on screen, in view order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only if isShown (it and every ancestor visible and attached) and its
        // text is non-empty; a parent's text comes before its children's, depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch(new Host());
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen: " + String.join(" | ", visibleTexts(screen)));
        // Uses the decor view's laid-out size; a width or height of 0 would make createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder doesn't exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
