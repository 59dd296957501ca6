/*
 * Robolectric tests that drive HomeActivity's gallery, camera, creations and back-key paths and
 * follow each started intent into the next screen. Two shadows apply to every test here.
 * DecodingMedia really decodes a picked image, so pixel colours can be checked downstream.
 * CountingAd counts ad calls instead of showing one. Each test clicks a view, takes the intent the
 * activity started, and starts it with TestSupport.follow. Results are checked on the static
 * ImageHolder.bitmap and on the bitmaps the editor shows, so setUp has to reset that shared state
 * first.
 */
package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import app.ImageHolder;
import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Splashexit10.Activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeTest.DecodingMedia.class, HomeTest.CountingAd.class})
public class HomeTest {
    /** Robolectric's own MediaStore.Images.Media.getBitmap makes a blank bitmap; this one decodes. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Opens the uri through the given resolver and returns what BitmapFactory decodes, which
         * is null for a stream that is not an image. Try-with-resources closes the stream even
         * when decoding throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    // Replaces AdHelper.showAd so no ad is shown. The static counter outlives a single test, which
    // is why setUp zeroes it.
    @Implements(AdHelper.class)
    public static class CountingAd {
        static int shown;

        @Implementation
        protected static void showAd() {
            shown++;
        }
    }

    // Order matters: storage permission is granted after host() resets the shared photo and the
    // media provider. Without the grant, HomeActivity finishes and forwards to the permission
    // screen, as LaunchTest shows.
    @Before
    public void setUp() {
        TestSupport.host();
        CountingAd.shown = 0;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        TestSupport.grantStorage();
    }

    @Test
    public void galleryPhotoReachesTheEditorUnderTheTappedFrame() throws Exception {
        // A 64x48 photo, red in columns 0–31 and blue in columns 32–63, so both the width and the
        // left/right orientation can be checked later.
        File picked = TestSupport.storeImage("DCIM/pick.png", TestSupport.photo(64, 48, Color.RED, Color.BLUE));
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.homeGalleryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses request code 1; the camera uses 2, which the result handling tells
        // apart.
        assertEquals(1, pick.requestCode);

        // Answering the pick with a file uri makes Home decode it, through the DecodingMedia
        // shadow, into ImageHolder.bitmap before it starts FrameActivity.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(64, ImageHolder.bitmap.getWidth());
        FrameActivity frames = TestSupport.follow(home, FrameActivity.class);
        GridView grid = frames.findViewById(R.id.hlframe);
        // The frame grid has one cell per file in the framethumb asset folder.
        assertEquals(frames.getAssets().list("framethumb").length, grid.getAdapter().getCount());
        // Taps position 1, which should select the second entry of frame_original.
        grid.performItemClick(null, 1, 1);

        MainActivity editor = TestSupport.follow(frames, MainActivity.class);
        // Pixel (0,0) is red and (63,0) is blue, so the editor holds the photo at full width and
        // not mirrored.
        assertEquals(Color.RED, editor.touchImageView.bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, editor.touchImageView.bitmap.getPixel(63, 0));
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frameimageview)).getDrawable()).getBitmap();
        // Relies on framethumb and frame_original listing their frames in the same order, so that
        // index 1 in one is index 1 in the other.
        Bitmap expected = BitmapFactory.decodeStream(editor.getAssets().open("frame_original/" + editor.getAssets().list("frame_original")[1]));
        assertTrue(expected.sameAs(frame));
        // The frame shown is the very bitmap FrameActivity keeps in its static selectedBitmap, not
        // a copy.
        assertSame(FrameActivity.selectedBitmap, frame);
    }

    /** The shot written to the FileProvider uri reaches FrameActivity as "picture" and then the editor, though Home was recreated meanwhile. */
    @Test
    public void cameraPhotoReachesTheEditor() throws Exception {
        // Without a resolvable capture activity the camera button starts nothing, as the next test
        // checks.
        installCamera();
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        HomeActivity home = first.get();
        home.findViewById(R.id.homeCameraButton).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(2, shot.requestCode);
        // The capture intent carries a FileProvider uri as its output, and Home must remember that
        // path itself.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("ixlerex.republicdayphotoframe.provider", output.getAuthority());
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            // Writes a 52x36 JPEG where the camera would. Only its size is asserted later, since
            // JPEG is lossy.
            TestSupport.photo(52, 36, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        Bundle state = new Bundle();
        // Saves the first Home's state and builds a new instance from it. The result with null
        // data then reaches an activity that only knows the path from the saved state.
        first.saveInstanceState(state);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup(state).get();
        shadowOf(again).receiveResult(shot.intent, Activity.RESULT_OK, null);
        FrameActivity frames = TestSupport.follow(again, FrameActivity.class);
        // The path handed on as "picture" must equal the one the first instance created.
        assertEquals(home.imagePath, frames.getIntent().getStringExtra("picture"));
        assertEquals(52, ImageHolder.bitmap.getWidth());
        assertEquals(36, ImageHolder.bitmap.getHeight());
        ((GridView) frames.findViewById(R.id.hlframe)).performItemClick(null, 0, 0);
        MainActivity editor = TestSupport.follow(frames, MainActivity.class);
        // The editor shows the same bitmap object that ImageHolder holds.
        assertSame(ImageHolder.bitmap, editor.touchImageView.bitmap);
    }

    /** Camera error paths: with no camera app the button starts nothing; a cancelled shot opens nothing. */
    @Test
    public void cameraOpensNothingWithoutACameraAppOrAShot() {
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.homeCameraButton).performClick();
        // No camera is installed yet, so the click starts no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());

        installCamera();
        home.findViewById(R.id.homeCameraButton).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        // Clears the capture intent from the started list so the next check sees only what the
        // cancelled result starts.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The creation button lists the images that save wrote, in name order. */
    @Test
    public void myCreationsListsTheSavedImages() throws Exception {
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
        // Saved creations live in a folder named after the app_name string under external storage.
        String folder = home.getString(R.string.app_name);
        File first = TestSupport.storeImage(folder + "/Img1.png", TestSupport.photo(8, 8, Color.RED, Color.RED));
        TestSupport.storeImage(folder + "/Img2.png", TestSupport.photo(8, 8, Color.BLUE, Color.BLUE));
        home.findViewById(R.id.creation).performClick();

        My_Creation_Activity creations = TestSupport.follow(home, My_Creation_Activity.class);
        GridView grid = creations.findViewById(R.id.creation_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The adapter's items are File objects, and Img1 sorts first by name.
        assertEquals(first, grid.getAdapter().getItem(0));
        // Renders the second cell, Img2, whose pixels are all blue.
        ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
        assertEquals(Color.BLUE, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** Back opens SplashActivity and shows an ad, and Home stays. */
    @Test
    public void backOnHomeOpensTheSplashAndShowsAnAd() {
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
        // Both the down and the up event are sent because back handling acts on the full key
        // press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // follow throws unless the last started activity is SplashActivity.
        TestSupport.follow(home, SplashActivity.class);
        assertEquals(1, CountingAd.shown);
        assertFalse(home.isFinishing());
    }

    // Registers a capture-capable activity with the shadow package manager so the camera intent
    // resolves. The package and class names only need to be non-empty.
    private static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }
}
