/*
 * Checks BitmapLoader.decodeScaledBitmap on files written to Robolectric's external storage. Plain
 * gray PNGs of chosen sizes test the size limit, and a two-colour JPEG with an EXIF tag tests
 * orientation.
 */
package ixlerex.republicdayphotoframe;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.frame.BitmapLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    /** A photo past 1024×1080 is scaled into that box with its aspect ratio kept; a small one keeps its size. */
    @Test
    public void decodeScaledBitmapFitsLargePhotosIntoTheBox() throws Exception {
        // 2048×1024 is twice the 1024 width limit, so both sides halve to 1024×512. 1000×2160 is
        // twice the 1080 height limit, which gives 500×1080. 64×48 fits inside the limit and is
        // left alone.
        assertSize(1024, 512, decode(2048, 1024));
        assertSize(500, 1080, decode(1000, 2160));
        assertSize(64, 48, decode(64, 48));
    }

    /** EXIF orientation 6 turns the decoded photo 90° clockwise. */
    @Test
    public void decodeScaledBitmapFollowsExifOrientation() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A clockwise quarter turn sends source column x to row x of the result, so whatever
            // fills the source's left side lands at the top.
            TestSupport.photo(60, 40, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation value 6 is the standard code for "rotate 90° clockwise to display".
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        Bitmap turned = new BitmapLoader().decodeScaledBitmap(file.getPath());
        assertSize(40, 60, turned);
        // Thresholds instead of exact colours allow for JPEG compression at quality 95.
        assertTrue(Color.red(turned.getPixel(20, 5)) > 200 && Color.blue(turned.getPixel(20, 5)) < 60);
        assertTrue(Color.blue(turned.getPixel(20, 55)) > 200 && Color.red(turned.getPixel(20, 55)) < 60);
    }

    private static Bitmap decode(int width, int height) throws IOException {
        Bitmap plain = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        // Each size gets its own file name under DCIM, so the three decodes in one test do not
        // read each other's files.
        return new BitmapLoader().decodeScaledBitmap(TestSupport.storeImage("DCIM/" + width + "x" + height + ".png", plain).getPath());
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }
}
