/*
 * Makes an image view draggable by changing its translation, so its layout position never changes.
 * A touch runs as follows: DOWN records the raw point and clears dragged, each MOVE shifts the
 * view by the finger's travel and notes whether the point changed, and UP clicks only if no MOVE
 * changed it. While controls are shown, onDraw outlines the view with a 4-pixel white stroke.
 */
package app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.gesture.GestureCallback;

/**
 * An image sticker that a finger drags. It shows its controls (a border) until
 * setControlItemsHidden(true); a tap without a drag clicks it.
 */
public class StickerImageView extends ImageView {
    public final GestureCallback callback;
    public boolean controlItemsHidden = false;
    public Paint borderPaint = new Paint();
    public float lastX, lastY;
    public boolean dragged;

    public StickerImageView(Context context, GestureCallback callback) {
        super(context);
        this.callback = callback;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        // invalidate makes the border appear or disappear on the next frame rather than on some
        // later redraw.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen coordinates, so they stay steady while the view moves
                // under the finger; view-local ones would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's travel since the previous event.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                // Example: DOWN at (10, 10) followed by a MOVE at (10, 10) leaves dragged false,
                // so UP still clicks. A later MOVE to (12, 10) sets it, and it stays set until the
                // next DOWN.
                dragged |= event.getRawX() != lastX || event.getRawY() != lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                // Other actions, such as CANCEL, fall through to ImageView's own handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden) {
            // Subtracting one from the width and height keeps the right and bottom strokes inside
            // the view's bounds.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }
}
