// Stand-in for the GPU two-input filter base (no GPU under Robolectric): l(Bitmap) keeps the second
// input image (e.g. a lookup table); nothing is uploaded or applied.
package e.a.a.a.a;

import android.graphics.Bitmap;

public class a0 extends k {
    public Bitmap secondImage;

    public void l(Bitmap bitmap) {
        secondImage = bitmap;
    }
}
