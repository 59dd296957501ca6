// Stand-in for the GPU haze filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class o extends k {
}
