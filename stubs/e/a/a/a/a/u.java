// Stand-in for the GPU renderer's "set filter" task (no GPU under Robolectric): when run (on the
// renderer's next frame) it makes the filter the renderer's current one.
package e.a.a.a.a;

public class u implements Runnable {
    public final t renderer;
    public final k filter;

    public u(t renderer, k filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
