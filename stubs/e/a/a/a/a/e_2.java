// Stand-in for the GPU exposure filter (no GPU under Robolectric): keeps its setting, applies nothing.
package e.a.a.a.a;

public class e_2 extends k {
    public final float exposure;

    public e_2(float exposure) {
        this.exposure = exposure;
    }
}
