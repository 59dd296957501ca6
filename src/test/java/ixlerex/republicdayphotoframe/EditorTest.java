/*
 * Tests MainActivity, the editor, under Robolectric. Before each test, setUp grants storage and
 * starts the editor on a 60×40 red and blue photo with a green top-left pixel. Tests drive the
 * editor with synthetic touches, clicks, dialog buttons and activity results. They read back view
 * state and the shared statics: ImageHolder, MainActivity.selectedSticker and stickerView, and
 * ImageUtils. Helpers build multi-finger MotionEvents, force layouts on lists and the frame, and
 * add stickers the way the UI does.
 */
package ixlerex.republicdayphotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.io.InputStream;

import app.ImageHolder;
import app.StickerImageView;
import app.frame.ImageUtils;
import app.sticker.TextSticker;
import app.sticker2.StickerView2;
import ixlerex.republicdayphotoframe.Extras.FramePicker;
import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Extras.Saveimageview;
import ixlerex.republicdayphotoframe.Extras.StickerActivity;
import ixlerex.republicdayphotoframe.Extras.Zoonimageview;
import ixlerex.republicdayphotoframe.Flyingsticker.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * setUp builds a new editor for each test; missingPathpositionKeepsTheChosenFrame replaces it
     * with a second one started with extras.
     */
    MainActivity editor;
    Bitmap photo;

    @Before
    public void setUp() {
        TestSupport.host();
        TestSupport.grantStorage();
        // These statics outlive a single test, so they are cleared before the editor starts;
        // otherwise an earlier test's sticker or filter would carry over.
        MainActivity.selectedSticker = null;
        ImageUtils.selectedPosition = 0;
        photo = TestSupport.photo(60, 40, Color.RED, Color.BLUE);
        // The green pixel marks the top-left corner, so a flip can be seen moving it to column 59.
        photo.setPixel(0, 0, Color.GREEN);
        ImageHolder.bitmap = photo;
        editor = TestSupport.start(MainActivity.class, new Intent());
    }

    /**
     * Makes one pointer for each x,y pair, with ids 0, 1 and so on. For example,
     * touch(ACTION_MOVE, 100, 100, 300, 100) gives two fingers. Integer division drops a trailing
     * odd value.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The zero arguments leave meta state, buttons,
        // device, edge flags, source and flags unset, and the two 1s are the x and y precision.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    Bitmap asset(String folder, int index) throws IOException {
        // The index picks from the folder listing in the order list returns it; it is not an index
        // into a sorted list.
        try (InputStream in = editor.getAssets().open(folder + "/" + editor.getAssets().list(folder)[index])) {
            return BitmapFactory.decodeStream(in);
        }
    }

    Bitmap shownFrame() {
        // Reads the frame from the frame ImageView's drawable; the cast throws if that drawable is
        // not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frameimageview)).getDrawable()).getBitmap();
    }

    RecyclerView.ViewHolder laidOut(RecyclerView list, int position) {
        // A RecyclerView creates no holders until it is measured and laid out. After this 2000×200
        // layout, findViewHolderForAdapterPosition returns a holder only for positions that fit in
        // the box, and null for the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** One finger drags the photo, two fingers scale it and turn it. */
    @Test
    public void photoFollowsDragPinchAndRotate() {
        View photoView = editor.findViewById(R.id.touchimg);
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 90));
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 90));
        // A drag from (100, 100) to (130, 90) should leave the translation at (30, −10).
        float[] dragged = values(editor.touchImageView.getImageMatrix());
        assertEquals(30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(-10, dragged[Matrix.MTRANS_Y], 0.01);

        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // For ACTION_POINTER_DOWN, the pointer index sits in bits 8 and up, so 1 << 8 marks the
        // second finger, at (200, 100), as the one going down.
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 200, 100));
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        // The gap between the fingers grows from 100 to 200, so the scale doubles and mapRadius(1)
        // gives 2.
        assertEquals(2, editor.touchImageView.getImageMatrix().mapRadius(1), 0.01);
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        float[] turned = values(editor.touchImageView.getImageMatrix());
        // Moving the second finger to (100, 200) brings the gap back to 100, so the scale returns
        // to 1. The line between the fingers now points down instead of right, a quarter turn, and
        // at scale 1 that puts sin 90° = 1 in the skew entry.
        assertEquals(1, Math.abs(turned[Matrix.MSKEW_X]), 0.01);

        // A Zoonimageview with no bitmap is laid out and drawn only to show that drawing with
        // nothing set does not throw; there is no assertion.
        Zoonimageview empty = new Zoonimageview(editor, null);
        empty.layout(0, 0, 10, 10);
        empty.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    /** The flip button mirrors the photo and toggles flipped. */
    @Test
    public void flipMirrorsThePhoto() {
        editor.findViewById(R.id.btn_flip).performClick();
        // Mirroring across a width of 60 moves the green pixel from column 0 to column 59. The
        // blue now found at column 0 came from the right edge.
        assertEquals(Color.GREEN, editor.touchImageView.bitmap.getPixel(59, 0));
        assertEquals(Color.BLUE, editor.touchImageView.bitmap.getPixel(0, 39));
        assertTrue(editor.touchImageView.flipped);
    }

    /** The frame strip and the frame picker both change the frame. */
    @Test
    public void frameChangesFromStripAndPicker() throws IOException {
        editor.findViewById(R.id.btn_frame).performClick();
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
        // performItemClick with position 2 and id 2 calls the strip's item listener directly,
        // without any touch.
        editor.frameList.performItemClick(null, 2, 2);
        assertTrue(asset("frame_original", 2).sameAs(shownFrame()));

        TestSupport.tap(editor.findViewById(R.id.downloadbtn));
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FramePicker.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(2, picker.intent.getIntExtra("mode", 0));
        // The picker returns a framethumb name at index 1, and the shown frame is expected to be
        // frame_original's entry 1, so the two folders must list in the same order.
        String name = editor.getAssets().list("framethumb")[1];
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("pathposition", name));
        assertTrue(asset("frame_original", 1).sameAs(shownFrame()));
    }

    /** A filter renders the photo through the GPU stand-in; the tapped card is highlighted; Original shows the source. */
    @Test
    public void filterShowsRenderedPhotoAndHighlightsItsCard() {
        editor.findViewById(R.id.btn_filter).performClick();
        RecyclerView filters = editor.findViewById(R.id.filter_recycleview);
        assertEquals(View.VISIBLE, filters.getVisibility());
        // The filter strip is expected to have 18 cards, Original included.
        assertEquals(18, filters.getAdapter().getItemCount());
        ((MainActivity.EffectAdapter.EffectViewHolder) laidOut(filters, 3)).imageView.performClick();
        Bitmap rendered = editor.touchImageView.bitmap;
        assertNotSame(photo, rendered);
        // rendered is a different object with the same pixels; sameAs compares pixels,
        // assertNotSame compares identity.
        assertTrue(photo.sameAs(rendered));
        // The tapped card's index ends up in the static selectedPosition, which is why setUp
        // resets it.
        assertEquals(3, ImageUtils.selectedPosition);
        int accent = editor.getColor(R.color.colorAccent);
        assertEquals(accent, ((MainActivity.EffectAdapter.EffectViewHolder) laidOut(filters, 3)).cardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.TRANSPARENT, ((MainActivity.EffectAdapter.EffectViewHolder) laidOut(filters, 0)).cardView.getCardBackgroundColor().getDefaultColor());

        ((MainActivity.EffectAdapter.EffectViewHolder) laidOut(filters, 0)).imageView.performClick();
        // Position 0, Original, brings back the very photo object rather than a copy.
        assertSame(photo, editor.touchImageView.bitmap);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as posted results and broadcasts, which
        // otherwise wait until the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    RelativeLayout frameLayout() {
        RelativeLayout frame = editor.findViewById(R.id.rel_frame);
        // Measuring, laying out and drawing at 300×300 gives the children real positions, so
        // touches dispatched afterwards hit the right child.
        frame.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 300, 300);
        frame.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        return frame;
    }

    /** Turns sticker mode on, taps the photo button and adds a gallery photo as a sticker, as GalleryView's result does. */
    StickerView2 gallerySticker(Bitmap bitmap) throws IOException {
        // The picture is stored under Pictures so the editor can read it back from the path it
        // receives.
        File file = TestSupport.storeImage("Pictures/sticker.png", bitmap);
        editor.findViewById(R.id.btn_sticker).performClick();
        TestSupport.tap(editor.findViewById(R.id.right_btn));
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        // 2 is passed as the result code, not RESULT_OK, and the path extra names the stored file.
        shadowOf(editor).receiveResult(gallery.intent, 2, new Intent().putExtra("path", file.getPath()));
        // The new sticker is read from the static selectedSticker, which setUp cleared, so a
        // non-null value comes from this call.
        return MainActivity.selectedSticker;
    }

    static SeekBar bar(ViewGroup seekBarLayout, int row) {
        // Walks the layout: child 1 of the seek bar layout, then the given row, then child 1 of
        // that row. The cast fails if that child is not the SeekBar.
        return (SeekBar) ((ViewGroup) ((ViewGroup) seekBarLayout.getChildAt(1)).getChildAt(row)).getChildAt(1);
    }

    static boolean reddish(int color) {
        // Red has to exceed blue by more than 100, so (200, 0, 50) counts as reddish but a blend
        // such as (120, 0, 100) does not.
        return Color.red(color) > Color.blue(color) + 100;
    }

    TextSticker addText(String text) {
        editor.findViewById(R.id.btn_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.okay).performClick();
        // Returns the last entry of textStickers, the one the OK press is expected to have added.
        return editor.textStickers.get(editor.textStickers.size() - 1);
    }

    /** A sticker from the grid shows its controls when tapped, the tapped one only; save hides them. */
    @Test
    public void gridStickerShowsControlsUntilSaved() throws IOException {
        editor.findViewById(R.id.btn_sticker).performClick();
        GridView grid = editor.findViewById(R.id.stickerlist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Item 1 is expected to add stick asset 1 as the last child of rel_frame; item 2 then adds
        // a newer one on top.
        grid.performItemClick(null, 1, 1);
        RelativeLayout frame = editor.findViewById(R.id.rel_frame);
        StickerImageView sticker = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(asset("stick", 1).sameAs(((BitmapDrawable) sticker.getDrawable()).getBitmap()));
        grid.performItemClick(null, 2, 2);
        StickerImageView newer = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);

        // Save should hide every sticker's controls. The tap that follows brings them back only on
        // the tapped sticker.
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(sticker.controlItemsHidden);
        // A DOWN and UP at the same point make no drag, so StickerImageView performs a click.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertFalse(sticker.controlItemsHidden);
        assertTrue(newer.controlItemsHidden);
    }

    /** The sticker screen's tap reaches the editor by broadcast and adds that sticker. */
    @Test
    public void stickerScreenAddsTheTappedSticker() throws IOException {
        editor.findViewById(R.id.btn_sticker).performClick();
        TestSupport.tap(editor.findViewById(R.id.downloadbtn));
        StickerActivity screen = TestSupport.follow(editor, StickerActivity.class);
        // The first idle lets the sticker loading task hand its list to the grid on the main
        // thread.
        idle();
        GridView grid = screen.findViewById(R.id.sticker_grid);
        // getView(3) builds the cell and clicks it directly, so the listener StickerAdapter
        // attaches runs without any layout.
        grid.getAdapter().getView(3, null, grid).performClick();
        assertTrue(screen.isFinishing());
        // The second idle delivers the broadcast that the tap sent.
        idle();
        StickerView2 added = MainActivity.selectedSticker;
        assertNotNull(added);
        // The expected asset is named rather than indexed because the grid orders names by their
        // digits, not in listing order.
        Bitmap expected = BitmapFactory.decodeStream(editor.getAssets().open("stick/sticker10.png"));
        // Pixel (60, 60) of the asset is expected at (80, 80) of originalbmp, a 20-pixel shift on
        // each axis.
        assertEquals(expected.getPixel(60, 60), added.originalbmp.getPixel(80, 80));
    }

    /** The selected image sticker turns, flips, fades and gets a shadow by touch, keeps its turn under the shadow, is dragged after a handle touch, redrawn as it is pinched, and closed. */
    @Test
    public void imageStickerTools() throws IOException {
        Bitmap picture = TestSupport.photo(40, 30, Color.RED, Color.BLUE);
        StickerView2 sticker = gallerySticker(picture);
        ViewGroup bars = editor.findViewById(R.id.seekbarlayout);
        assertEquals(View.VISIBLE, editor.stickerOptions.getVisibility());
        // Before any flip, the left part of the sticker bitmap at (25, 35) is red.
        assertTrue(reddish(sticker.mainBitmap.getPixel(25, 35)));

        editor.findViewById(R.id.btn_fliph).performClick();
        assertTrue(sticker.flipped);
        assertFalse(reddish(sticker.mainBitmap.getPixel(25, 35)));
        editor.findViewById(R.id.btn_flipv).performClick();
        assertTrue(sticker.flipped);
        editor.findViewById(R.id.btn_rotate).performClick();
        // After the turn the sticker bitmap is 70×80, taller than wide, whereas the 40×30 source
        // is wider than tall.
        assertEquals(70, sticker.mainBitmap.getWidth());
        assertEquals(80, sticker.mainBitmap.getHeight());

        // Bar 0 drives opacity: moving it to the start gives alpha 0 and to the end gives 255.
        TestSupport.swipe(bar(bars, 0), 0.5f, 0);
        assertEquals(0, sticker.getBitmapAlpha());
        TestSupport.swipe(bar(bars, 0), 0.5f, 1);
        assertEquals(255, sticker.getBitmapAlpha());
        // Bar 1 drives the shadow: at the end its radius is 50.
        TestSupport.swipe(bar(bars, 1), 0.5f, 1);
        assertEquals(50, sticker.getShadowRadius());
        // The shadow widens the bitmap, and pad is half of the extra width on each side.
        int pad = (sticker.mainBitmap.getWidth() - sticker.originalbmp.getWidth()) / 2;
        assertTrue(pad > 0);
        int halo = Color.alpha(sticker.mainBitmap.getPixel(pad + 15, sticker.mainBitmap.getHeight() / 2));
        // A pixel 15 in from the padding that is neither clear nor opaque shows a blurred halo
        // rather than a hard edge.
        assertTrue(halo > 0 && halo < 255);
        // The height still exceeds the width by 10, as 80 − 70 did before the shadow, so the turn
        // survives the shadow.
        assertEquals(10, sticker.mainBitmap.getHeight() - sticker.mainBitmap.getWidth());
        TestSupport.swipe(bar(bars, 1), 0.5f, 0);
        // With the radius back to 0, mainBitmap is originalbmp again, the same object, still 70
        // wide.
        assertSame(sticker.originalbmp, sticker.mainBitmap);
        assertEquals(70, sticker.mainBitmap.getWidth());

        RelativeLayout frame = frameLayout();
        // The bitmap's bottom-right corner, mapped through savedTransform, gives the handle's
        // point in the frame.
        float[] handle = {sticker.mainBitmap.getWidth(), sticker.mainBitmap.getHeight()};
        sticker.savedTransform.mapPoints(handle);
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, handle[0], handle[1]));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, handle[0], handle[1]));
        PointF center = new PointF();
        sticker.computeCenter(center);
        // A drag from the centre by (15, 5) should add exactly 15 to the horizontal translation.
        float before = values(sticker.savedTransform)[Matrix.MTRANS_X];
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, center.x, center.y));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, center.x + 15, center.y + 5));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, center.x + 15, center.y + 5));
        assertEquals(before + 15, values(sticker.savedTransform)[Matrix.MTRANS_X], 0.01);

        sticker.computeCenter(center);
        float scale = sticker.savedTransform.mapRadius(1);
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, center.x, center.y));
        // The second finger goes down 20 to the right of the centre; moving it to 40 doubles the
        // gap, so the scale should double.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), center.x, center.y, center.x + 20, center.y));
        // Clearing the flag first proves it was the pinch move itself that asked for a redraw.
        shadowOf(sticker).clearWasInvalidated();
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, center.x, center.y, center.x + 40, center.y));
        assertEquals(2 * scale, sticker.savedTransform.mapRadius(1), 0.01);
        assertTrue(shadowOf(sticker).wasInvalidated());

        frame = frameLayout();
        float[] corner = values(sticker.savedTransform);
        // MTRANS_X and MTRANS_Y give where the bitmap's top-left corner lands. A touch there
        // should close the sticker and remove it from the frame, so indexOfChild returns −1.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corner[Matrix.MTRANS_X], corner[Matrix.MTRANS_Y]));
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    /** Delete removes the selected sticker; Add and the arrow close the options, and the bars with them. */
    @Test
    public void stickerOptionButtons() throws IOException {
        StickerView2 sticker = gallerySticker(photo);
        editor.findViewById(R.id.btn_add).performClick();
        // Add hides the options panel but leaves sticker mode on.
        assertEquals(View.INVISIBLE, editor.stickerOptions.getVisibility());
        assertTrue(editor.stickerMode);
        // showStickerControls is called directly to bring the bars back before the arrow is
        // tested.
        editor.showStickerControls(sticker, true);
        SeekBar opacity = bar(editor.findViewById(R.id.seekbarlayout), 0);
        assertTrue(opacity.isShown());
        editor.findViewById(R.id.btn_sticker_arrow).performClick();
        assertFalse(sticker.inEdit);
        assertFalse(opacity.isShown());
        // Delete is pressed after the options have closed and should still remove the sticker from
        // rel_frame.
        editor.findViewById(R.id.btn_delete).performClick();
        assertEquals(-1, ((ViewGroup) editor.findViewById(R.id.rel_frame)).indexOfChild(sticker));
    }

    /** OK adds a text sticker that is drawn over the photo. */
    @Test
    public void textButtonAddsADrawnTextSticker() {
        StickerView view = MainActivity.stickerView;
        TextSticker text = addText("Hi there");
        assertEquals("Hi there", text.text);
        // The text sticker goes into StickerView's own list rather than the view tree, and becomes
        // the current one.
        assertEquals(1, view.stickers.size());
        assertSame(text, view.currentSticker);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int dark = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                int c = shot.getPixel(x, y);
                // Counts opaque near-black pixels, with a channel sum under 100 and alpha over
                // 200; more than 20 of them means the text was drawn.
                dark += Color.red(c) + Color.green(c) + Color.blue(c) < 100 && Color.alpha(c) > 200 ? 1 : 0;
            }
        }
        assertTrue(dark > 20);
    }

    /** Blank text shows the error and adds nothing; Cancel closes the dialog. */
    @Test
    public void textDialogRejectsBlankTextAndCancels() {
        editor.findViewById(R.id.btn_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edittext);
        // Spaces and a newline only are expected to count as blank.
        field.setText(" \n ");
        dialog.findViewById(R.id.okay).performClick();
        // The error appears on the field itself, and the dialog stays open so the text can be
        // fixed.
        assertEquals(editor.getString(R.string.et_error), field.getError().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MainActivity.stickerView.stickers.isEmpty());
    }

    /** Edit, font, style, alignment, colour and opacity restyle the text sticker in place. */
    @Test
    public void textToolsRestyleTheSticker() {
        TextSticker text = addText("Hello");
        // The keyboard tab reopens the text dialog filled with the current sticker's words.
        editor.findViewById(R.id.keyBoardTab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edittext);
        assertEquals("Hello", field.getText().toString());
        field.setText("Bye");
        dialog.findViewById(R.id.okay).performClick();
        assertEquals("Bye", text.text);

        editor.findViewById(R.id.fontStyleTab).performClick();
        ((MainActivity.FontAdapter.FontViewHolder) laidOut(editor.fontRecycler, 1)).textView.performClick();
        // Tapping font row 1 should set the sticker's font path to fontFamilies[1].
        assertEquals(editor.fontFamilies[1], text.fontPath);
        editor.findViewById(R.id.listTab).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnLayout).getVisibility());
        editor.findViewById(R.id.txtBold).performClick();
        editor.findViewById(R.id.txtUnderline).performClick();
        editor.findViewById(R.id.txtShadow).performClick();
        editor.findViewById(R.id.alignRight).performClick();
        // Masking with BOLD checks only the bold bit, so another style bit on the typeface does
        // not break the check.
        assertEquals(Typeface.BOLD, text.paint.getTypeface().getStyle() & Typeface.BOLD);
        assertTrue(text.underline && text.paint.isUnderlineText() && text.shadow);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.alignment);

        editor.findViewById(R.id.colorTab).performClick();
        ((MainActivity.ColorAdapter.ColorViewHolder) laidOut(editor.colorRecycler, 2)).colorImg.performClick();
        // Forcing the alpha byte to full compares only the RGB, since opacity is set separately.
        assertEquals(Color.parseColor(ImageUtils.colorHexes[2]), text.paint.getColor() | 0xFF000000);
        editor.opacitySeekBar.setProgress(100);
        assertEquals(100, text.alpha);
        // Restyling keeps the same object in slot 0 rather than swapping in a new one.
        assertSame(text, MainActivity.stickerView.stickers.get(0));

        editor.findViewById(R.id.doneTab).performClick();
        assertNull(MainActivity.stickerView.currentSticker);
        assertEquals(View.GONE, editor.findViewById(R.id.textStickerOperationLayout).getVisibility());
    }

    /** The arrow slides the bottom panel out and back. */
    @Test
    public void arrowSlidesTheBottomPanel() {
        View arrow = editor.findViewById(R.id.img_arrow);
        editor.findViewById(R.id.btn_arrow).performClick();
        assertEquals("up", arrow.getTag());
        // idleFor runs one second of main-looper time; the slide is expected to finish within it
        // and leave the panel GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, editor.bottomLayout.getVisibility());
        editor.findViewById(R.id.btn_arrow).performClick();
        assertEquals("down", arrow.getTag());
        // Sliding back sets the panel VISIBLE at once, with no idle needed.
        assertEquals(View.VISIBLE, editor.bottomLayout.getVisibility());
    }

    /** Save writes the composed picture, asks for a media scan and shows it after the progress; a failed write opens and scans nothing. */
    @Test
    public void saveWritesAndShowsThePicture() throws InterruptedException, IOException {
        TestSupport.tap(editor.findViewById(R.id.btn_save));
        // The file name uses savedImageNumber, the number Saveimageview also reads to find the
        // image.
        File saved = new File(Environment.getExternalStorageDirectory(),
                editor.getString(R.string.app_name) + "/Img" + ImageUtils.savedImageNumber + ".png");
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The written image is as wide as stickerView, the view the picture is composed from.
        assertEquals(MainActivity.stickerView.getWidth(), written.getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        Saveimageview shown = TestSupport.follow(editor, Saveimageview.class);
        // join waits until the progress thread ends, and idle then runs what that thread posted to
        // the main looper.
        shown.progressThread.join();
        idle();
        assertEquals(100, shown.progressBar.getProgress());
        assertEquals(View.GONE, shown.progressLayout.getVisibility());
        assertEquals(written.getWidth(), ((BitmapDrawable) shown.savedImage.getDrawable()).getBitmap().getWidth());

        File folder = saved.getParentFile();
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        // Replacing the folder with a plain file of the same name makes the next write fail.
        assertTrue(folder.delete() && folder.createNewFile());
        int scans = ShadowMediaScannerConnection.getSavedPaths().size();
        TestSupport.tap(editor.findViewById(R.id.btn_save));
        // After the failed write, nothing should start and the scan count should stay the same.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(scans, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    /** Back asks first; Cancel stays, Discard leaves; open sticker options close first. */
    @Test
    public void backAsksBeforeDiscarding() throws IOException {
        gallerySticker(photo);
        // With sticker options open, the first back press only closes them and shows no alert.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.stickerOptions.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle lets the dialog's dismissal run before the finishing check.
        idle();
        assertFalse(editor.isFinishing());
        // The on-screen back button should raise the same discard alert as the system back press.
        TestSupport.tap(editor.findViewById(R.id.btn_back));
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(discard.isShowing());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    /** Opened with extras but no "pathposition", the editor keeps the frame chosen on the frame screen. */
    @Test
    public void missingPathpositionKeepsTheChosenFrame() throws IOException {
        // FrameActivity.selectedBitmap is static, so setting it before the start stands in for
        // choosing on the frame screen.
        FrameActivity.selectedBitmap = asset("frame_original", 0);
        // Starting with a "path" extra but no "pathposition" takes the branch that keeps the
        // chosen frame.
        editor = TestSupport.start(MainActivity.class, new Intent().putExtra("path", "x"));
        assertSame(FrameActivity.selectedBitmap, shownFrame());
    }

    /** Text size estimates count lines split at a newline or a carriage return, not at a bar. */
    @Test
    public void lineCountSplitsOnBreaksNotBars() {
        // The expected counts treat \r and \n each as a break and drop a trailing empty line:
        // "abc\n" gives 1, and "a\r\nb" gives a, an empty line and b, so 3.
        assertEquals(1, editor.countLines("abc\n"));
        assertEquals(1, editor.countLines("a|b"));
        assertEquals(3, editor.countLines("a\r\nb"));
    }

    /** A tap on an older text sticker makes the text tools restyle that one, with its own words and style, in its own slot. */
    @Test
    public void tappedTextStickerIsTheOneRestyled() {
        StickerView view = MainActivity.stickerView;
        TextSticker one = addText("One");
        // Right alignment is applied to "One" while it is current, so "One" carries a style of its
        // own.
        editor.findViewById(R.id.alignRight).performClick();
        float[] corners = one.getCorners();
        // Corners come top-left, top-right, bottom-left, bottom-right, so this y is halfway down
        // the left edge.
        float y = (corners[1] + corners[5]) / 2;
        // The drag moves "One" 60 pixels left, from 10 inside its left edge to 50 beyond it, so a
        // later tap at that spot should land on "One" alone.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corners[0] + 10, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, corners[0] - 50, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, corners[0] - 50, y));
        TextSticker two = addText("Two");

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, corners[0] - 50, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, corners[0] - 50, y));
        // The search runs from the newest sticker down; "Two" does not cover the tapped point, so
        // "One" is picked.
        assertSame(one, view.currentSticker);
        editor.findViewById(R.id.txtUnderline).performClick();
        assertEquals("One", one.text);
        assertTrue(one.underline);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, one.alignment);
        assertFalse(two.underline);
        // Picking "One" must not reorder the list.
        assertEquals(java.util.Arrays.asList(one, two), view.stickers);
    }

    /** A touch on a text sticker picks and drags it; elsewhere the touch reaches the photo beneath. */
    @Test
    public void textStickerIsPickedAndDraggedByTouch() {
        StickerView view = MainActivity.stickerView;
        TextSticker text = addText("Drag me");
        // The done tab clears the current sticker, so the pick below has to come from the touch.
        editor.findViewById(R.id.doneTab).performClick();
        float[] corners = text.getCorners();
        // The midpoint of the top-left and bottom-right corners is the sticker's centre.
        float x = (corners[0] + corners[6]) / 2;
        float y = (corners[1] + corners[7]) / 2;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 12, y + 7));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 12, y + 7));
        assertSame(text, view.currentSticker);
        // The drag translates the matrix by (12, 7), so the top-left x moves by 12.
        assertEquals(corners[0] + 12, text.getCorners()[0], 0.01);

        // (1, 1) is on no text sticker, so StickerView does not intercept the touch and it reaches
        // the photo beneath.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 21, 1));
        assertNull(view.currentSticker);
        // The photo's matrix is fresh from setUp, so a 20-pixel drag leaves a translation of
        // exactly 20.
        assertEquals(20, values(editor.touchImageView.getImageMatrix())[Matrix.MTRANS_X], 0.01);
    }
}
