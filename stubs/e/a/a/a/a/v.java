// Stand-in for the GPU renderer's "delete image" task (no GPU under Robolectric): when run it drops
// the renderer's image, so later frames draw nothing.
package e.a.a.a.a;

public class v implements Runnable {
    public final t renderer;

    public v(t renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.image = null;
    }
}
