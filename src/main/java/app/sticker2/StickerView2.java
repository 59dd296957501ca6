package app.sticker2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.frame.ImageUtils;
import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.R;

/**
 * Single sticker view. savedTransform maps mainBitmap pixels to view coordinates, and drawing, hit
 * tests and handle placement all derive from it, so changing it moves everything together.
 */
public class StickerView2 extends ImageView {
    public float lastAngle;
    public Bitmap mainBitmap;
    /**
     * Minimum distance in px between the scale-handle finger and the pivot; below it the handle
     * can no longer shrink the sticker.
     */
    public float maxDistance = 70f;
    public StickerIcon scale;
    public int scalebmpheight;
    public float scaledistance;
    public int scalebmpwidth;
    public Paint paintlayout;
    public Paint iconpaint;
    public Paint bmppaint;
    public Paint linepaint;
    public Paint highligthpaint;
    public Bitmap basebmp;
    /**
     * Upper bound for distance-to-pivot divided by diagonallenth while dragging the scale handle;
     * recomputed in setBitmap.
     */
    public float fitscalevalue = 1.2f;
    public boolean rotating;
    public GestureDetector simpleGestureDetector;
    public boolean scaling;
    public Rect scaleRect;
    public Rect rotateRect;
    public Rect flipRect;
    /**
     * Snapshot of savedTransform taken when the second finger lands. Two-finger moves rebuild from
     * it, so scale and rotation don't compound.
     */
    public Matrix tempmatrix;
    public Matrix savedTransform = new Matrix();
    /**
     * Pivot shared by both gestures: halfway between the top-left corner and the finger for the
     * scale handle, and between the two fingers for a pinch.
     */
    public PointF midpoint = new PointF();
    public float startDistance;
    public int brightness = 1;
    public float startAngle = 0.0f;
    public float rotateStartAngle;
    /**
     * Non-null only between a second finger going down and a finger lifting. It acts as the flag
     * that two pointers exist for rotationAngle.
     */
    public float[] pointerLookAngles = null;
    public Rect closeRect;
    public float lastx, lasty;
    public double diagonallenth;
    public Bitmap originalbmp;
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // A double tap is always consumed, with or without a listener.
            if (StickerView2.this.operationListener == null) {
                return true;
            }
            StickerView2.this.operationListener.onDoubleTap2(StickerView2.this);
            return true;
        }
    };
    public OperationListener operationListener;
    public int screenwidth;
    public boolean flipped = false, inEdit = true;
    public Bitmap deleteBitmap, refreshBitmap, scaleBitmap, opcbmp;
    public StickerIcon close1;
    public int deletebmpwidth, deletebmpheight;
    public DisplayMetrics displayMetrics;
    public boolean moving;
    public Paint textp;

    public StickerView2(Context context) {
        super(context);
        StickerView2 selectedSticker = MainActivity.selectedSticker;
        this.maxDistance = 70f;
        this.brightness = 1;
        this.tempmatrix = new Matrix();
        this.simpleGestureDetector = new GestureDetector(getContext(), this.gestureListener);
        this.closeRect = new Rect();
        this.scaleRect = new Rect();
        this.rotateRect = new Rect();
        this.flipRect = new Rect();
        this.paintlayout = new Paint();
        this.paintlayout.setColor(Color.parseColor("#3498DB"));
        this.paintlayout.setAntiAlias(true);
        this.paintlayout.setDither(true);
        this.paintlayout.setStyle(Paint.Style.STROKE);
        this.paintlayout.setStrokeWidth(2.0f);
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which filters the sticker when it is drawn scaled.
        this.bmppaint = new Paint(2);
        this.bmppaint.setAntiAlias(true);
        this.bmppaint.setFilterBitmap(true);
        this.bmppaint.setDither(true);
        this.textp = new Paint();
        this.textp.setTextSize(100.0f);
        this.textp.setAntiAlias(true);
        this.textp.setColor(Color.RED);
        this.iconpaint = new Paint();
        this.iconpaint.setAntiAlias(true);
        this.iconpaint.setFilterBitmap(true);
        this.iconpaint.setDither(true);
        this.iconpaint.setStrokeWidth(2.0f);
        this.iconpaint.setColor(-1);
        this.linepaint = new Paint();
        this.linepaint.setAntiAlias(true);
        this.linepaint.setFilterBitmap(true);
        this.linepaint.setDither(true);
        this.linepaint.setStrokeWidth(2.0f);
        this.linepaint.setColor(-1);
        new Path();
        this.highligthpaint = new Paint();
        this.highligthpaint.setStyle(Paint.Style.STROKE);
        this.highligthpaint.setStrokeWidth(5.0f);
        this.highligthpaint.setColor(Color.RED);
        // close1 sits on the top-left corner and scale on the bottom-right; see onDraw.
        this.close1 = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white_18dp));
        new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_flip_white_18dp));
        this.scale = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_scale_white_18dp));
        new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_opacity));
        this.displayMetrics = getResources().getDisplayMetrics();
        this.screenwidth = this.displayMetrics.widthPixels;
    }

    /**
     * Rotates the icon about its own center, then shifts it so that center lands on (posX, posY).
     * Sizes are halved in integers, so a 25 px icon uses 12.
     */
    public final void placeIcon(StickerIcon iconName, float posX, float posY, float angle) {
        iconName.posX = posX;
        iconName.posY = posY;
        iconName.matrix.reset();
        iconName.matrix.postRotate(angle, (float) (iconName.getDrawableWidth() / 2), (float) (iconName.getDrawableHeight() / 2));
        iconName.matrix.postTranslate(posX - ((float) (iconName.getDrawableWidth() / 2)), posY - ((float) (iconName.getDrawableHeight() / 2)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mainBitmap == null) {
            return;
        }
        // Corners of the bitmap mapped through the affine part of savedTransform (values 0 to 5;
        // perspective is ignored): (0,0) top-left, (w,0) top-right, (0,h) bottom-left, (w,h)
        // bottom-right.
        float[] pointsmap = new float[9];
        this.savedTransform.getValues(pointsmap);
        float pressedX1 = (pointsmap[0] * 0.0f) + (pointsmap[1] * 0.0f) + pointsmap[2];
        float pressedY1 = (pointsmap[3] * 0.0f) + (pointsmap[4] * 0.0f) + pointsmap[5];
        float touchX2 = (pointsmap[0] * ((float) this.mainBitmap.getWidth())) + (0.0f * pointsmap[1]) + pointsmap[2];
        float touchY2 = (pointsmap[3] * ((float) this.mainBitmap.getWidth())) + (pointsmap[4] * 0.0f) + pointsmap[5];
        float touchX3 = (pointsmap[0] * 0.0f) + (pointsmap[1] * ((float) this.mainBitmap.getHeight())) + pointsmap[2];
        float touchY3 = (pointsmap[3] * 0.0f) + (pointsmap[4] * ((float) this.mainBitmap.getHeight())) + pointsmap[5];
        float touchX4 = (pointsmap[0] * ((float) this.mainBitmap.getWidth())) + (pointsmap[1] * ((float) this.mainBitmap.getHeight())) + pointsmap[2];
        float touchY4 = (pointsmap[3] * ((float) this.mainBitmap.getWidth())) + (pointsmap[4] * ((float) this.mainBitmap.getHeight())) + pointsmap[5];
        canvas.save();
        canvas.drawBitmap(this.mainBitmap, this.savedTransform, this.bmppaint);
        canvas.restore();
        // Hit boxes are rebuilt on every draw, even when inEdit is false and no icons are shown,
        // so touches use the last drawn frame. Each box is twice the reduced icon size: a 36 px
        // icon gives 25, so a 50 px square centred on the corner.
        this.closeRect.left = (int) (pressedX1 - ((float) (this.deletebmpwidth / 1)));
        this.closeRect.right = (int) (pressedX1 + ((float) (this.deletebmpwidth / 1)));
        this.closeRect.top = (int) (pressedY1 - ((float) (this.deletebmpheight / 1)));
        this.closeRect.bottom = (int) (pressedY1 + ((float) (this.deletebmpheight / 1)));
        this.scaleRect.left = (int) (touchX4 - ((float) (this.scalebmpwidth / 1)));
        this.scaleRect.right = (int) (touchX4 + ((float) (this.scalebmpwidth / 1)));
        this.scaleRect.top = (int) (touchY4 - ((float) (this.scalebmpheight / 1)));
        this.scaleRect.bottom = (int) (touchY4 + ((float) (this.scalebmpheight / 1)));
        if (this.inEdit) {
            canvas.drawLine(pressedX1, pressedY1, touchX2, touchY2, this.linepaint);
            canvas.drawLine(touchX2, touchY2, touchX4, touchY4, this.linepaint);
            canvas.drawLine(touchX3, touchY3, touchX4, touchY4, this.linepaint);
            canvas.drawLine(touchX3, touchY3, pressedX1, pressedY1, this.linepaint);
            // Angle of the bottom edge, so the handles turn with the sticker.
            float angle = (float) Math.toDegrees(Math.atan2((double) (touchY4 - touchY3), (double) (touchX4 - touchX3)));
            placeIcon(this.close1, pressedX1, pressedY1, angle);
            close1.draw(canvas, iconpaint);
            placeIcon(this.scale, touchX4, touchY4, angle);
            scale.draw(canvas, iconpaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, so a double tap fires alongside the
        // handling below.
        this.simpleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            // ACTION_DOWN. The order matters: close wins over the scale handle where they overlap,
            // and the body test runs only when no handle was hit.
            case 0:
                if (isInsideRect(event, this.closeRect)) {
                    if (this.operationListener != null) {
                        this.operationListener.onDelete();
                    }
                    return false;
                } else if (isInScaleArea(event)) {
                    // Dragging the scale handle both rotates and scales. The start angle and the
                    // distance to the pivot are recorded here for ACTION_MOVE.
                    this.rotating = true;
                    this.rotateStartAngle = angleFromCenter(event);
                    float[] pointsmap = new float[9];
                    this.savedTransform.getValues(pointsmap);
                    float pressedX1 = (pointsmap[0] * 0.0f) + (pointsmap[1] * 0.0f) + pointsmap[2];
                    float pressedY1 = (pointsmap[3] * 0.0f) + (pointsmap[4] * 0.0f) + pointsmap[5];
                    // rotation and scaling pivot halfway between the top left corner and the touch
                    this.midpoint.set((event.getX(0) + pressedX1) / 2.0f, (event.getY(0) + pressedY1) / 2.0f);
                    this.scaledistance = distanceToMid(event);
                    // Consumed, so the moves of this gesture come back here.
                    return true;
                } else if (isInsideRect(event, this.rotateRect)) {
                    if (this.operationListener != null) {
                        this.operationListener.onTouchDown(this);
                    }
                    // Mirrors the pixels horizontally; savedTransform is left as it is.
                    PointF cornerPoint = new PointF();
                    computeCenter(cornerPoint);
                    Matrix transform = new Matrix();
                    transform.postScale(-1.0f, 1.0f, cornerPoint.x, cornerPoint.y);
                    transformBitmap(transform);
                    this.flipped = !this.flipped;
                } else if (isInsideRect(event, this.flipRect)) {
                    bringToFront();
                    if (this.operationListener != null) {
                        this.operationListener.onSelected(this);
                    }
                    return false;
                } else {
                    // Body hit test on the mapped corners, in the order top-left, top-right,
                    // bottom-right, bottom-left.
                    float[] vals = new float[9];
                    this.savedTransform.getValues(vals);
                    float compositeX = (vals[0] * 0.0f) + (vals[1] * 0.0f) + vals[2];
                    float compositeY = (vals[3] * 0.0f) + (vals[4] * 0.0f) + vals[5];
                    float touchX2 = ((vals[0] * ((float) this.mainBitmap.getWidth())) + (vals[1] * 0.0f)) + vals[2];
                    float touchY2 = ((vals[3] * ((float) this.mainBitmap.getWidth())) + (vals[4] * 0.0f)) + vals[5];
                    float touchX3 = ((vals[0] * 0.0f) + (vals[1] * ((float) this.mainBitmap.getHeight()))) + vals[2];
                    float touchY3 = ((vals[3] * 0.0f) + (vals[4] * ((float) this.mainBitmap.getHeight()))) + vals[5];
                    float touchX4 = ((vals[0] * ((float) this.mainBitmap.getWidth())) + (vals[1] * ((float) this.mainBitmap.getHeight()))) + vals[2];
                    float touchY4 = ((vals[3] * ((float) this.mainBitmap.getWidth())) + (vals[4] * ((float) this.mainBitmap.getHeight()))) + vals[5];
                    float[] xbval = new float[]{compositeX, touchX2, touchX4, touchX3};
                    float[] ybval = new float[]{compositeY, touchY2, touchY4, touchY3};
                    float evx = event.getX(0);
                    float evy = event.getY(0);
                    double line1 = Math.hypot((double) (xbval[0] - xbval[1]), (double) (ybval[0] - ybval[1]));
                    double line2 = Math.hypot((double) (xbval[1] - xbval[2]), (double) (ybval[1] - ybval[2]));
                    double line3 = Math.hypot((double) (xbval[3] - xbval[2]), (double) (ybval[3] - ybval[2]));
                    double line4 = Math.hypot((double) (xbval[0] - xbval[3]), (double) (ybval[0] - ybval[3]));
                    double dist1 = Math.hypot((double) (evx - xbval[0]), (double) (evy - ybval[0]));
                    double dist2 = Math.hypot((double) (evx - xbval[1]), (double) (evy - ybval[1]));
                    double dist3 = Math.hypot((double) (evx - xbval[2]), (double) (evy - ybval[2]));
                    double dist4 = Math.hypot((double) (evx - xbval[3]), (double) (evy - ybval[3]));
                    // Semi-perimeters of the four triangles formed by the touch point and each
                    // side.
                    double t1 = (line1 + dist1 + dist2) / 2.0d;
                    double t2 = (line2 + dist2 + dist3) / 2.0d;
                    double t3 = (line3 + dist3 + dist4) / 2.0d;
                    double t4 = (line4 + dist4 + dist1) / 2.0d;
                    // Heron's formula: the touch is inside when the four triangles to it add up to the sticker's area
                    double triangles = Math.sqrt((t4 - dist1) * ((t4 - dist4) * ((t4 - line4) * t4)))
                            + (Math.sqrt((t3 - dist4) * ((t3 - dist3) * ((t3 - line3) * t3)))
                            + (Math.sqrt((t2 - dist3) * ((t2 - dist2) * ((t2 - line2) * t2)))
                            + Math.sqrt((t1 - dist1) * ((t1 - line1) * t1) * (t1 - dist2))));
                    // line1*line2 is the area of the mapped rectangle. Outside the sticker the
                    // triangles add up to more, and 0.5 px² absorbs rounding.
                    if (Math.abs(line1 * line2 - triangles) < 0.5d) {
                        this.moving = true;
                        this.lastx = event.getX(0);
                        this.lasty = event.getY(0);
                        return true;
                    }
                    return false;
                }
                break;
            // ACTION_MOVE.
            case 2:
                if (this.scaling) {
                    float distance = pointerDistance(event);
                    // Restarts from the snapshot on each move, so scale and angle are totals since
                    // the second finger went down. Fingers that go from 100 px to 150 px apart
                    // give 1.5.
                    this.savedTransform.set(this.tempmatrix);
                    // pointerDistance gives 0 unless exactly two pointers are down; this guard
                    // keeps the sticker from scaling to nothing.
                    if (distance > 10.0f) {
                        float scale2 = distance / this.startDistance;
                        this.savedTransform.postScale(scale2, scale2, this.midpoint.x, this.midpoint.y);
                    }
                    if (this.pointerLookAngles != null) {

                        this.lastAngle = rotationAngle(event);

                        float degree = this.lastAngle - this.startAngle;
                        // Two-finger rotation pivots on the view center, not on the pinch
                        // midpoint.
                        this.savedTransform.postRotate(degree, (float) (getMeasuredWidth() / 2), (float) (getMeasuredHeight() / 2));
                    }
                } else if (this.rotating) {
                    if (this.operationListener != null) {
                        this.operationListener.onTouchDown(this);
                    }

                    // Incremental, because rotateStartAngle is reset after each step. The angle is
                    // measured around the top-left corner and doubled for the rotation about
                    // midpoint.
                    float degree = (angleFromCenter(event) - this.rotateStartAngle) * 2.0f;
                    PointF pointF = this.midpoint;
                    this.savedTransform.postRotate(degree, pointF.x, pointF.y);
                    this.rotateStartAngle = angleFromCenter(event);
                    // Ratio to the last accepted distance, so the sticker grows as the finger
                    // moves away from midpoint.
                    float scale = distanceToMid(event) / this.scaledistance;

                    Log.d("log", "" + distanceToMid(event));

                    // scale only while staying between the minimum distance and the fit scale
                    if ((distanceToMid(event) >= this.maxDistance || scale >= 1.0f)
                            && (distanceToMid(event) / this.diagonallenth < ((double) this.fitscalevalue) || scale <= 1.0f)) {
                        this.scaledistance = distanceToMid(event);
                    } else {
                        // A rejected step keeps the handle active while the finger stays near it;
                        // leaving the handle area ends the gesture.
                        if (!isInScaleArea(event)) {
                            this.rotating = false;
                        }
                        scale = 1.0f;
                    }
                    Matrix matrix = this.savedTransform;
                    PointF pointF2 = this.midpoint;
                    matrix.postScale(scale, scale, pointF2.x, pointF2.y);
                } else if (this.moving) {

                    if (this.operationListener != null) {
                        this.operationListener.onTouchDown(this);
                    }
                    float nx = (float) event.getX(0);
                    float ny = (float) event.getY(0);
                    // Drags by the finger's movement since the previous move.
                    this.savedTransform.postTranslate(nx - this.lastx, ny - this.lasty);
                    this.lastx = nx;
                    this.lasty = ny;
                }
                // Every branch above may have changed savedTransform.
                invalidate();
                return true;

            // ACTION_UP ends a drag or a handle gesture, so the next touch starts from neither.
            case 1:
                this.moving = false;
                this.rotating = false;
                break;
            case 3:
                break;
            // ACTION_POINTER_DOWN switches from single-finger moving or handle dragging to a
            // pinch. Fingers closer than 10 px do not start scaling.
            case 5:
                float distance = pointerDistance(event);
                this.startDistance = distance;
                if (distance > 10.0f) {
                    this.tempmatrix.set(this.savedTransform);
                    PointF pointF3 = this.midpoint;
                    float x = event.getX(0) + event.getX(1);
                    float pressedX1 = x / 2.0f;
                    x = event.getY(0) + event.getY(1);
                    float touchX2 = x / 2.0f;
                    pointF3.set(pressedX1, touchX2);
                    this.scaling = true;
                } else {
                    this.scaling = false;
                }
                this.pointerLookAngles = new float[4];
                this.pointerLookAngles[0] = event.getX(0);
                this.pointerLookAngles[1] = event.getX(1);
                this.pointerLookAngles[2] = event.getY(0);
                this.pointerLookAngles[3] = event.getY(1);
                this.startAngle = rotationAngle(event);
                this.moving = false;
                this.rotating = false;
                return true;
            // ACTION_POINTER_UP ends the pinch. moving and rotating were cleared on pointer down,
            // so the remaining finger does nothing until the next down.
            case 6:
                this.scaling = false;
                this.pointerLookAngles = null;
                return true;
            default:
                return false;
        }
        // Reached after a flip, ACTION_UP or ACTION_CANCEL.
        invalidate();
        return false;
    }

    /**
     * Pads the bitmap with a 20 px transparent margin on every side, so a 200×150 input becomes
     * 240×190; all later sizes include the margin.
     */
    public void setBitmap(Bitmap bitmap) {
        this.savedTransform.reset();
        this.mainBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

        Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth() + 40, bitmap.getHeight() + 40, bitmap.getConfig());
        Canvas canva = new Canvas(newBmp);
        int x = 20;
        int y = 20;
        Paint aptimg = new Paint();
        canva.drawBitmap(bitmap, x, y, aptimg);
        bitmap = newBmp;

        this.mainBitmap = bitmap;
        // basebmp and originalbmp are mutable ARGB_8888 copies of the padded bitmap; setshadow
        // always starts from basebmp.
        this.basebmp = this.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);   //for shadow
        this.originalbmp = this.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Half the diagonal: 240×190 gives about 153.
        this.diagonallenth = Math.hypot((double) this.mainBitmap.getWidth(), (double) this.mainBitmap.getHeight()) / 2;      //double value for scaling boundaries

        fitscalevalue = (float) (screenwidth / 4);

        if (mainBitmap.getWidth() < fitscalevalue)
            fitscalevalue = (float) mainBitmap.getWidth();

        // The factor that makes the longer side as wide as the screen, or 1 when it is already
        // wider. A 240 px wide sticker on a 1080 px screen gives 4.5, so the scale handle stops
        // growing about 688 px from its pivot.
        if (mainBitmap.getWidth() >= mainBitmap.getHeight()) {

            if (mainBitmap.getWidth() <= screenwidth) {
                this.fitscalevalue = (float) screenwidth / 1.0f / ((float) mainBitmap.getWidth());
            } else {
                this.fitscalevalue = 1.0f;
            }

        } else {

            if (mainBitmap.getHeight() <= screenwidth) {
                this.fitscalevalue = (float) screenwidth / 1.0f / ((float) mainBitmap.getHeight());
            } else {
                this.fitscalevalue = 1.0f;
            }
        }

        this.opcbmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_opacity);
        this.deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_close_white_18dp);
        this.refreshBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_flip_white_18dp);
        this.scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scale_white_18dp);

        deletebmpwidth = (int) (deleteBitmap.getWidth() * 0.7f);          //multiplied by 0.7 to decrease icon size
        deletebmpheight = (int) (deleteBitmap.getHeight() * 0.7f);
        scalebmpwidth = (int) (scaleBitmap.getWidth() * 0.7f);
        scalebmpheight = (int) (scaleBitmap.getHeight() * 0.7f);

        int refreshbmpwidth = refreshBitmap.getWidth();
        int refreshbmpheight = refreshBitmap.getHeight();
        int optbmpwidth = opcbmp.getWidth();               //opacity
        int optbmpheight = opcbmp.getHeight();

        //.........................setmatrix of image.......................................
        int width = mainBitmap.getWidth();
        int height = mainBitmap.getHeight();
        StickerView2 selectedSticker = MainActivity.selectedSticker;
        // The initial scale draws the sticker 150 px wide: 240 px gives 0.625. The padding keeps
        // the width at 40 or more, so there is no division by zero.
        float a = 150.0f / (((float) width) / 1.0f);

        Matrix matrix1 = this.savedTransform;
        matrix1.setScale(a, a);

        matrix1.postTranslate((float) ImageUtils.randomInRange(100, 200), (float) ImageUtils.randomInRange(100, 200));
        invalidate();
    }

    /**
     * Replaces mainBitmap, and the basebmp and originalbmp that the shadow starts from, with copies
     * drawn through matrix. createBitmap sizes the result to the transformed bounds, so the
     * translation from the pivot does not move the pixels.
     */
    public void transformBitmap(Matrix matrix) {          //It takes bitmap and does the actual transformation
        Bitmap bitmap = this.mainBitmap;
        this.mainBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), this.mainBitmap.getHeight(), matrix, true);
        this.basebmp = Bitmap.createBitmap(basebmp, 0, 0, basebmp.getWidth(), basebmp.getHeight(), matrix, true);
        this.originalbmp = Bitmap.createBitmap(originalbmp, 0, 0, originalbmp.getWidth(), originalbmp.getHeight(), matrix, true);
    }

    /**
     * Midpoint of the mapped top-left and bottom-right corners, which is the sticker's center on
     * screen.
     */
    public final void computeCenter(PointF pointF) {
        float[] points = new float[9];
        this.savedTransform.getValues(points);
        float x3 = (points[0] * 0.0f) + (points[1] * 0.0f) + points[2];
        float y3 = (points[3] * 0.0f) + (points[4] * 0.0f) + points[5];
        float x0 = ((points[0] * ((float) this.mainBitmap.getWidth())) + (((float) this.mainBitmap.getHeight()) * points[1])) + points[2];
        float y0 = ((points[3] * ((float) this.mainBitmap.getWidth())) + (((float) this.mainBitmap.getHeight()) * points[4])) + points[5];
        pointF.set((x0 + x3) / 2.0f, (y0 + y3) / 2.0f);
    }

    public final float distanceToMid(MotionEvent motionEvent) {
        return (float) Math.hypot((double) (motionEvent.getX(0) - this.midpoint.x), (double) (motionEvent.getY(0) - this.midpoint.y));
    }

    /**
     * Measured from the mapped top-left corner. Degrees run from -180 to 180 and are positive
     * clockwise, since screen y grows downward.
     */
    public final float angleFromCenter(MotionEvent motionEvent) {
        float[] points = new float[9];
        this.savedTransform.getValues(points);
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - (((points[3] * 0.0f) + (points[4] * 0.0f)) + points[5])), (double) (motionEvent.getX(0) - (((points[0] * 0.0f) + (points[1] * 0.0f)) + points[2]))));
    }

    /**
     * Angle of the line from pointer 1 to pointer 0; needs at least two pointers.
     */
    public final float rotationAngle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
    }

    /**
     * Returns 0 unless exactly two pointers are down, so a third finger stops pinch scaling.
     */
    public final float pointerDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() != 2)
            return 0.0f;
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Edges count as inside; only the first pointer is tested.
     */
    public final boolean isInsideRect(MotionEvent event, Rect rect) {
        int ax1 = rect.left;
        int ax2 = rect.right;
        int ay1 = rect.top;
        int ay2 = rect.bottom;
        return !(event.getX(0) < ((float) ax1) || event.getX(0) > ((float) ax2) || event.getY(0) < ((float) ay1) || event.getY(0) > ((float) ay2));
    }

    /**
     * Touches up to 20 px outside the scale box on each side still hit the handle.
     */
    public final boolean isInScaleArea(MotionEvent event) {
        Rect rect = this.scaleRect;
        int top = rect.top - 20;
        int left = rect.left - 20;
        int right = rect.right + 20;
        int bottom = rect.bottom + 20;
        return event.getX(0) >= ((float) left) && event.getX(0) <= ((float) right) && event.getY(0) >= ((float) top) && event.getY(0) <= ((float) bottom);
    }

    //---------------------get and set methods-------//
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @TargetApi(17)
    public void setshadow(int radius) {
        // An OUTER blur keeps only the halo outside the shape. extractAlpha writes the result's
        // position relative to basebmp into offset, so drawing basebmp at -offset lays the sticker
        // back over its shadow. Starting from basebmp means a new radius replaces the old shadow
        // instead of adding to it.
        BlurMaskFilter filter = new BlurMaskFilter((float) radius, BlurMaskFilter.Blur.OUTER);
        Paint paint = new Paint();
        paint.setMaskFilter(filter);
        int[] offset = new int[2];
        Bitmap bitmap1 = this.basebmp.extractAlpha(paint, offset);
        bitmap1 = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
        if ((!bitmap1.isPremultiplied()) && (Build.VERSION.SDK_INT >= 19)) {
            bitmap1.setPremultiplied(true);
        }
        new Canvas(bitmap1).drawBitmap(this.basebmp, -offset[0], -offset[1], null);
        this.mainBitmap = bitmap1;
        invalidate();
    }

    public int getalpha() {
        return this.bmppaint.getAlpha();
    }

    /**
     * Alpha from 0 to 255 applies to the sticker bitmap only; frame lines and handles use their
     * own paints.
     */
    public void setalphabt(int alpha) {
        this.bmppaint.setAlpha(alpha);
        invalidate();
    }

    public Matrix getmatrix() {
        return this.savedTransform;
    }

    /**
     * Keeps the caller's matrix object itself, so later changes on either side move the sticker.
     * getmatrix likewise returns the live matrix.
     */
    public void setmatrix(Matrix matrix) {
        this.savedTransform = matrix;
        invalidate();
    }

    public int getprogress() {
        return this.brightness;
    }

    public void setprogress(int progress) {
        this.brightness = progress;
    }

    //------finish get and set methods --------------

    public interface OperationListener {
        void onDoubleTap2(StickerView2 stickerView);

        void onSelected(StickerView2 stickerView);

        void onTouchDown(StickerView2 stickerView);

        void onDelete();
    }

}
