// Stand-in for the GPU lookup-table filter (no GPU under Robolectric): the table comes in through
// a0.l(Bitmap); nothing is applied.
package e.a.a.a.a;

public class q extends a0 {
}
