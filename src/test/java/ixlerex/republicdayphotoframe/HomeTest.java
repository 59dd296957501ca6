package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.ImageHolder;
import ixlerex.republicdayphotoframe.Extras.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.DecodingMedia.class)
public class HomeTest {
    /** Robolectric's own MediaStore.Images.Media.getBitmap makes a blank bitmap; this one decodes. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void setUp() {
        TestSupport.host();
        TestSupport.grantStorage();
    }

    @Test
    public void galleryPhotoReachesTheEditorUnderTheTappedFrame() throws Exception {
        File picked = TestSupport.storeImage("DCIM/pick.png", TestSupport.photo(64, 48, Color.RED, Color.BLUE));
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.homeGalleryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(64, ImageHolder.bitmap.getWidth());
        FrameActivity frames = TestSupport.follow(home, FrameActivity.class);
        GridView grid = frames.findViewById(R.id.hlframe);
        assertEquals(frames.getAssets().list("framethumb").length, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);

        MainActivity editor = TestSupport.follow(frames, MainActivity.class);
        assertEquals(Color.RED, editor.touchImageView.bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, editor.touchImageView.bitmap.getPixel(63, 0));
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frameimageview)).getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeStream(editor.getAssets().open("frame_original/" + editor.getAssets().list("frame_original")[1]));
        assertTrue(expected.sameAs(frame));
        assertSame(FrameActivity.selectedBitmap, frame);
    }
}
