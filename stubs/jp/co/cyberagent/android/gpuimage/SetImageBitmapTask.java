// Stand-in for the GPU renderer's "set image" task (no GPU under Robolectric): when run it gives the
// renderer the bitmap to draw. The recycle flag is kept only: the renderer draws from the bitmap on
// every frame, so it never recycles it.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class SetImageBitmapTask implements Runnable {
    public final GPUImageRenderer renderer;
    public final Bitmap bitmap;
    public final boolean recycle;

    public SetImageBitmapTask(GPUImageRenderer renderer, Bitmap bitmap, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        renderer.image = bitmap;
    }
}
