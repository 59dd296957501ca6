// Stand-in for the GPU renderer's "set image" task (no GPU under Robolectric): when run it gives the
// renderer the bitmap to draw. The recycle flag is kept only: the renderer draws from the bitmap on
// every frame, so it never recycles it.
package e.a.a.a.a;

import android.graphics.Bitmap;

public class w implements Runnable {
    public final t renderer;
    public final Bitmap bitmap;
    public final boolean recycle;

    public w(t renderer, Bitmap bitmap, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        renderer.image = bitmap;
    }
}
