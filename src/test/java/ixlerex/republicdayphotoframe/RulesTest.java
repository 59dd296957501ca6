/*
 * Robolectric tests of small rules: file-name extension stripping, bitmap flipping and an empty
 * random range in ImageUtils; numeric ordering by both sticker-name comparators; and TextSticker's
 * text fitting and corner reporting. Each test builds its inputs directly and does not start an
 * activity.
 */
package ixlerex.republicdayphotoframe;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Comparator;

import app.frame.ImageUtils;
import app.frame.NumericNameComparator;
import app.frame.StickerNameComparator;
import app.sticker.TextSticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /** Frame names lose only a real extension; an unknown flip type and an empty range are refused. */
    @Test
    public void imageUtilsRules() {
        assertNull(ImageUtils.stripExtension(null));
        assertEquals("dir/photo", ImageUtils.stripExtension("dir/photo.png"));
        // The only dot is in the directory name, so nothing is stripped.
        assertEquals("a.b/c", ImageUtils.stripExtension("a.b/c"));
        Bitmap source = TestSupport.photo(4, 2, Color.RED, Color.BLUE);
        // Flip type 3 is not accepted and returns null rather than throwing.
        assertNull(ImageUtils.flipBitmap(source, 3));
        // The 4x2 source has red in columns 0–1 and blue in columns 2–3. Blue at (0,0) after type
        // 2 means it mirrors left to right.
        assertEquals(Color.BLUE, ImageUtils.flipBitmap(source, 2).getPixel(0, 0));
        // Equal bounds leave an empty range, which throws.
        assertThrows(IllegalArgumentException.class, () -> ImageUtils.randomInRange(5, 5));
    }

    /** Both sticker lists sort by the number in the name, the same way; a name without digits throws. */
    @Test
    @SuppressWarnings("unchecked")
    public void stickerNamesSortByTheirNumber() {
        Comparator<String> editor = new NumericNameComparator(null);
        Comparator<String> screen = new StickerNameComparator(null);
        String[] names = {"s10.png", "s2.png", "s1.png"};
        // Numeric order puts s10 last, where plain string order would give s1, s10, s2.
        String[] expected = {"s1.png", "s2.png", "s10.png"};
        String[] other = names.clone();
        Arrays.sort(names, editor);
        Arrays.sort(other, screen);
        assertArrayEquals(expected, names);
        assertArrayEquals(expected, other);
        // Either argument without digits throws, whichever side it is on.
        assertThrows(NumberFormatException.class, () -> editor.compare("star.png", "s1.png"));
        assertThrows(NumberFormatException.class, () -> screen.compare("s1.png", "star.png"));
    }

    /** Text shrinks to fit its box but not below the minimum size, where it keeps the lines that fit and an ellipsis. */
    @Test
    public void textFitsItsBox() {
        TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
        sticker.width = 300;
        sticker.height = 30;
        sticker.setBackground(null);
        sticker.setText("one two three").fitText();
        // Fitting three words into a 300x30 box shrinks the paint below the sticker's own
        // textSize, and the resulting layout fits within the 30 height.
        assertTrue(sticker.paint.getTextSize() < sticker.textSize);
        assertTrue(sticker.layout.getHeight() <= 30);

        sticker.width = 60;
        sticker.setBackground(null);
        // Forty words in a 60-wide, 30-high box cannot fit even at the minimum size.
        sticker.setText("word ".repeat(40)).fitText();
        assertEquals(sticker.minTextSize, sticker.paint.getTextSize(), 0.01);
        assertTrue(sticker.text.length() < 40);
        assertTrue(sticker.text.endsWith("\u2026"));
        // At the minimum size the text is cut to what fits, two lines here, and it ends in an
        // ellipsis.
        assertEquals(2, sticker.layout.getLineCount());
    }

    /** A flipped sticker reports its corners mirrored. */
    @Test
    public void flippedStickerSwapsItsCorners() {
        TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
        sticker.width = 100;
        sticker.height = 50;
        sticker.matrix.setTranslate(10, 20);
        // With a 100x50 box translated by (10,20), the corners come in the order top-left,
        // top-right, bottom-left, bottom-right: (10,20), (110,20), (10,70), (110,70).
        assertArrayEquals(new float[]{10, 20, 110, 20, 10, 70, 110, 70}, sticker.getCorners(), 0.01f);
        sticker.flipped = true;
        // Flipping swaps the x values within each row, so the left corners report x 110 and the
        // right corners x 10.
        assertArrayEquals(new float[]{110, 20, 10, 20, 110, 70, 10, 70}, sticker.getCorners(), 0.01f);
    }
}
