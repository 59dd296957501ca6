// Stand-in for the GPU hue filter (no GPU under Robolectric): keeps its setting, applies nothing.
package e.a.a.a.a;

public class p extends k {
    public final float hue;

    public p(float hue) {
        this.hue = hue;
    }
}
