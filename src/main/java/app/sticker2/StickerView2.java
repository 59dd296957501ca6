/*
 * Shows one sticker bitmap under savedTransform and edits it by touch: one finger drags the body,
 * a finger on the bottom-right handle rotates and scales, two fingers pinch and twist, and the
 * top-left handle asks the listener to delete. onDraw maps the bitmap's corners through
 * savedTransform, draws the frame and icons, and rebuilds closeRect and scaleRect. onTouchEvent
 * hit-tests those rects, changes savedTransform and invalidates. setBitmap has to run first:
 * onDraw draws nothing while mainBitmap is null, and the body test on a touch down reads
 * mainBitmap's size.
 */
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
import ixlerex.republicdayphotoframe.R;

public class StickerView2 extends ImageView {
    public float lastAngle;
    public Bitmap mainBitmap;
    /**
     * Smallest finger-to-pivot distance, in pixels, at which dragging the handle may still shrink
     * the sticker.
     */
    public float minDistance = 70f;
    public StickerIcon scaleIcon;
    public int scalebmpheight;
    /**
     * Finger-to-pivot distance at the last accepted handle scale step; each move scales by the new
     * distance over this one.
     */
    public float scaledistance;
    public int scalebmpwidth;
    public Paint paintlayout;
    public Paint iconpaint;
    public Paint bmppaint;
    public Paint linepaint;
    public Paint highligthpaint;
    /**
     * Padded copy that setshadow blurs from, so repeated shadows do not stack; flips keep it in
     * step with mainBitmap.
     */
    public Bitmap basebmp;
    /**
     * Upper bound on finger-to-pivot distance over diagonallenth while growing with the handle;
     * setBitmap recomputes it from the screen width.
     */
    public float fitscalevalue = 1.2f;
    public boolean rotating;
    public GestureDetector simpleGestureDetector;
    public boolean scaling;
    /**
     * Hit box of the bottom-right handle in view coordinates, rebuilt by every onDraw, so touches
     * test against the last drawn position.
     */
    public Rect scaleRect;
    public Rect flipRect;
    public Rect selectRect;
    /**
     * Copy of savedTransform taken when a pinch starts; each pinch move restarts from it, so scale
     * and twist are measured from the start of the pinch and do not compound.
     */
    public Matrix tempmatrix;
    /**
     * Maps mainBitmap pixels to view coordinates; drawing, hit boxes and every gesture go through
     * it, and getmatrix and setmatrix share this object rather than a copy.
     */
    public Matrix savedTransform = new Matrix();
    /**
     * Pivot for scaling: halfway between the top-left corner and the touch for the handle, between
     * the two fingers for a pinch.
     */
    public PointF midpoint = new PointF();
    public float startDistance;
    public int shadowRadius = 1;
    public float startAngle = 0.0f;
    public float rotateStartAngle;
    /**
     * Non-null only from a second finger going down until a finger lifts; the move code checks it
     * only for null.
     */
    public float[] pointerPositions = null;
    /**
     * Hit box of the close handle, centered on the top-left corner and rebuilt by every onDraw.
     */
    public Rect closeRect;
    public float lastx, lasty;
    /**
     * Half the diagonal of the padded bitmap at its own size, set by setBitmap; divides the
     * finger-to-pivot distance in the growth limit.
     */
    public double diagonallenth;
    public Bitmap originalbmp;
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (StickerView2.this.operationListener == null) {
                return true;
            }
            StickerView2.this.operationListener.onDoubleTap(StickerView2.this);
            return true;
        }
    };
    public OperationListener operationListener;
    public int screenwidth;
    public boolean flipped = false, inEdit = true;
    public Bitmap deleteBitmap, refreshBitmap, scaleBitmap, opcbmp;
    public StickerIcon closeIcon;
    /**
     * Half-sizes of the close and scale hit boxes, 0.7 of the icon bitmaps, set by setBitmap.
     */
    public int deletebmpwidth, deletebmpheight;
    public DisplayMetrics displayMetrics;
    public boolean moving;
    public Paint textp;

    public StickerView2(Context context) {
        super(context);
        this.tempmatrix = new Matrix();
        this.simpleGestureDetector = new GestureDetector(getContext(), this.gestureListener);
        this.closeRect = new Rect();
        this.scaleRect = new Rect();
        this.flipRect = new Rect();
        this.selectRect = new Rect();
        this.paintlayout = new Paint();
        this.paintlayout.setColor(Color.parseColor("#3498DB"));
        this.paintlayout.setAntiAlias(true);
        this.paintlayout.setDither(true);
        this.paintlayout.setStyle(Paint.Style.STROKE);
        this.paintlayout.setStrokeWidth(2.0f);
        // Filters the sticker when it is drawn scaled.
        this.bmppaint = new Paint(Paint.FILTER_BITMAP_FLAG);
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
        this.iconpaint.setColor(Color.WHITE);
        this.linepaint = new Paint();
        this.linepaint.setAntiAlias(true);
        this.linepaint.setFilterBitmap(true);
        this.linepaint.setDither(true);
        this.linepaint.setStrokeWidth(2.0f);
        this.linepaint.setColor(Color.WHITE);
        this.highligthpaint = new Paint();
        this.highligthpaint.setStyle(Paint.Style.STROKE);
        this.highligthpaint.setStrokeWidth(5.0f);
        this.highligthpaint.setColor(Color.RED);
        // closeIcon sits on the top-left corner and scaleIcon on the bottom-right; see onDraw.
        this.closeIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white_18dp));
        this.scaleIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_scale_white_18dp));
        this.displayMetrics = getResources().getDisplayMetrics();
        // Read once here; setBitmap uses it for the fit scale.
        this.screenwidth = this.displayMetrics.widthPixels;
    }

    /**
     * Sets the icon's matrix so its drawable turns by angle about its own center and that center
     * lands on posX, posY, where StickerIcon.draw also paints the circle. Rotation comes first so
     * the translation is not itself rotated.
     */
    public final void placeIcon(StickerIcon icon, float posX, float posY, float angle) {
        icon.posX = posX;
        icon.posY = posY;
        icon.matrix.reset();
        icon.matrix.postRotate(angle, icon.getDrawableWidth() / 2, icon.getDrawableHeight() / 2);
        icon.matrix.postTranslate(posX - icon.getDrawableWidth() / 2, posY - icon.getDrawableHeight() / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mainBitmap == null) {
            return;
        }
        // Corners of the bitmap mapped through the affine part of savedTransform (perspective is
        // ignored): (0,0) top-left, (w,0) top-right, (0,h) bottom-left, (w,h) bottom-right.
        float[] values = new float[9];
        this.savedTransform.getValues(values);
        float topLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
        float topLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float topRightX = (values[Matrix.MSCALE_X] * this.mainBitmap.getWidth()) + (0.0f * values[Matrix.MSKEW_X]) + values[Matrix.MTRANS_X];
        float topRightY = (values[Matrix.MSKEW_Y] * this.mainBitmap.getWidth()) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float bottomLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * this.mainBitmap.getHeight()) + values[Matrix.MTRANS_X];
        float bottomLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * this.mainBitmap.getHeight()) + values[Matrix.MTRANS_Y];
        float bottomRightX = (values[Matrix.MSCALE_X] * this.mainBitmap.getWidth()) + (values[Matrix.MSKEW_X] * this.mainBitmap.getHeight()) + values[Matrix.MTRANS_X];
        float bottomRightY = (values[Matrix.MSKEW_Y] * this.mainBitmap.getWidth()) + (values[Matrix.MSCALE_Y] * this.mainBitmap.getHeight()) + values[Matrix.MTRANS_Y];
        canvas.save();
        canvas.drawBitmap(this.mainBitmap, this.savedTransform, this.bmppaint);
        canvas.restore();
        // The close box reaches deletebmpwidth and deletebmpheight each way from the corner; e.g.
        // a 36 px icon gives 25 px each way, a 50 px box.
        this.closeRect.left = (int) (topLeftX - this.deletebmpwidth);
        this.closeRect.right = (int) (topLeftX + this.deletebmpwidth);
        this.closeRect.top = (int) (topLeftY - this.deletebmpheight);
        this.closeRect.bottom = (int) (topLeftY + this.deletebmpheight);
        this.scaleRect.left = (int) (bottomRightX - this.scalebmpwidth);
        this.scaleRect.right = (int) (bottomRightX + this.scalebmpwidth);
        this.scaleRect.top = (int) (bottomRightY - this.scalebmpheight);
        this.scaleRect.bottom = (int) (bottomRightY + this.scalebmpheight);
        if (this.inEdit) {
            canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.linepaint);
            canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.linepaint);
            canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.linepaint);
            canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.linepaint);
            // Angle of the bottom edge in degrees, so both icons turn with the sticker: 0 with no
            // rotation, 90 after a quarter turn clockwise, when the edge vector (w, 0) becomes (0,
            // w).
            float angle = (float) Math.toDegrees(Math.atan2(bottomRightY - bottomLeftY, bottomRightX - bottomLeftX));
            placeIcon(this.closeIcon, topLeftX, topLeftY, angle);
            // iconpaint has no style set, so the circle behind each icon is filled white.
            closeIcon.draw(canvas, iconpaint);
            placeIcon(this.scaleIcon, bottomRightX, bottomRightY, angle);
            scaleIcon.draw(canvas, iconpaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every delivered event goes to the detector first, so a double tap reports to the
        // listener whichever branch then handles the down.
        this.simpleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            // The order matters: close wins over the scale handle where they overlap, and the body
            // test runs only when no handle was hit.
            case MotionEvent.ACTION_DOWN:
                if (isInsideRect(event, this.closeRect)) {
                    if (this.operationListener != null) {
                        this.operationListener.onDelete();
                    }
                    // Returning false on a down tells the view system this view does not want the
                    // rest of the gesture.
                    return false;
                } else if (isInScaleArea(event)) {
                    // rotating selects the handle branch of ACTION_MOVE; the start angle is from
                    // the mapped top-left corner to the finger.
                    this.rotating = true;
                    this.rotateStartAngle = angleFromTopLeft(event);
                    float[] values = new float[9];
                    this.savedTransform.getValues(values);
                    float topLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
                    float topLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
                    // rotation and scaling pivot halfway between the top left corner and the touch
                    this.midpoint.set((event.getX(0) + topLeftX) / 2.0f, (event.getY(0) + topLeftY) / 2.0f);
                    // Baseline for the first move's scale ratio.
                    this.scaledistance = distanceToMid(event);
                    // Consumed, so the moves of this gesture come back here.
                    return true;
                } else if (isInsideRect(event, this.flipRect)) {
                    if (this.operationListener != null) {
                        this.operationListener.onTouchDown(this);
                    }
                    // Mirrors the pixels horizontally about the sticker's on-screen center;
                    // savedTransform is left as it is, and this branch falls through to the
                    // invalidate after the switch.
                    PointF center = new PointF();
                    computeCenter(center);
                    Matrix transform = new Matrix();
                    transform.postScale(-1.0f, 1.0f, center.x, center.y);
                    transformBitmap(transform);
                    this.flipped = !this.flipped;
                } else if (isInsideRect(event, this.selectRect)) {
                    // bringToFront moves this view to the top of its parent's children so it draws
                    // over its siblings.
                    bringToFront();
                    if (this.operationListener != null) {
                        this.operationListener.onSelected(this);
                    }
                    return false;
                } else {
                    float[] values = new float[9];
                    this.savedTransform.getValues(values);
                    float topLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
                    float topLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
                    float topRightX = ((values[Matrix.MSCALE_X] * this.mainBitmap.getWidth()) + (values[Matrix.MSKEW_X] * 0.0f)) + values[Matrix.MTRANS_X];
                    float topRightY = ((values[Matrix.MSKEW_Y] * this.mainBitmap.getWidth()) + (values[Matrix.MSCALE_Y] * 0.0f)) + values[Matrix.MTRANS_Y];
                    float bottomLeftX = ((values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * this.mainBitmap.getHeight())) + values[Matrix.MTRANS_X];
                    float bottomLeftY = ((values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * this.mainBitmap.getHeight())) + values[Matrix.MTRANS_Y];
                    float bottomRightX = ((values[Matrix.MSCALE_X] * this.mainBitmap.getWidth()) + (values[Matrix.MSKEW_X] * this.mainBitmap.getHeight())) + values[Matrix.MTRANS_X];
                    float bottomRightY = ((values[Matrix.MSKEW_Y] * this.mainBitmap.getWidth()) + (values[Matrix.MSCALE_Y] * this.mainBitmap.getHeight())) + values[Matrix.MTRANS_Y];
                    // Corners in drawing order, so consecutive pairs are the edges: line1 top,
                    // line2 right, line3 bottom, line4 left.
                    float[] cornerX = new float[]{topLeftX, topRightX, bottomRightX, bottomLeftX};
                    float[] cornerY = new float[]{topLeftY, topRightY, bottomRightY, bottomLeftY};
                    float evx = event.getX(0);
                    float evy = event.getY(0);
                    double line1 = Math.hypot(cornerX[0] - cornerX[1], cornerY[0] - cornerY[1]);
                    double line2 = Math.hypot(cornerX[1] - cornerX[2], cornerY[1] - cornerY[2]);
                    double line3 = Math.hypot(cornerX[3] - cornerX[2], cornerY[3] - cornerY[2]);
                    double line4 = Math.hypot(cornerX[0] - cornerX[3], cornerY[0] - cornerY[3]);
                    double dist1 = Math.hypot(evx - cornerX[0], evy - cornerY[0]);
                    double dist2 = Math.hypot(evx - cornerX[1], evy - cornerY[1]);
                    double dist3 = Math.hypot(evx - cornerX[2], evy - cornerY[2]);
                    double dist4 = Math.hypot(evx - cornerX[3], evy - cornerY[3]);
                    // Half-perimeters of the four triangles the touch forms with each edge.
                    double t1 = (line1 + dist1 + dist2) / 2.0d;
                    double t2 = (line2 + dist2 + dist3) / 2.0d;
                    double t3 = (line3 + dist3 + dist4) / 2.0d;
                    double t4 = (line4 + dist4 + dist1) / 2.0d;
                    // Heron's formula: the touch is inside when the four triangles to it add up to the sticker's area
                    double triangles = Math.sqrt((t4 - dist1) * ((t4 - dist4) * ((t4 - line4) * t4)))
                            + (Math.sqrt((t3 - dist4) * ((t3 - dist3) * ((t3 - line3) * t3)))
                            + (Math.sqrt((t2 - dist3) * ((t2 - dist2) * ((t2 - line2) * t2)))
                            + Math.sqrt((t1 - dist1) * ((t1 - line1) * t1) * (t1 - dist2))));
                    // While savedTransform holds only scale, rotate and translate, the frame is a
                    // rectangle with area line1 * line2, and from a touch outside it the triangles
                    // add up to more. Example: a 100 by 50 sticker touched at its center gives
                    // 1250 four times, 5000, which matches.
                    if (Math.abs(line1 * line2 - triangles) < 0.5d) {
                        // Starts a drag; each move shifts by the distance from lastx, lasty.
                        this.moving = true;
                        this.lastx = event.getX(0);
                        this.lasty = event.getY(0);
                        return true;
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.scaling) {
                    float distance = pointerDistance(event);
                    // Restarts from the pinch-start matrix, so scale is the current gap over
                    // startDistance rather than compounded; e.g. fingers going from 200 to 300 px
                    // apart give 1.5.
                    this.savedTransform.set(this.tempmatrix);
                    // pointerDistance gives 0 unless exactly two fingers are down, which skips the
                    // scale but keeps the twist.
                    if (distance > 10.0f) {
                        float scale = distance / this.startDistance;
                        this.savedTransform.postScale(scale, scale, this.midpoint.x, this.midpoint.y);
                    }
                    if (this.pointerPositions != null) {

                        this.lastAngle = rotationAngle(event);

                        float degree = this.lastAngle - this.startAngle;
                        // The twist turns about the center of the view, not midpoint, by how far
                        // the line between the fingers has turned since the second finger went
                        // down.
                        this.savedTransform.postRotate(degree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                    }
                } else if (this.rotating) {
                    if (this.operationListener != null) {
                        this.operationListener.onTouchDown(this);
                    }

                    // Rotates about midpoint by twice the change in the finger's angle around the
                    // top-left corner since the last move; rotateStartAngle then moves on, so
                    // steps add up.
                    float degree = (angleFromTopLeft(event) - this.rotateStartAngle) * 2.0f;
                    this.savedTransform.postRotate(degree, this.midpoint.x, this.midpoint.y);
                    this.rotateStartAngle = angleFromTopLeft(event);
                    // Ratio of the new finger-to-pivot distance to the last accepted one, e.g. 120
                    // over 100 gives 1.2.
                    float scale = distanceToMid(event) / this.scaledistance;

                    Log.d("StickerView2", "distanceToMid: " + distanceToMid(event));

                    // scale only while staying between the minimum distance and the fit scale
                    if ((distanceToMid(event) >= this.minDistance || scale >= 1.0f)
                            && (distanceToMid(event) / this.diagonallenth < this.fitscalevalue || scale <= 1.0f)) {
                        // Accepted, so the next step is measured from here. Example: with
                        // minDistance 70, moving in from 75 to 65 px gives a scale below 1 at 65
                        // px and is refused; growing is refused once distance / diagonallenth
                        // reaches fitscalevalue.
                        this.scaledistance = distanceToMid(event);
                    } else {
                        // A refused step keeps the handle gesture only while the finger is still
                        // over the widened scale area; scale 1 makes the postScale below a no-op.
                        if (!isInScaleArea(event)) {
                            this.rotating = false;
                        }
                        scale = 1.0f;
                    }
                    this.savedTransform.postScale(scale, scale, this.midpoint.x, this.midpoint.y);
                } else if (this.moving) {

                    if (this.operationListener != null) {
                        this.operationListener.onTouchDown(this);
                    }
                    float nx = event.getX(0);
                    float ny = event.getY(0);
                    // Shifts by the finger's movement since the last event; lastx and lasty then
                    // follow the finger.
                    this.savedTransform.postTranslate(nx - this.lastx, ny - this.lasty);
                    this.lastx = nx;
                    this.lasty = ny;
                }
                // Every branch above may have changed savedTransform.
                invalidate();
                return true;

            // Lifting the finger ends a drag or a handle gesture, so the next touch starts from
            // neither.
            case MotionEvent.ACTION_UP:
                this.moving = false;
                this.rotating = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            // A second finger switches from single-finger moving or handle dragging to a pinch.
            // Fingers closer than 10 px do not start scaling.
            case MotionEvent.ACTION_POINTER_DOWN:
                float distance = pointerDistance(event);
                // startDistance is stored even when too small, but scaling then stays off; a third
                // finger makes pointerDistance return 0, which also ends scaling.
                this.startDistance = distance;
                if (distance > 10.0f) {
                    this.tempmatrix.set(this.savedTransform);
                    this.midpoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                    this.scaling = true;
                } else {
                    this.scaling = false;
                }
                // Kept so the move branch knows a twist baseline exists; startAngle holds the
                // baseline itself.
                this.pointerPositions = new float[4];
                this.pointerPositions[0] = event.getX(0);
                this.pointerPositions[1] = event.getX(1);
                this.pointerPositions[2] = event.getY(0);
                this.pointerPositions[3] = event.getY(1);
                this.startAngle = rotationAngle(event);
                this.moving = false;
                this.rotating = false;
                return true;
            // Lifting a finger ends the pinch. moving and rotating were cleared on pointer down,
            // so the remaining finger does nothing until the next down.
            case MotionEvent.ACTION_POINTER_UP:
                this.scaling = false;
                this.pointerPositions = null;
                return true;
            default:
                return false;
        }
        // Reached after a flip, ACTION_UP or ACTION_CANCEL.
        invalidate();
        return false;
    }

    /**
     * Pads the bitmap with a 20 px empty border on each side, keeps copies for shadow and flips,
     * works out the scale limits, loads the handle icons and places the sticker 150 px wide at a
     * random spot. Example: a 300 by 200 bitmap becomes 340 by 240 and is drawn at 150 / 340,
     * about 0.44.
     */
    public void setBitmap(Bitmap bitmap) {
        this.savedTransform.reset();

        Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth() + 40, bitmap.getHeight() + 40, bitmap.getConfig());
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(bitmap, 20, 20, new Paint());

        this.mainBitmap = newBmp;
        this.basebmp = this.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);   //for shadow
        this.originalbmp = this.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);

        this.diagonallenth = Math.hypot(this.mainBitmap.getWidth(), this.mainBitmap.getHeight()) / 2;      //double value for scaling boundaries

        // fitscalevalue is the screen width over the longer side when that side fits on screen,
        // else 1; e.g. 340 wide on a 1080 px screen gives about 3.18.
        if (mainBitmap.getWidth() >= mainBitmap.getHeight()) {

            if (mainBitmap.getWidth() <= screenwidth) {
                this.fitscalevalue = (float) screenwidth / mainBitmap.getWidth();
            } else {
                this.fitscalevalue = 1.0f;
            }

        } else {

            if (mainBitmap.getHeight() <= screenwidth) {
                this.fitscalevalue = (float) screenwidth / mainBitmap.getHeight();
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

        //.........................setmatrix of image.......................................
        int width = mainBitmap.getWidth();
        // Brings the padded width to 150 px whatever the bitmap's size.
        float scale = 150.0f / width;

        this.savedTransform.setScale(scale, scale);

        // Moves the top-left corner by ImageUtils.randomInRange(100, 200) on each axis.
        this.savedTransform.postTranslate(ImageUtils.randomInRange(100, 200), ImageUtils.randomInRange(100, 200));
        invalidate();
    }

    /**
     * Replaces mainBitmap, and the basebmp and originalbmp that the shadow starts from, with copies
     * drawn through matrix. createBitmap sizes the result to the transformed bounds, so the
     * translation from the pivot does not move the pixels.
     */
    public void transformBitmap(Matrix matrix) {          //It takes bitmap and does the actual transformation
        this.mainBitmap = Bitmap.createBitmap(this.mainBitmap, 0, 0, this.mainBitmap.getWidth(), this.mainBitmap.getHeight(), matrix, true);
        this.basebmp = Bitmap.createBitmap(basebmp, 0, 0, basebmp.getWidth(), basebmp.getHeight(), matrix, true);
        this.originalbmp = Bitmap.createBitmap(originalbmp, 0, 0, originalbmp.getWidth(), originalbmp.getHeight(), matrix, true);
    }

    /**
     * Center of the sticker on screen, the midpoint of the mapped top-left to bottom-right
     * diagonal; the result is written into pointF rather than returned.
     */
    public final void computeCenter(PointF pointF) {
        float[] values = new float[9];
        this.savedTransform.getValues(values);
        float topLeftX = (values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f) + values[Matrix.MTRANS_X];
        float topLeftY = (values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f) + values[Matrix.MTRANS_Y];
        float bottomRightX = ((values[Matrix.MSCALE_X] * this.mainBitmap.getWidth()) + (this.mainBitmap.getHeight() * values[Matrix.MSKEW_X])) + values[Matrix.MTRANS_X];
        float bottomRightY = ((values[Matrix.MSKEW_Y] * this.mainBitmap.getWidth()) + (this.mainBitmap.getHeight() * values[Matrix.MSCALE_Y])) + values[Matrix.MTRANS_Y];
        pointF.set((bottomRightX + topLeftX) / 2.0f, (bottomRightY + topLeftY) / 2.0f);
    }

    /**
     * Distance in view pixels from the first finger to midpoint.
     */
    public final float distanceToMid(MotionEvent motionEvent) {
        return (float) Math.hypot(motionEvent.getX(0) - this.midpoint.x, motionEvent.getY(0) - this.midpoint.y);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the mapped top-left corner to the first
     * finger; callers use only differences between two calls.
     */
    public final float angleFromTopLeft(MotionEvent motionEvent) {
        float[] values = new float[9];
        this.savedTransform.getValues(values);
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - (((values[Matrix.MSKEW_Y] * 0.0f) + (values[Matrix.MSCALE_Y] * 0.0f)) + values[Matrix.MTRANS_Y]), motionEvent.getX(0) - (((values[Matrix.MSCALE_X] * 0.0f) + (values[Matrix.MSKEW_X] * 0.0f)) + values[Matrix.MTRANS_X])));
    }

    /**
     * Angle in degrees of the line from the second finger to the first; it reads pointer 1, so the
     * event needs at least two pointers.
     */
    public final float rotationAngle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    /**
     * Gap between the two fingers, or 0 when the count is not exactly two, which the callers' 10
     * px checks treat as too close.
     */
    public final float pointerDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() != 2)
            return 0.0f;
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Tests only the first pointer; points on the edges count as inside.
     */
    public final boolean isInsideRect(MotionEvent event, Rect rect) {
        return !(event.getX(0) < rect.left || event.getX(0) > rect.right || event.getY(0) < rect.top || event.getY(0) > rect.bottom);
    }

    /**
     * Same test as isInsideRect but with scaleRect widened by 20 px on every side, e.g. a 50 px
     * box becomes 90 px.
     */
    public final boolean isInScaleArea(MotionEvent event) {
        Rect rect = this.scaleRect;
        int top = rect.top - 20;
        int left = rect.left - 20;
        int right = rect.right + 20;
        int bottom = rect.bottom + 20;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    //---------------------get and set methods-------//
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Shows or hides the frame and handles; onDraw rebuilds the hit boxes either way, so the
     * handles still respond while hidden.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setshadow(int radius) {
        // Grows a blurred halo from basebmp's outline and makes the result the new mainBitmap.
        // extractAlpha returns the blurred alpha mask and, in offset, where it sits relative to
        // basebmp, so drawing basebmp at minus that offset lays the original over its halo.
        // Starting from basebmp each time means a new radius replaces the old shadow rather than
        // adding to it.
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER);
        Paint paint = new Paint();
        paint.setMaskFilter(filter);
        int[] offset = new int[2];
        Bitmap shadowed = this.basebmp.extractAlpha(paint, offset);
        // The mask is alpha-only; the mutable ARGB_8888 copy can take the colored drawing.
        shadowed = shadowed.copy(Bitmap.Config.ARGB_8888, true);
        if ((!shadowed.isPremultiplied()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            shadowed.setPremultiplied(true);
        }
        new Canvas(shadowed).drawBitmap(this.basebmp, -offset[0], -offset[1], null);
        this.mainBitmap = shadowed;
        invalidate();
    }

    public int getBitmapAlpha() {
        return this.bmppaint.getAlpha();
    }

    /**
     * bmppaint draws only the sticker, so the frame and icons keep full opacity; 0 is invisible,
     * 255 opaque.
     */
    public void setBitmapAlpha(int alpha) {
        this.bmppaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * Returns the live matrix; changing it moves the sticker on the next draw.
     */
    public Matrix getmatrix() {
        return this.savedTransform;
    }

    /**
     * Keeps the caller's object, so later gestures change the caller's matrix too.
     */
    public void setmatrix(Matrix matrix) {
        this.savedTransform = matrix;
        invalidate();
    }

    public int getShadowRadius() {
        return this.shadowRadius;
    }

    public void setShadowRadius(int radius) {
        this.shadowRadius = radius;
    }

    //------finish get and set methods --------------

    public interface OperationListener {
        /**
         * Called from the gesture detector on a double tap.
         */
        void onDoubleTap(StickerView2 stickerView);

        /**
         * Called when a down lands in selectRect, after bringToFront.
         */
        void onSelected(StickerView2 stickerView);

        /**
         * Called on a flip and on every move step of a drag or handle gesture, but not during a
         * pinch.
         */
        void onTouchDown(StickerView2 stickerView);

        /**
         * Called when a down lands in closeRect; the view itself stays in place.
         */
        void onDelete();
    }

}
