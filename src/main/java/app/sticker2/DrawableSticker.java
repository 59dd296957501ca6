/*
 * Wraps a Drawable with the matrix from TransformBase and a white 5 px stroke paint, and records
 * the drawable's intrinsic width and height once, at construction, in widthPx, heightPx and
 * bounds.
 */
package app.sticker2;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends TransformBase {
    public Rect bounds;
    public Drawable drawable;
    public int heightPx;
    public Paint borderPaint = new Paint();
    public int widthPx;

    public int getDrawableHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public int getDrawableWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        this.matrix = new Matrix();
        // Opaque white, used for a 5 px outline.
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(5.0f);
        this.heightPx = getDrawableHeight();
        this.widthPx = getDrawableWidth();
        // StickerIcon.draw hands bounds to setBounds, so the drawable keeps this size under the
        // matrix.
        this.bounds = new Rect(0, 0, getDrawableWidth(), getDrawableHeight());
    }
}
