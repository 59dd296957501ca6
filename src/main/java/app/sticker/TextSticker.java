/*
 * Text drawn over a background drawable inside a width by height box, placed on the canvas by the
 * sticker's matrix. For text to show, width and height must be set, setBackground called to size
 * bounds and textBounds to that box, text set, and fitText called, since fitText is what builds
 * the StaticLayout that draw uses. fitText shrinks the font from textSize in 2 px steps down to
 * minTextSize until the wrapped text fits textBounds, and if it still does not fit, cuts the text
 * with an ellipsis. draw paints the background, then the layout centred vertically.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ixlerex.republicdayphotoframe.R;

/**
 * Sticker that draws text over a background drawable.
 */
public class TextSticker extends Sticker {
    public final Context context;

    public final Rect bounds;
    public final Rect textBounds;

    public Drawable background;

    public String text;
    public String caption;
    public StaticLayout layout;
    public TextPaint paint;
    public float textSize;
    public float minTextSize;
    public Layout.Alignment alignment;
    public int textColor = Color.BLACK;
    /**
     * Applied to paint on each draw, in the range 0 to 255; left at its default 0, the text is
     * drawn fully transparent.
     */
    public int alpha;
    public boolean shadow = false;
    public boolean outlined = false;
    public String fontFamily = "Normal";
    public String fontPath;
    public boolean underline = false;
    /**
     * 1-based position of this sticker in the editor's list of text stickers.
     */
    public int index;
    /**
     * StaticLayout line-spacing multiplier; 1 keeps the font's normal line height.
     */
    public float lineSpacing = 1;
    public int kind;
    public int width;
    public int height;


    /**
     * Create a text sticker with a transparent background
     *
     * @param context current context
     */
    public TextSticker(@NonNull Context context) {
        this.context = context;

        this.background = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);

        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // width and height are still 0 at this point, so both boxes start empty until
        // setBackground resets them.
        this.bounds = new Rect(0, 0, this.width, this.height);
        this.textBounds = new Rect(0, 0, this.width, this.height);
        // Sizes are in pixels: at scaledDensity 3 the minimum is 30 px and the starting size 96
        // px.
        this.minTextSize = 10f
                * context.getResources().getDisplayMetrics().scaledDensity;
        this.textSize = 32f
                * context.getResources().getDisplayMetrics().scaledDensity;
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        this.paint.setTextSize(this.textSize);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);
        // Full-width text box: centre vertically in the sticker, e.g. height 200 and a layout 80
        // tall give a shift of 100 - 40 = 60.
        if (textBounds.width() == width) {
            canvas.translate(0, height / 2 - layout.getHeight() / 2);
        } else {
            // Otherwise the layout is placed at textBounds' left edge and centred within
            // textBounds' height.
            canvas.translate(textBounds.left,
                    textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }
        paint.setAlpha(alpha);
        // layout must already be built by fitText; nothing else in this class assigns it.
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }


    public TextSticker fitText() {
        int textHeight = textBounds.height();
        int textWidth = textBounds.width();
        String text = this.text;
        // Nothing to fit, or an empty box: returns without touching layout.
        if (text == null || text.length() <= 0 || textHeight <= 0 || textWidth <= 0) return this;

        float targetTextSize = textSize;
        if (targetTextSize <= 0f) return this;

        int height = measureTextHeight(text, textWidth, targetTextSize);
        // Example: at textSize 96 and minimum 30, it tries 96, 94, 92 and so on, stopping at the
        // first size whose height fits or at 30.
        while (height > textHeight && targetTextSize > this.minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, this.minTextSize);
            height = measureTextHeight(text, textWidth, targetTextSize);
        }
        // Still too tall at the minimum size, so the text is cut instead of shrunk further.
        if (targetTextSize == this.minTextSize && height > textHeight) {
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setTextSize(targetTextSize);
            StaticLayout staticLayout =
                    new StaticLayout(
                            text,
                            textPaint,
                            textWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            this.lineSpacing,
                            0,
                            false);

            // The last line that fits is the one above the line at the box's bottom edge.
            // Truncation only happens when that line exists.
            final int lastLine = staticLayout.getLineForVertical(textHeight) - 1;
            if (staticLayout.getLineCount() > 0 && lastLine >= 0) {
                final int start = staticLayout.getLineStart(lastLine);
                int end = staticLayout.getLineEnd(lastLine);
                float lineWidth = staticLayout.getLineWidth(lastLine);
                // Width of the single ellipsis character at the minimum size, reserved on the last
                // line.
                float ellipseWidth = textPaint.measureText("\u2026");
                // Drop characters from the end of the last line until it and the ellipsis fit the
                // width.
                while (textWidth < lineWidth + ellipseWidth) {
                    end--;
                    lineWidth = textPaint.measureText(text.subSequence(start, end + 1).toString());
                }
                final StringBuilder newText = new StringBuilder();
                // Keeps every line that fits, then an ellipsis for the text that was cut.
                newText.append(text.subSequence(0, end)).append('\u2026');
                setText(newText.toString());
            }
        }
        // this.textSize is not changed, so each fitText call starts again from the full size.
        paint.setTextSize(targetTextSize);
        // Built from this.text, which is the ellipsized string if truncation ran, with the same
        // includepad value as measureTextHeight.
        layout = new StaticLayout(
                this.text,
                paint,
                textBounds.width(),
                alignment,
                lineSpacing,
                0,
                true);


        return this;
    }

    public TextSticker setBackground(Drawable background) {
        this.background = background;

        // Both boxes take the current width and height, so those must be set before this call.
        this.bounds.set(0, 0, this.width, this.height);
        this.textBounds.set(0, 0, this.width, this.height);
        return this;
    }


    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public void release() {
        super.release();

        // draw checks background for null, so a released sticker still draws its text.
        if (background != null) {
            background = null;
        }
    }


    public int measureTextHeight(CharSequence text, int fixedWidth, float fontSize) {
        // Sets the shared paint's size as a side effect; fitText sets it again to the chosen size
        // afterwards.
        paint.setTextSize(fontSize);
        StaticLayout layout =
                new StaticLayout(
                        text,
                        paint,
                        fixedWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        this.lineSpacing,
                        0,
                        true);
        return layout.getHeight();
    }


    /**
     * Sets the sticker text.
     */
    public TextSticker setText(String text) {
        this.text = text;
        Log.d("TextSticker", "text: " + text);

        return this;
    }
}
