// Stand-in for the GPU monochrome filter (no GPU under Robolectric): keeps its settings, applies nothing.
package e.a.a.a.a;

public class r extends k {
    public final float intensity;
    public final float[] color;

    public r(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }
}
