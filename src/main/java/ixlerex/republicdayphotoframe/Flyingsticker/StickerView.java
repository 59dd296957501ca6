package ixlerex.republicdayphotoframe.Flyingsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.frame.StickerCallback;
import app.sticker.Sticker;
import app.sticker.StickerGestureListener;
import app.sticker.TextSticker;
import ixlerex.republicdayphotoframe.Extras.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo, the frame and the image stickers as children and draws its text stickers over
 * them. A touch that lands on a text sticker makes it current, the one the text tools edit, and
 * drags it; double taps go to StickerGestureListener; other touches reach the children.
 */
public class StickerView extends RelativeLayout {
    public Sticker currentSticker;
    public List<Sticker> stickers = new ArrayList<>();
    public StickerEventListener eventListener;
    public GestureDetector gestureDetector;
    public Paint borderPaint = new Paint();
    public float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new StickerGestureListener(this));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
    }

    public void setOnStickerOperationListener(StickerEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            // Corners come as top-left, top-right, bottom-left, bottom-right.
            float[] c = currentSticker.getCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        }
    }

    /**
     * The topmost text sticker under the point, or null.
     */
    public Sticker findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            point[0] = x;
            point[1] = y;
            if (sticker.matrix.invert(inverse)) {
                inverse.mapPoints(point);
                if (point[0] >= 0 && point[0] <= sticker.getWidth() && point[1] >= 0 && point[1] <= sticker.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = findSticker(event.getX(), event.getY());
                if (currentSticker instanceof TextSticker && eventListener != null) {
                    // The text tools restyle textStickers.get(selectedIndex - 1) with the activity's
                    // values, so the touched sticker hands over its slot and its own style.
                    TextSticker text = (TextSticker) currentSticker;
                    MainActivity activity = ((StickerCallback) eventListener).activity;
                    activity.selectedIndex = text.index;
                    activity.currentText = text.text;
                    activity.alignment = text.alignment;
                    activity.opacity = text.alpha;
                    activity.textColor = text.textColor;
                    activity.shadowEnabled = text.shadow;
                    activity.underlineEnabled = text.underline;
                    activity.currentFontStyle = text.fontFamily;
                    activity.fontArgs[0] = String.valueOf(text.paint.getTypeface().getStyle());
                    activity.fontArgs[1] = text.fontPath;
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return currentSticker != null;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Sticker events; StickerCallback keeps the activity and declares no handlers.
     */
    public interface StickerEventListener {
    }
}
