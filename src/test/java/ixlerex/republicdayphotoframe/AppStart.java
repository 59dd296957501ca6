/*
 * Walks the launch path under Robolectric. It builds the splash and clicks its start button, then
 * replays the recorded intent into a new HomeActivity. If Home starts something else, that intent
 * goes to the permission screen, which is answered as granted, and Home is built again from the
 * permission screen's next intent. Each screen passed is drawn from its decor view into a PNG.
 */
package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlerex.republicdayphotoframe.Extras.RequestPermissionsActivity;
import ixlerex.republicdayphotoframe.Splashexit10.Activity.SplashActivity;
import ixlerex.republicdayphotoframe.stubs.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, from the launcher to Home, and writes a PNG of
 * each screen it passes under target/screens/. Not part of the ordinary test run; the README
 * gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws IOException {
        // Registers MediaStoreProvider under the "media" authority before any activity starts, so
        // queries made during setup reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        snap(splash, "1-splash");
        splash.findViewById(R.id.start_button).performClick();
        // Robolectric records started intents instead of launching them: getNextStartedActivity
        // pops the one the click produced, and buildActivity(...).setup() runs the full lifecycle
        // on it.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next != null) {
            // The storage permissions are missing: the request screen asks, and the user grants.
            Activity ask = Robolectric.buildActivity(RequestPermissionsActivity.class, next).setup().get();
            snap(ask, "2-permissions");
            // Permissions are granted on the application shadow as well as reported in the
            // callback, so later permission checks in Home agree with the answer.
            shadowOf(ask.getApplication()).grantPermissions(RequestPermissionsActivity.REQUIRED_PERMISSIONS);
            ask.onRequestPermissionsResult(1, RequestPermissionsActivity.REQUIRED_PERMISSIONS,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            home = Robolectric.buildActivity(HomeActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        }
        snap(home, "3-home");
        System.out.println("Reached " + home.getClass().getSimpleName() + "; screens in target/screens/");
    }

    static void snap(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size gives the bitmap size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs changes nothing when the folder already exists, so the test can run again and
        // overwrite the PNGs.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
