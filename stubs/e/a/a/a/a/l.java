// Stand-in for the GPU gamma filter (no GPU under Robolectric): keeps its setting, applies nothing.
package e.a.a.a.a;

public class l extends k {
    public final float gamma;

    public l(float gamma) {
        this.gamma = gamma;
    }
}
