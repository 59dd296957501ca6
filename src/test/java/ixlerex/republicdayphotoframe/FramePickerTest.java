/*
 * Robolectric tests that start FramePicker with a "mode" extra and check how a tapped thumbnail is
 * handed on. In mode 0 the file named by "picture" is decoded into ImageHolder.bitmap, and a tap
 * finishes the picker, stores the tapped index in ImageUtils.selectedPosition and starts
 * MainActivity with that bitmap and the matching frame_original asset. In mode 2 a tap only
 * returns a result and leaves the holder alone. Both tests depend on the cell helper idling the
 * main looper first, so the frame grid has view holders to click.
 */
package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ImageHolder;
import app.frame.ImageUtils;
import ixlerex.republicdayphotoframe.Extras.FramePicker;
import ixlerex.republicdayphotoframe.Extras.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {
    @Before
    public void setUp() {
        TestSupport.host();
        // A tap writes this static index, so it is reset to 0 here so that the later equality
        // check reflects only this test's tap.
        ImageUtils.selectedPosition = 0;
    }

    /** Mode 0: the "picture" file is decoded into the holder; a tap on a frame opens the editor with it and that frame. */
    @Test
    public void modeZeroOpensTheEditorWithThePicture() throws Exception {
        // The width and height (52 × 36) are distinct so the size checks below can prove the
        // holder holds this decoded file and not some other bitmap.
        File picture = TestSupport.storeImage("DCIM/shot.png", TestSupport.photo(52, 36, Color.RED, Color.BLUE));
        FramePicker picker = TestSupport.start(FramePicker.class,
                new Intent().putExtra("mode", 0).putExtra("picture", picture.getPath()));
        assertEquals(52, ImageHolder.bitmap.getWidth());
        assertEquals(36, ImageHolder.bitmap.getHeight());
        String[] names = picker.getAssets().list("framethumb");
        // The grid shows one cell per entry in the framethumb asset folder.
        assertEquals(names.length, picker.frameRecycler.getAdapter().getItemCount());

        ImageView cell = cell(picker.frameRecycler, 1);
        Bitmap thumb = BitmapFactory.decodeStream(picker.getAssets().open("framethumb/" + names[1]));
        // The cell must show the decoded thumbnail pixel for pixel, since sameAs compares content
        // rather than object identity.
        assertTrue(thumb.sameAs(((BitmapDrawable) cell.getDrawable()).getBitmap()));
        cell.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(1, ImageUtils.selectedPosition);
        MainActivity editor = TestSupport.follow(picker, MainActivity.class);
        // assertSame requires the editor to use the very bitmap object placed in the holder, not
        // an equal copy.
        assertSame(ImageHolder.bitmap, editor.touchImageView.bitmap);
        // The editor's frame must be the frame_original asset whose name comes from the tapped
        // thumbnail's name passed through ImageUtils.stripExtension, with ".png" appended.
        Bitmap frame = BitmapFactory.decodeStream(picker.getAssets().open("frame_original/" + ImageUtils.stripExtension(names[1]) + ".png"));
        assertTrue(frame.sameAs(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frameimageview)).getDrawable()).getBitmap()));
    }

    /** Mode 2: a tap returns RESULT_OK with the tapped name as "pathposition"; without "picture" the holder stays. */
    @Test
    public void modeTwoReturnsTheTappedNameAsPathposition() throws Exception {
        Bitmap held = TestSupport.photo(8, 8, Color.RED, Color.BLUE);
        // Preloading the holder lets the final assertSame show that mode 2 without "picture"
        // leaves it untouched.
        ImageHolder.bitmap = held;
        FramePicker picker = TestSupport.start(FramePicker.class, new Intent().putExtra("mode", 2));
        cell(picker.frameRecycler, 2).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(picker.getAssets().list("framethumb")[2], shadowOf(picker).getResultIntent().getStringExtra("pathposition"));
        // Mode 2 returns a result only; no further activity may be started.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertSame(held, ImageHolder.bitmap);
    }

    private static ImageView cell(RecyclerView grid, int position) {
        // Runs pending main-looper work so the RecyclerView has laid out; otherwise
        // findViewHolderForAdapterPosition can return null and the lookup fails.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgeViewGrid);
    }
}
