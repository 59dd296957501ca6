/*
 * Decodes an image file at reduced size and fits it within 1024 by 1080 pixels, keeping its aspect
 * ratio. It then turns the image upright from its EXIF orientation tag and returns a bitmap
 * decoded from a JPEG re-encoding at quality 85. A bounds-only decode reads the size first, a
 * sampled decode then loads the pixels, and a matrix draw scales them to the exact target size
 * before rotation.
 */
package app.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapLoader {
    public static BitmapLoader instance;

    public Bitmap decodeScaledBitmap(String filePath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int reqWidth, reqHeight;


        int maxHeight = 1080;
        int maxWidth = 1024;

        reqWidth = width;
        reqHeight = height;

        float imgRatio = (float) width / height;
        float maxRatio = (float) maxWidth / maxHeight;
        // Scales by whichever side overflows more. Example: 4000x3000 has ratio 1.33, which is
        // above 1024/1080 = 0.95, so the width is pinned: a scale of 1024/4000 = 0.256 gives
        // 1024x768. A taller image pins the height instead, and an exact ratio match takes
        // 1024x1080.
        if (height > maxHeight || width > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = (float) maxHeight / (float) height;
                reqWidth = (int) (imgRatio * width);
                reqHeight = maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = (float) maxWidth / (float) width;
                reqHeight = (int) (imgRatio * height);
                reqWidth = maxWidth;
            } else {
                reqHeight = maxHeight;
                reqWidth = maxWidth;
            }
        }


        // Calculate inSampleSize
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Takes the smaller of the two rounded ratios. For 4000x3000 down to 1024x768, both
            // ratios are 3.9, which rounds to 4.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        final float totalPixels = width * height;

        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size until the decoded pixel count is at most twice the target's. For
        // the example, 12,000,000 / 16 = 750,000 is already under 2 x 1024 x 768 = 1,572,864, so
        // the size stays 4.
        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
            inSampleSize++;
        }
        options.inSampleSize = inSampleSize;


        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;


        options.inTempStorage = new byte[16 * 1024];
        try {
           bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }


        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }


        // After the sampled decode, outWidth and outHeight hold the decoded size, so these ratios
        // stretch it to exactly reqWidth by reqHeight. For example, 1000x750 is scaled by 1.024 on
        // both axes.
        float ratioX = reqWidth / (float) options.outWidth;
        float ratioY = reqHeight / (float) options.outHeight;
        float middleX = reqWidth / 2.0f;
        float middleY = reqHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();


        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2.0f, middleY - bitmap.getHeight() / 2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));


        ExifInterface exif;
        try {

            exif = new ExifInterface(filePath);
            // Only the three rotated orientations turn the image. Any other value, including a
            // missing tag (undefined), leaves it unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // The bitmap is rebuilt through the matrix even when no rotation was added, and the
            // filter flag smooths the resampled pixels.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap

        } catch (IOException e) {
            e.printStackTrace();
        }


        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The returned bitmap is decoded from this JPEG, so it carries its compression at quality
        // 85.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        byte[] byteArray = out.toByteArray();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }
}
