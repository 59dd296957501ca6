// Stand-in for the image-cropper library's CropImageView (the library is not served here): a plain
// ImageView whose crop window is always the whole image. setImageUriAsync loads synchronously, on the
// calling thread, through the ContentResolver; getCroppedImage returns the shown image scaled to the asked size.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap shown;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        shown = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Loads and shows the image; a uri that can't be read leaves the current image and is logged. */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + uri);
            }
            setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e("CropImageView", "Failed to load image " + uri, e);
        }
    }

    /** The cropped image (the whole image) at reqWidth x reqHeight; options is not used. Null if none is shown. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight, int options) {
        if (shown == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(shown, reqWidth, reqHeight, true);
    }
}
