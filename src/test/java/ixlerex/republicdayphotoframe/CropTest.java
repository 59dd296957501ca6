/*
 * Runs CropActivity on the shared ImageHolder bitmap, which each test sets to a 60×40 two-colour
 * photo beforehand. The rotate and crop buttons replace that shared bitmap, which is how the test
 * reads their results back. The test also checks that the editor opened after a crop shows that
 * same bitmap object.
 */
package ixlerex.republicdayphotoframe;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ImageHolder;
import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Galary.CropActivity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    @Before
    public void setUp() {
        TestSupport.host();
        ImageHolder.bitmap = TestSupport.photo(60, 40, Color.RED, Color.BLUE);
    }

    /** Each rotate tap turns the held photo a further 90° clockwise; crop holds a 500×500 of it and opens the editor. */
    @Test
    public void rotateThenCropOpensTheEditorWithASquareOfThePhoto() {
        CropActivity crop = TestSupport.start(CropActivity.class, new Intent());
        crop.findViewById(R.id.ivRotate).performClick();
        Bitmap once = ImageHolder.bitmap;
        assertEquals(40, once.getWidth());
        // One clockwise turn makes the 60×40 photo 40×60, with its former left side at the top;
        // that puts red at row 5 and blue at row 55.
        assertEquals(Color.RED, once.getPixel(20, 5));
        assertEquals(Color.BLUE, once.getPixel(20, 55));
        crop.findViewById(R.id.ivRotate).performClick();
        // A second turn gives 60×40 upside down relative to the source: the colours now run left
        // to right, blue at column 5 and red at column 55.
        assertEquals(Color.BLUE, ImageHolder.bitmap.getPixel(5, 20));
        assertEquals(Color.RED, ImageHolder.bitmap.getPixel(55, 20));

        crop.findViewById(R.id.crop).performClick();
        Bitmap cropped = ImageHolder.bitmap;
        // The result is 500×500 although the source is only 60 pixels wide, so the crop enlarges
        // the image. Its colours stay on the same sides, checked at columns 50 and 450.
        assertEquals(500, cropped.getWidth());
        assertEquals(500, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(50, 250));
        assertEquals(Color.RED, cropped.getPixel(450, 250));
        MainActivity editor = TestSupport.follow(crop, MainActivity.class);
        assertSame(cropped, editor.touchImageView.bitmap);
    }

    /** A permission answer with no picked image pending only warns and leaves the photo shown. */
    @Test
    public void permissionAnswerWithNothingPendingOnlyWarns() {
        CropActivity crop = TestSupport.start(CropActivity.class, new Intent());
        Bitmap shown = ((BitmapDrawable) crop.cropImageView.getDrawable()).getBitmap();
        // The permission is reported as granted. The warning toast is still expected, because no
        // picked image is waiting.
        crop.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        assertEquals("Required permissions are not granted", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ((BitmapDrawable) crop.cropImageView.getDrawable()).getBitmap());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }
}
