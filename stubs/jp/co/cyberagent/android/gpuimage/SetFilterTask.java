// Stand-in for the GPU renderer's "set filter" task (no GPU under Robolectric): when run (on the
// renderer's next frame) it makes the filter the renderer's current one.
package jp.co.cyberagent.android.gpuimage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SetFilterTask implements Runnable {
    public final GPUImageRenderer renderer;
    public final GPUImageFilter filter;

    public SetFilterTask(GPUImageRenderer renderer, GPUImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
