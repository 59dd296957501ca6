/*
 * Draws a Drawable through the sticker's matrix into a rectangle fixed from the drawable's
 * intrinsic width and height; release drops the drawable.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Sticker show drawable image. It uses a {@link Drawable} as its main body.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DrawableSticker extends Sticker {

    public Drawable drawable;
    public Rect bounds;
    public Paint borderPaint = new Paint();

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        matrix = new Matrix();

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5f);
        // Computed once here. A drawable with no intrinsic size reports -1, which gives an empty
        // rectangle.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the matrix from applying to whatever the canvas draws next.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public void release() {
        super.release();
        // After release, draw, getWidth and getHeight all need the drawable and would throw.
        if (drawable != null) {
            drawable = null;
        }
    }
}
