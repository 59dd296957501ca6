/*
 * Robolectric tests for the GalleryView flow: a folder list (bucketList), a folder's image grid
 * (gridbucket) inside a fragment, storage-permission gating, back navigation, long-press delete
 * and grid spacing. The "fromsticker" extra picks what a tapped image does: with 0 the gallery
 * starts FramePicker, while for the editor's requests (codes 1 and 2) pickInGallery feeds the
 * gallery's result back into MainActivity. Helpers chain as open → gallery (start plus idle) →
 * openFolder (click a row, idle, then measure and lay out the grid at 320 × 470) → cell. setUp
 * clears static fields that survive between tests and that several tests assert on.
 */
package ixlerex.republicdayphotoframe;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ImageHolder;
import app.frame.ImageUtils;
import app.gallery.GalleryFragment;
import app.gallery.ImageItem;
import app.sticker2.StickerView2;
import ixlerex.republicdayphotoframe.Extras.FramePicker;
import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Galary.GalleryView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * This same array is compared with what the gallery requests and is also passed back into
     * onRequestPermissionsResult.
     */
    private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestSupport.host();
        // These statics are read by the assertions (folder name visibility, selected sticker,
        // sticker list, filter index), so each test starts them from null, empty or 0.
        GalleryView.folderNameView = null;
        MainActivity.selectedSticker = null;
        MainActivity.allStickers.clear();
        ImageUtils.selectedPosition = 0;
    }

    /** A plainly opened gallery hands the tapped image to FramePicker, which decodes it. */
    @Test
    public void tappedImageOpensFramePickerWithThatPhoto() throws Exception {
        TestSupport.grantStorage();
        File photo = TestSupport.storeImage("Pictures/Trip/a.png", TestSupport.photo(64, 48, Color.RED, Color.BLUE));
        // fromsticker 0 is the plain entry whose tap starts FramePicker.
        GalleryView gallery = open(0);
        cell(openFolder(gallery, 0), 0).performClick();

        assertTrue(gallery.isFinishing());
        FramePicker picker = TestSupport.follow(gallery, FramePicker.class);
        assertEquals(photo.getAbsolutePath(), picker.getIntent().getStringExtra("picture"));
        assertEquals(64, ImageHolder.bitmap.getWidth());
        assertNear(Color.RED, ImageHolder.bitmap.getPixel(0, 0));
    }

    /** Sticker mode, right_btn → gallery → image adds a StickerView2 of it, with opacity and shadow bars. */
    @Test
    public void galleryPhotoBecomesAStickerWithItsBars() throws Exception {
        MainActivity editor = editorWithStoredPhoto();
        editor.findViewById(R.id.btn_sticker).performClick();
        pickInGallery(editor, R.id.right_btn, 2);

        List<StickerView2> stickers = new ArrayList<>();
        RelativeLayout frame = editor.findViewById(R.id.rel_frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof StickerView2) {
                stickers.add((StickerView2) frame.getChildAt(i));
            }
        }
        assertEquals(1, stickers.size());
        assertSame(stickers.get(0), MainActivity.selectedSticker);
        // The sticker bitmap is the 64-px photo widened by 40 px, and its pixel at (20, 20) still
        // carries the photo's red.
        assertEquals(64 + 40, stickers.get(0).originalbmp.getWidth());
        assertNear(Color.RED, stickers.get(0).originalbmp.getPixel(20, 20));
        // The seekbars under seekbarlayout are collected depth-first; there must be exactly two,
        // with maxima 255 and then 50, in layout order.
        assertEquals(Arrays.asList(255, 50), seekBarMaxima(editor.findViewById(R.id.seekbarlayout), new ArrayList<>()));
    }

    /** Btn_galary → gallery → image replaces the editor's photo and resets the filter to 0. */
    @Test
    public void galleryPhotoReplacesTheEditorsPhoto() throws Exception {
        MainActivity editor = editorWithStoredPhoto();
        // A non-zero index is set beforehand so the pick can be seen resetting it to 0.
        ImageUtils.selectedPosition = 5;
        pickInGallery(editor, R.id.btn_galary, 1);

        Bitmap shown = editor.touchImageView.bitmap;
        assertEquals(64, shown.getWidth());
        assertNear(Color.RED, shown.getPixel(0, 0));
        // Checking both ends of the top row, red at x 0 and blue at x 63, together with the 64
        // width, shows the stored photo replaced the 30 × 20 green one.
        assertNear(Color.BLUE, shown.getPixel(63, 0));
        assertEquals(0, ImageUtils.selectedPosition);
    }

    /** Missing storage is asked (code 1); a denial shows a fixed dialog that asks again; a grant loads the folders. */
    @Test
    public void storageIsAskedUntilGrantedThenFoldersLoad() throws Exception {
        TestSupport.storeImage("Pictures/Trip/a.png", TestSupport.photo(8, 8, Color.RED, Color.RED));
        GalleryView gallery = open(2);
        ShadowActivity.PermissionsRequest ask = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(1, ask.requestCode);
        assertArrayEquals(READ, ask.requestedPermissions);
        // Without the grant, no folder list is inflated.
        assertNull(gallery.findViewById(R.id.bucketList));

        gallery.onRequestPermissionsResult(1, READ, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A second request object, still with code 1, proves that the dialog's positive button
        // asks again rather than reusing the first request.
        assertNotSame(ask, shadowOf(gallery).getLastRequestedPermission());
        assertEquals(1, shadowOf(gallery).getLastRequestedPermission().requestCode);

        TestSupport.grantStorage();
        // The shadow grant is recorded before the result is delivered, and the looper is then
        // idled so the folder rows load.
        gallery.onRequestPermissionsResult(1, READ, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("(1) Trip", label(gallery, 0));
    }

    /** No images give no folders; folders are keyed by path and labelled "(count) name"; a folder lists only its own images, not its subfolders', newest first. */
    @Test
    public void foldersAreLabelledByCountAndListTheirImagesNewestFirst() throws Exception {
        TestSupport.grantStorage();
        // With no images stored, the folder adapter has zero rows.
        assertEquals(0, ((ListView) open(2).findViewById(R.id.bucketList)).getAdapter().getCount());

        // The timestamps are in milliseconds and kept far apart, so the newest-first order is
        // unambiguous.
        File older = stored("Pictures/Trip/a.png", 1_000_000_000_000L);
        File newer = stored("Pictures/Trip/b.png", 2_000_000_000_000L);
        stored("DCIM/Trip/c.png", 3_000_000_000_000L);
        stored("Pictures/Trip/Best/d.png", 4_000_000_000_000L);
        GalleryView gallery = open(2);
        // Pictures/Trip and DCIM/Trip share a name but get separate rows. The first counts 2
        // because d.png lives in its Best subfolder; only rows 0 and 1 are checked here.
        assertEquals("(2) Trip", label(gallery, 0));
        assertEquals("(1) Trip", label(gallery, 1));

        openFolder(gallery, 0);
        List<String> paths = new ArrayList<>();
        for (ImageItem item : ((GalleryFragment) gallery.getSupportFragmentManager().findFragmentById(R.id.frame)).images) {
            paths.add(item.path);
        }
        // b.png (2e12) comes before a.png (1e12), and d.png from the subfolder is absent.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), paths);
        assertEquals(View.VISIBLE, GalleryView.folderNameView.getVisibility());
        assertEquals("Trip", GalleryView.folderNameView.getText().toString());
    }

    /** Back and btn_back pop a folder to the list and hide its name; at the list back stays, btn_back finishes. */
    @Test
    public void backReturnsFromAFolderAndBtnBackAtTheListFinishes() throws Exception {
        TestSupport.grantStorage();
        TestSupport.storeImage("Pictures/Trip/a.png", TestSupport.photo(8, 8, Color.RED, Color.RED));
        GalleryView gallery = open(2);
        openFolder(gallery, 0);
        gallery.onBackPressed();
        idle();
        assertAtFolderList(gallery);
        gallery.onBackPressed();
        idle();
        // At the folder list, the system back press does not finish the activity; only btn_back
        // does.
        assertFalse(gallery.isFinishing());

        openFolder(gallery, 0);
        gallery.findViewById(R.id.btn_back).performClick();
        idle();
        assertAtFolderList(gallery);
        assertFalse(gallery.isFinishing());
        gallery.findViewById(R.id.btn_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    /** A long press deletes the pressed image's entry and its cell, and is consumed, so its release picks nothing. */
    @Test
    public void longPressDeletesThePressedImage() throws Exception {
        TestSupport.grantStorage();
        File older = stored("Pictures/Trip/a.png", 1_000_000_000_000L);
        File newer = stored("Pictures/Trip/b.png", 2_000_000_000_000L);
        RecyclerView grid = openFolder(open(2), 0);

        // performLongClick returns true when the press is consumed. Position 1 is a.png because
        // the grid lists the newest first.
        assertTrue(cell(grid, 1).performLongClick());
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Grid cells get 10 px outer edges, inner gaps split 3+7 and 6+4, top space on the first row only. */
    @Test
    public void gridSpacingSplitsTheGapsBetweenColumns() throws Exception {
        TestSupport.grantStorage();
        for (int i = 0; i < 4; i++) {
            stored("Pictures/Trip/" + i + ".png", (i + 1) * 1_000_000_000_000L);
        }
        RecyclerView grid = openFolder(open(2), 0);
        RecyclerView.LayoutManager layout = grid.getLayoutManager();
        // Each row is {left, right, top, bottom} for positions 0 to 3; position 3 starts a second
        // row, so the grid has three columns. For example, the inner gaps are 3 + 7 = 10 and 6 + 4
        // = 10, matching the 10-px outer edges, and the cells take 13, 13 and 14 px of horizontal
        // space. Top is 10 only on the first row and 0 on the second.
        int[][] expected = {{10, 3, 10, 10}, {7, 6, 10, 10}, {4, 10, 10, 10}, {10, 3, 0, 10}};
        for (int i = 0; i < expected.length; i++) {
            View child = grid.findViewHolderForAdapterPosition(i).itemView;
            assertArrayEquals("position " + i, expected[i], new int[] {layout.getLeftDecorationWidth(child),
                    layout.getRightDecorationWidth(child), layout.getTopDecorationHeight(child), layout.getBottomDecorationHeight(child)});
        }
    }

    private static void idle() {
        // Runs queued main-looper work, such as fragment transactions and posted layout, before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GalleryView open(int fromSticker) {
        return gallery(new Intent().putExtra("fromsticker", fromSticker));
    }

    private static GalleryView gallery(Intent intent) {
        GalleryView gallery = TestSupport.start(GalleryView.class, intent);
        idle();
        return gallery;
    }

    private static RecyclerView openFolder(GalleryView gallery, int position) {
        ((ListView) gallery.findViewById(R.id.bucketList)).performItemClick(null, position, position);
        idle();
        RecyclerView grid = gallery.findViewById(R.id.gridbucket);
        // An exact 320 × 470 measure and layout gives the grid a size so it creates view holders
        // and applies its decorations; without it the view-holder lookups can return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        return grid;
    }

    private static ImageView cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.albumimages);
    }

    private static String label(GalleryView gallery, int position) {
        ListView list = gallery.findViewById(R.id.bucketList);
        // The row is built straight from the adapter, so its label can be read even if the
        // ListView never laid that row out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.imageCount)).getText().toString();
    }

    private static void assertAtFolderList(GalleryView gallery) {
        assertNotNull(gallery.findViewById(R.id.bucketList));
        assertNull(gallery.findViewById(R.id.gridbucket));
        // The folder name must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, GalleryView.folderNameView.getVisibility());
    }

    private static File stored(String path, long modified) throws Exception {
        File file = TestSupport.storeImage(path, TestSupport.photo(8, 8, Color.RED, Color.BLUE));
        // The timestamp write is asserted so a rejected setLastModified fails here, not later as a
        // wrong order.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static MainActivity editorWithStoredPhoto() throws Exception {
        TestSupport.grantStorage();
        TestSupport.storeImage("Pictures/Trip/a.png", TestSupport.photo(64, 48, Color.RED, Color.BLUE));
        // The held 30 × 20 green bitmap differs in size and colour from the stored 64 × 48 photo,
        // so any replacement is detectable.
        ImageHolder.bitmap = TestSupport.photo(30, 20, Color.GREEN, Color.GREEN);
        return TestSupport.start(MainActivity.class, new Intent());
    }

    /** Taps the editor's button, taps the first image of the first folder, and hands the gallery's result back. */
    private static void pickInGallery(MainActivity editor, int button, int requestCode) {
        TestSupport.tap(editor.findViewById(button));
        // The editor's start-for-result is intercepted, checked for the GalleryView target and the
        // request code, and its intent is then used to start the gallery.
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GalleryView.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(requestCode, ask.requestCode);
        GalleryView gallery = gallery(ask.intent);
        cell(openFolder(gallery, 0), 0).performClick();
        assertTrue(gallery.isFinishing());
        // receiveResult delivers the gallery's result code and intent to the editor under the
        // original request.
        shadowOf(editor).receiveResult(ask.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /**
     * Walks the view tree depth-first, appending each SeekBar's max to out in child order, and
     * returns out.
     */
    private static List<Integer> seekBarMaxima(View view, List<Integer> out) {
        if (view instanceof SeekBar) {
            out.add(((SeekBar) view).getMax());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBarMaxima(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void assertNear(int expected, int actual) {
        // The shifts pick alpha, red, green and blue in turn. For example, 0xFFFF0000 against
        // 0xFFF40305 passes with differences of 0, 11, 3 and 5, each within 12.
        int[] shifts = {24, 16, 8, 0};
        for (int shift : shifts) {
            int difference = Math.abs(((expected >>> shift) & 0xff) - ((actual >>> shift) & 0xff));
            assertTrue(String.format("%08x vs %08x", expected, actual), difference <= 12);
        }
    }
}
