/*
 * Gives stickers a public matrix, which DrawableSticker creates and StickerIcon draws through.
 */
package app.sticker2;

import android.graphics.Matrix;

public abstract class TransformBase {
  public Matrix matrix;
}
