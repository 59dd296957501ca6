package app.sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ixlerex.republicdayphotoframe.Flyingsticker.StickerView;

/** A simple GestureDetector.SimpleOnGestureListener implementation for StickerView. */
public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** The StickerView to be listened. */
    public final StickerView view;

    /**
     * Constructs the StickerGestureListener for a given StickerView.
     *
     * @param view The StickerView to be listened.
     */
    public StickerGestureListener(StickerView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses keep the default behaviour.
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Every double tap is reported as handled, even when no listener is registered or no
        // sticker is selected.
        return true;
    }
}
