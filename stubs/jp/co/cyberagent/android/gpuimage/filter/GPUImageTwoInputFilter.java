// Stand-in for the GPU two-input filter base (no GPU under Robolectric): setBitmap keeps the second
// input image (e.g. a lookup table); nothing is uploaded or applied.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
