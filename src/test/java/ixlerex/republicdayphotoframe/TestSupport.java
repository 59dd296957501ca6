package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.ImageHolder;
import ixlerex.republicdayphotoframe.Extras.RequestPermissionsActivity;
import ixlerex.republicdayphotoframe.stubs.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: photos and files in external storage, granted permissions,
 * the media store stand-in, background tasks run in place, and activities started from intents.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** Background tasks run at once, the media store is there, and the shared photo is cleared. */
    static void host() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ImageHolder.bitmap = null;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionsActivity.REQUIRED_PERMISSIONS);
    }

    /** A photo whose left half is {@code left} and right half {@code right}. */
    static Bitmap photo(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        return bitmap;
    }

    /** Writes the bitmap as PNG under external storage, at the given relative path. */
    static File storeImage(String relativePath, Bitmap bitmap) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that {@code from} asked for last, as the host would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    /** Runs what the main thread has due, the next frame's layout included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A finger that goes down across the view's middle at {@code from} of its width, moves to
     * {@code to} of its width and lifts, dispatched to its window as the screen delivers it.
     */
    static void swipe(View view, float from, float to) {
        settle();
        assertTrue(view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + from * view.getWidth(), y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, at[0] + to * view.getWidth(), y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, at[0] + to * view.getWidth(), y, 0));
        settle();
    }

    /** A finger tap on the middle of the view, dispatched to its window. */
    static void tap(View view) {
        swipe(view, 0.5f, 0.5f);
    }
}
