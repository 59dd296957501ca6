package app.gesture;

/**
 * Handed to a StickerImageView when it is made; it declares no handlers of its own.
 */
public interface GestureCallback {
}
