// Stand-in for the GPU RGB channel filter (no GPU under Robolectric): keeps its settings, applies nothing.
package e.a.a.a.a;

public class s extends k {
    public final float red;
    public final float green;
    public final float blue;

    public s(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
