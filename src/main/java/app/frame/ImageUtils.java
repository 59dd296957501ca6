/*
 * Holds shared static helpers and state: Glide request options, the selected frame position, the
 * text colour palette, counters, and small bitmap and string utilities.
 */
package app.frame;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import ixlerex.republicdayphotoframe.R;

public class ImageUtils {

    /**
     * SIZE_ORIGINAL on both sides makes Glide load at the source's own dimensions instead of the
     * target view's size.
     */
    public final static RequestOptions placeholderOptions = new RequestOptions()
            .placeholder(R.drawable.empty_place).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
    public static RequestOptions placeholderOptions2 = new RequestOptions()
            .placeholder(R.drawable.image_placeholder).error(R.drawable.ic_choose_image);
    public static int selectedPosition = 0;

    public static String stripExtension(String fileName) {

        if (fileName == null)
            return null;
        int slash = fileName.lastIndexOf("/");
        int dot = fileName.lastIndexOf(".");

        // A dot before the last slash belongs to a directory name, so "a.b/file" is returned
        // whole, while "a/b.png" gives "a/b".
        if (slash > dot)
            dot = -1;
        if (dot == -1)
            return fileName;

        return fileName.substring(0, dot);
    }

    public static Bitmap flipBitmap(Bitmap source, int type) {
        Matrix matrix = new Matrix();
        // Type 1 mirrors the image top to bottom and type 2 mirrors it left to right. Any other
        // type returns null instead of a bitmap.
        switch (type) {
            case 1:
                matrix.preScale(1.0f, -1.0f);
                break;
            case 2:
                matrix.preScale(-1.0f, 1.0f);
                break;
            default:
                return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Example: min 3 and max 5 call nextInt(3), which gives 0 to 2, then add 3, so the result is 3
     * to 5 inclusive. Equal bounds throw.
     */
    public static int randomInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    public static String[] pathNames = null;
    /**
     * ColorPickListener indexes these 20 #RRGGBB entries by cell position, so valid indices are 0
     * to 19.
     */
    public static String[] colorHexes = { "#373737", "#ffffff", "#FDA3A4", "#FD786A", "#DDA0DD", "#EE82EE", "#FF1493","#FECC52", "#FEC675", "#F4A460", "#B8860B", "#A0522D", "#FFFF00", "#ADD577","#63AEDD", "#97D9E6", "#6E87AC", "#6A5ACD", "#9400D3", "#663399"};

    public  static  int clickCounter = 0;
    public  static  long savedImageNumber = 0;
    public static String greeting = "Hello!";
}
