// Stand-in for the GPU sharpen filter (no GPU under Robolectric): k is the sharpness uniform's
// location and l the sharpness; k(int, float) stands for setting a float uniform, and only records it.
package e.a.a.a.a;

public class y extends k {
    public int k;
    public float l;
    /** The location and value of the last uniform set through k(int, float). */
    public int lastLocation = -1;
    public float lastValue;

    public void k(int location, float value) {
        lastLocation = location;
        lastValue = value;
    }
}
