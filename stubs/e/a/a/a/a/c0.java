// Stand-in for the GPU vignette filter (no GPU under Robolectric): keeps its settings, applies nothing.
package e.a.a.a.a;

import android.graphics.PointF;

public class c0 extends k {
    public final PointF center;
    public final float[] color;
    public final float start;
    public final float end;

    public c0(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
