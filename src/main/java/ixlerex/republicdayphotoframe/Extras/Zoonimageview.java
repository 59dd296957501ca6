/*
 * Lets the user move, pinch-zoom and rotate a photo inside an ImageView by rewriting its image
 * Matrix on each touch event; the view acts as its own touch listener. At the start of a gesture
 * onTouch copies the current matrix into savedMatrix, and each MOVE rebuilds matrix from that copy
 * plus a translation, or a scale and a rotation, then hands it to setImageMatrix. While a gesture
 * runs, inEditMode is true, the view is drawn at 0.6 alpha and onDraw outlines the transformed
 * bitmap, whose size comes from the bitmap kept by setImageBitmap. DOWN brings userLayout forward
 * and UP or CANCEL brings topLayout and bottomLayout back over it, so all three layouts must be
 * set before touches arrive.
 */
package ixlerex.republicdayphotoframe.Extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.frame.ImageUtils;

import ixlerex.republicdayphotoframe.R;

public class Zoonimageview extends ImageView implements View.OnTouchListener {
    /**
     * Angles are in degrees from calculateAngle; the rotation applied on MOVE is lastAngle minus
     * startAngle.
     */
    public float startAngle = 0.0f;
    public RelativeLayout userLayout;
    public boolean inEditMode;
    public float[] pointerPositions = null;
    public float lastAngle;
    public Matrix matrix;
    public PointF midPoint;
    public Paint paint;
    /**
     * Holds the matrix as it was when the gesture began, so each MOVE starts from it and offsets
     * never add up across events.
     */
    public Matrix savedMatrix;
    public PointF startPoint;
    /**
     * Finger distance when the second finger went down, the divisor for the pinch scale.
     */
    public float startSpacing;
    /**
     * 0 means no transform, 1 means one-finger drag and 2 means pinch zoom with rotation.
     */
    public int touchMode;
    public Bitmap bitmap;
    public DisplayMetrics displayMetrics;

    public int screenWidth;

    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public float density;
    public boolean flipped;

    public Zoonimageview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.flipped = false;
        this.matrix = new Matrix();
        this.midPoint = new PointF();
        this.touchMode = 0;
        this.startSpacing = 1.0f;
        this.savedMatrix = new Matrix();
        this.startPoint = new PointF();
        this.inEditMode = false;
        // MATRIX scale type is needed for setImageMatrix to position the bitmap.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(this);

        this.displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = this.displayMetrics.widthPixels;
        this.density = this.displayMetrics.density;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
        // Outline stroke is 2 dp, for example 6 px at density 3.
        this.paint.setStrokeWidth(this.density * 2.0f);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        this.paint.setAlpha(200);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        StringBuilder stringBuilder= new StringBuilder();
        // Masking drops the pointer index bits, so a second or third finger down both give
        // POINTER_DOWN (5).
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Indexed by the masked action code, used only to label the log line.
        String[] actionNames = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        stringBuilder.append("event ACTION_");
        stringBuilder.append(actionNames[action]);
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            stringBuilder.append("(pid ");
            // Shifting out the action bits leaves the index of the pointer that went down or up.
            stringBuilder.append(motionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            stringBuilder.append(")");
        }
        stringBuilder.append("[");
        for (int i = 0; i < motionEvent.getPointerCount(); i++) {
            stringBuilder.append("#").append(i);
            stringBuilder.append("(pid " + motionEvent.getPointerId(i) + ")");
            stringBuilder.append("=" + ((int) motionEvent.getX(i)) + "," + ((int) motionEvent.getY(i)));
            if (i + 1 < motionEvent.getPointerCount()) {
                stringBuilder.append(";");
            }
        }
        stringBuilder.append("]");
        Log.d("Touch Events ---------", stringBuilder.toString());
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Clears the sticker selection in MainActivity before the photo is edited.
                MainActivity.stickerView.currentSticker = null;
                this.inEditMode = true;
                this.savedMatrix.set(this.matrix);
                if (MainActivity.selectedSticker != null) {
                    MainActivity.selectedSticker.setInEdit(false);
                }

                this.userLayout.bringToFront();
                // Before KITKAT, bringToFront needs the parent to relayout and redraw to change
                // the stacking order.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) this.userLayout.getParent()).requestLayout();
                    ((View) this.userLayout.getParent()).invalidate();
                }
                // Stays translucent until UP or CANCEL sets alpha back to 1.0.
                setAlpha(0.6f);
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                this.touchMode = 1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.inEditMode = false;

                // Restores the overlay layers above the photo once the finger lifts or the
                // gesture is cancelled.
                this.topLayout.bringToFront();
                // Brought forward after topLayout, so bottomLayout ends up topmost.
                this.bottomLayout.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) this.topLayout.getParent()).requestLayout();
                    ((View) this.bottomLayout.getParent()).requestLayout();
                }
                setAlpha(1.0f);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    this.matrix.set(this.savedMatrix);
                    // Example: DOWN at (100,200) and MOVE to (130,180) translate the saved matrix
                    // by (30,-20).
                    this.matrix.postTranslate(motionEvent.getX() - this.startPoint.x, motionEvent.getY() - this.startPoint.y);
                } else if (this.touchMode == 2) {
                    float spacing = calculateSpacing(motionEvent);
                    Log.d("Touch", "newDist=" + spacing);
                    if (spacing > 5.0f) {
                        this.matrix.set(this.savedMatrix);
                        // Example: fingers that start 100 px apart and move to 150 px apart give
                        // scale 1.5 about the pinch midpoint.
                        float scale = spacing / this.startSpacing;
                        this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    // pointerPositions is only checked for null here, as a sign that a second
                    // finger has been down.
                    if (this.pointerPositions != null) {
                        this.lastAngle = calculateAngle(motionEvent);
                        // Turns about the view centre, not the pinch midpoint; with a start of 30°
                        // and a current 45° it rotates by 15°, after the scale.
                        this.matrix.postRotate(this.lastAngle - this.startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.inEditMode = true;

                this.userLayout.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) this.userLayout.getParent()).requestLayout();
                    ((View) this.userLayout.getParent()).invalidate();
                }
                setAlpha(0.6f);
                this.startSpacing = calculateSpacing(motionEvent);
                // With fingers under 5 px apart the mode and savedMatrix are left as they were,
                // which avoids dividing by a near-zero distance.
                if (this.startSpacing > 5.0f) {
                    this.savedMatrix.set(this.matrix);
                    computeMidPoint(this.midPoint, motionEvent);
                    this.touchMode = 2;
                }

                // Pointer indices 0 and 1 are the first two fingers in this event.
                this.pointerPositions = new float[4];
                this.pointerPositions[0] = motionEvent.getX(0);
                this.pointerPositions[1] = motionEvent.getX(1);
                this.pointerPositions[2] = motionEvent.getY(0);
                this.pointerPositions[3] = motionEvent.getY(1);
                // Baseline for the rotation applied on later MOVE events.
                this.startAngle = calculateAngle(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger stops drag and zoom until the next DOWN, but inEditMode stays
                // true until UP.
                this.touchMode = 0;
                break;
        }
        // Applied after every event so the view always shows the latest matrix.
        imageView.setImageMatrix(this.matrix);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
    @Override
    public void setImageBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);
        // Kept so onDraw can map the bitmap's width and height through the matrix.
        bitmap = bmp;

        invalidate();
    }
    public final void computeMidPoint(PointF point, MotionEvent event) {
        // Example: fingers at (0,0) and (100,50) give a midpoint of (50,25).
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    public final float calculateAngle(MotionEvent event) {
        // atan2 gives -180° to 180°; pointer 0 at (100,100) and pointer 1 at (0,0) give 45°.
        float deltaY = event.getY(0) - event.getY(1);
        float deltaX = event.getX(0) - event.getX(1);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    public final float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance between the first two pointers; offsets of 3 and 4 give 5.
        return (float) Math.sqrt((y * y) + (x * x));
    }

    // Draws the outline of the transformed bitmap while it is being edited
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Each corner (x,y) maps to (scaleX·x + skewX·y + transX, skewY·x + scaleY·y + transY),
        // with perspective left out; at scale 2 and translation (10,0), a bitmap 100 wide puts the
        // top-right corner at x = 210.
        float[] values = new float[9];
        this.matrix.getValues(values);
        float topLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
        float topLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float topRightX = (values[Matrix.MSCALE_X] * bitmap.getWidth()) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
        float topRightY = (values[Matrix.MSKEW_Y] * bitmap.getWidth()) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float bottomLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * bitmap.getHeight()) + values[Matrix.MTRANS_X];
        float bottomLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * bitmap.getHeight()) + values[Matrix.MTRANS_Y];
        float bottomRightX = (values[Matrix.MSCALE_X] * bitmap.getWidth()) + (values[Matrix.MSKEW_X] * bitmap.getHeight()) + values[Matrix.MTRANS_X];
        float bottomRightY = (values[Matrix.MSKEW_Y] * bitmap.getWidth()) + (values[Matrix.MSCALE_Y] * bitmap.getHeight()) + values[Matrix.MTRANS_Y];
        // The outline appears only while a gesture is in progress and clears on the redraw after
        // UP.
        if (this.inEditMode) {
            canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.paint);
            canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.paint);
            canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.paint);
            canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.paint);
        }
    }

    public void setImageBt(Bitmap bmp) {
        // flipped starts false, so images are set unflipped unless it is changed later.
        if (this.flipped) {
            // The flipped copy goes through setImageBitmap, so it is also the bitmap onDraw
            // measures.
            bmp = ImageUtils.flipBitmap(bmp, 2);
        }
        setImageBitmap(bmp);
    }

    /**
     * topLayout is brought to front on UP or CANCEL, so it must be set before the first gesture
     * ends.
     */
    public void setTopLayout(RelativeLayout topLayout) {
        this.topLayout = topLayout;
    }

    /**
     * This must be called before the first touch, because DOWN and POINTER_DOWN bring userLayout
     * to the front.
     */
    public void setUserLayout(RelativeLayout userLayout) {
        this.userLayout = userLayout;
    }
}
