// Stand-in for the GPU sepia filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class x extends k {
}
