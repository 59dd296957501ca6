// Stand-in for the GPU renderer's "delete image" task (no GPU under Robolectric): when run it drops
// the renderer's image, so later frames draw nothing.
package jp.co.cyberagent.android.gpuimage;

public class DeleteImageTask implements Runnable {
    public final GPUImageRenderer renderer;

    public DeleteImageTask(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.image = null;
    }
}
