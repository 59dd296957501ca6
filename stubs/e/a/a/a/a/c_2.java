// Stand-in for the GPU colour invert filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class c_2 extends k {
}
