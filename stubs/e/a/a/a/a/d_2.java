// Stand-in for the GPU emboss filter (no GPU under Robolectric): a plain filter, applies nothing.
package e.a.a.a.a;

public class d_2 extends k {
}
