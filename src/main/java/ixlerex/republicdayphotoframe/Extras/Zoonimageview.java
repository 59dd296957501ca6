package ixlerex.republicdayphotoframe.Extras;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * Photo layer that the user drags with one finger and scales and rotates with two; it handles its
 * own touches and draws an outline around the transformed bitmap while a gesture is active.
 */
public class Zoonimageview extends ImageView implements View.OnTouchListener {
    public float startAngle = 0.0f;
    public RelativeLayout frameLayout;
    public boolean inEditMode;
    public float[] lastEvent = null;
    public float lastAngle;
    public Matrix matrix;
    public PointF midPoint;
    public Paint paint;
    public Matrix savedMatrix;
    public PointF startPoint;
    public float startSpacing;
    public int touchMode;
    public Bitmap bitmap;
    public DisplayMetrics displayMetrics;

    public int screenWidth;

    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public float density;
    public boolean useScale;

    public Zoonimageview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.useScale = false;
        this.matrix = new Matrix();
        this.midPoint = new PointF();
        this.touchMode = 0;
        this.startSpacing = 1.0f;
        this.savedMatrix = new Matrix();
        this.startPoint = new PointF();
        this.inEditMode = false;
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(this);

        Resources resources = getResources();
        this.displayMetrics = resources.getDisplayMetrics();
        this.screenWidth = this.displayMetrics.widthPixels;
        this.density = this.displayMetrics.density;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
        // Converts 2 dp to pixels so the outline has the same visual thickness on every screen
        // density.
        this.paint.setStrokeWidth(this.density * 2.0f);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        this.paint.setAlpha(200);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        StringBuilder stringBuilder= new StringBuilder();
        // The low byte holds the action code; the higher bits hold the index of the pointer for
        // POINTER_DOWN and POINTER_UP.
        int action = motionEvent.getAction() & 255;
        String[] strArr = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        stringBuilder.append("event ACTION_");
        stringBuilder.append(strArr[action]);
        if (action == 5 || action == 6) {
            stringBuilder.append("(pid ");
            stringBuilder.append(motionEvent.getAction() >> 8);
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
        switch (motionEvent.getAction() & 255) {
            case 0:
                // Clears the sticker selection so only this image shows an edit outline during the
                // gesture.
                MainActivity.stickerView.currentSticker = null;
                this.inEditMode = true;
                this.savedMatrix.set(this.matrix);
                if (MainActivity.selectedSticker != null) {
                    MainActivity.selectedSticker.setInEdit(false);
                    MainActivity.selectedSticker.setInEdit(false);
                }

                this.frameLayout.bringToFront();
                // Before API 19, bringToFront does not take effect until the parent is laid out
                // and redrawn again.
                if (Build.VERSION.SDK_INT < 19) {
                    ((View) this.frameLayout.getParent()).requestLayout();
                    ((View) this.frameLayout.getParent()).invalidate();
                }
                setAlpha(0.6f);
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                // Mode 1 is a one-finger drag measured from startPoint.
                this.touchMode = 1;
                invalidate();
                break;
            case 1:
            case 3:
                this.inEditMode = false;

                // Restores the overlay layers above the photo once the finger lifts or the
                // gesture is cancelled.
                this.topLayout.bringToFront();
                this.bottomLayout.bringToFront();
                if (Build.VERSION.SDK_INT < 19) {
                    ((View) this.topLayout.getParent()).requestLayout();
                    ((View) this.bottomLayout.getParent()).requestLayout();
                }
                setAlpha(1.0f);
                invalidate();
                break;
            case 2:
                if (this.touchMode == 1) {
                    // Starts from the matrix saved at touch-down and applies the whole offset, so
                    // moves do not add up per event. For example, a touch at (100,100) that moves
                    // to (130,90) translates by (30,-10).
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(motionEvent.getX() - this.startPoint.x, motionEvent.getY() - this.startPoint.y);
                } else if (this.touchMode == 2) {
                    float calculateSpacing = calculateSpacing(motionEvent);
                    Log.d("Touch", "newDist=" + calculateSpacing);
                    // Spacings of 5 px or less are skipped so the scale ratio does not jump when
                    // the fingers nearly meet.
                    if (calculateSpacing > 5.0f) {
                        this.matrix.set(this.savedMatrix);
                        // The ratio is taken against the spacing at POINTER_DOWN. For example, a
                        // spacing that grows from 200 to 300 gives a scale of 1.5 around the
                        // midpoint.
                        float f = calculateSpacing / this.startSpacing;
                        this.matrix.postScale(f, f, this.midPoint.x, this.midPoint.y);
                    }
                    // lastEvent is only checked for null here, as a sign that a second finger has
                    // been down.
                    if (this.lastEvent != null) {
                        this.lastAngle = calculateAngle(motionEvent);
                        // Rotation pivots on the view centre, not on the finger midpoint.
                        this.matrix.postRotate(this.lastAngle - this.startAngle, (float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2));
                        break;
                    }
                }
                break;
            case 5:
                this.inEditMode = true;

                this.frameLayout.bringToFront();
                if (Build.VERSION.SDK_INT < 19) {
                    ((View) this.frameLayout.getParent()).requestLayout();
                    ((View) this.frameLayout.getParent()).invalidate();
                }
                setAlpha(0.6f);
                // getX(1) and getY(1) are valid here because POINTER_DOWN always has at least two
                // pointers.
                this.startSpacing = calculateSpacing(motionEvent);
                if (this.startSpacing > 5.0f) {
                    this.savedMatrix.set(this.matrix);
                    computeMidPoint(this.midPoint, motionEvent);
                    this.touchMode = 2;
                }
                if (this.startSpacing > 10.0f) {
                    this.savedMatrix.set(this.matrix);
                    computeMidPoint(this.midPoint, motionEvent);
                }

                this.lastEvent = new float[4];
                this.lastEvent[0] = motionEvent.getX(0);
                this.lastEvent[1] = motionEvent.getX(1);
                this.lastEvent[2] = motionEvent.getY(0);
                this.lastEvent[3] = motionEvent.getY(1);
                this.startAngle = calculateAngle(motionEvent);
                break;
            case 6:
                // Mode 0 stops the drag and the zoom until the next DOWN.
                this.touchMode = 0;
                break;
        }
        imageView.setImageMatrix(this.matrix);
        // Returning true consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }
    @Override
    public void setImageBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);
        // The bitmap is kept for onDraw, which reads its size on every draw.
        bitmap = bmp;
        if (bmp.getWidth() >= bmp.getHeight()) {
            float minSize = (float) (this.screenWidth / 4);
            if (!(bmp.getWidth() < minSize)) {
                float width = (float) bmp.getWidth();
            }
            if (bmp.getWidth() <= this.screenWidth) {
                float width2 = (float) bmp.getWidth();
            }
        } else {
            float minSize = (float) (this.screenWidth / 4);
            if (!(bmp.getHeight() < minSize)) {
                float height = (float) bmp.getHeight();
            }
            if (bmp.getHeight() <= this.screenWidth) {
                float height2 = (float) bmp.getHeight();
            }
        }

        invalidate();
    }
    public final void computeMidPoint(PointF point, MotionEvent MotionEvent) {
        point.set((MotionEvent.getX(0) + MotionEvent.getX(1)) / 2.0f, (MotionEvent.getY(0) + MotionEvent.getY(1)) / 2.0f);
    }

    public final float calculateAngle(MotionEvent p) {
        float deltaY = p.getY(0) - p.getY(1);
        float deltaX = p.getX(0) - p.getX(1);
        // The result is in degrees, from -180 to 180. For example, pointers at (100,100) and (0,0)
        // give atan2(100,100), which is 45.
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    public final float calculateSpacing(MotionEvent MotionEvent) {
        float x = MotionEvent.getX(0) - MotionEvent.getX(1);
        float y = MotionEvent.getY(0) - MotionEvent.getY(1);
        // Straight-line distance between the first two pointers. For example, offsets of 3 and 4
        // give 5.
        return (float) Math.sqrt((double) ((y * y) + (x * x)));
    }

    // Draws the outline of the transformed bitmap while it is being edited
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float[] values = new float[9];
        this.matrix.getValues(values);
        // Maps the bitmap corners (0,0), (w,0), (0,h) and (w,h) through the affine part of the
        // matrix. The perspective row is ignored.
        float topLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
        float topLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float topRightX = (values[Matrix.MSCALE_X] * bitmap.getWidth()) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
        float topRightY = (values[Matrix.MSKEW_Y] * bitmap.getWidth()) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float bottomLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * bitmap.getHeight()) + values[Matrix.MTRANS_X];
        float bottomLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * bitmap.getHeight()) + values[Matrix.MTRANS_Y];
        float bottomRightX = (values[Matrix.MSCALE_X] * bitmap.getWidth()) + (values[Matrix.MSKEW_X] * bitmap.getHeight()) + values[Matrix.MTRANS_X];
        float bottomRightY = (values[Matrix.MSKEW_Y] * bitmap.getWidth()) + (values[Matrix.MSCALE_Y] * bitmap.getHeight()) + values[Matrix.MTRANS_Y];
        if (this.inEditMode) {
            canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.paint);
            canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.paint);
            canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.paint);
            canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.paint);
        }
    }

    public void setImageBt(Bitmap bmp) {
        // useScale starts false, so images are set unflipped unless it is changed later.
        if (this.useScale) {
            bmp = ImageUtils.flipBitmap(bmp, 2);
        }
        setImageBitmap(bmp);
    }

    /**
     * This must be called before the first touch ends, because UP brings topLayout to the front.
     */
    public void setimg(RelativeLayout frame) {
        this.topLayout = frame;
    }

    /**
     * This must be called before the first touch, because DOWN and POINTER_DOWN bring frameLayout
     * to the front.
     */
    public void setrel(RelativeLayout frame2) {
        this.frameLayout = frame2;
    }
}
