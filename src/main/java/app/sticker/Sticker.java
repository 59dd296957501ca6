/*
 * Base for stickers placed with a Matrix. Subclasses give size, drawing and a kind number, while
 * the shared code maps the local center and corners through matrix into canvas coordinates and
 * reads a scale back from a matrix.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public abstract class Sticker {

    public boolean flipped;
    public Matrix matrix = new Matrix();
    public float[] matrixValues = new float[9];

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public PointF getCenter() {
        // Integer division: a width of 101 gives x 50.
        return new PointF(getWidth() / 2, getHeight() / 2);
    }

    public PointF getMappedCenter() {
        PointF c = getCenter();
        float[] points = new float[]{c.x, c.y};
        float[] mapped = new float[2];
        matrix.mapPoints(mapped, points);
        return new PointF(mapped[0], mapped[1]);
    }

    public float[] getCorners() {
        float[] corners = new float[8];
        float[] points = new float[8];
        // Corners come as top-left, top-right, bottom-left, bottom-right x, y pairs; flipped swaps
        // the left and right x values before mapping.
        if (!flipped) {
            points[0] = 0.0f; points[1] = 0.0f;
            points[2] = getWidth(); points[3] = 0.0f;
            points[4] = 0.0f; points[5] = getHeight();
            points[6] = getWidth(); points[7] = getHeight();
        } else {
            points[0] = getWidth(); points[1] = 0.0f;
            points[2] = 0.0f; points[3] = 0.0f;
            points[4] = getWidth(); points[5] = getHeight();
            points[6] = 0.0f; points[7] = getHeight();
        }
        matrix.mapPoints(corners, points);
        return corners;
    }

    public final float getScale(@NonNull Matrix matrix) {
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MSCALE_X];
        float y = matrixValues[Matrix.MSKEW_Y];
        // For a matrix that scales by s and rotates, this gives s; e.g. scale 2 rotated 90 degrees
        // gives 0 and 2, so 2. Overwrites matrixValues.
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public abstract int getKind();

    public void release() { }
}
