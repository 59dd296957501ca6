// Stand-in for the GPU grayscale filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class n extends k {
}
