// Stand-in for the GPU sketch filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class z extends k {
}
