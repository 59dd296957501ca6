// Stand-in for the GPU blur filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class m extends k {
}
