/*
 * Draws a round handle: a circle centered on posX, posY, then the drawable through the matrix; the
 * caller sets all three before draw.
 */
package app.sticker2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class StickerIcon extends DrawableSticker {

  public float posX;
  public float posY;
  public float hitWidth = 30;
  public float radius = 30;

  public void draw(Canvas canvas, Paint borderPaint) {
    canvas.drawCircle(posX, posY, radius, borderPaint);
    canvas.save();
    canvas.concat(matrix);
    canvas.translate((getDrawableWidth() - widthPx) / 2, (getDrawableHeight() - heightPx) / 2);
    this.drawable.setBounds(this.bounds);
    this.drawable.draw(canvas);
    canvas.restore();
  }

  public StickerIcon(Drawable drawable) {
    super(drawable);
    // Replaces the initial 30 with densityDpi / 12, e.g. 40 px at 480 dpi.
    this.radius = Resources.getSystem().getDisplayMetrics().densityDpi / 12.0f;
  }
}
