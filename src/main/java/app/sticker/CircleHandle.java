/*
 * A DrawableSticker drawn with a circle behind it at centerX, centerY, which nothing in this class
 * sets. The radius is densityDpi / 12, e.g. 40 px at 480 dpi, replacing defaultSize.
 */
package app.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class CircleHandle extends DrawableSticker {

    public float centerX;
    public float centerY;

    public float defaultSize = 40f;
    public float radius = defaultSize;


    public CircleHandle(Drawable drawable) {
        super(drawable);
        radius = Resources.getSystem().getDisplayMetrics().densityDpi / 12f;
    }

    public void drawHandle(Canvas canvas, Paint paint) {
        // Leaves the caller's paint white.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius, paint);
        draw(canvas);
    }

}
