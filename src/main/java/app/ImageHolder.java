package app;

import android.graphics.Bitmap;

/**
 * The one shared photo holder: the picked, shot or cropped photo that the editor opens with.
 */
public class ImageHolder {
    public static Bitmap bitmap;
}
