// Stand-in for the GPU filter base class of the GPU image library (no GPU or EGL under Robolectric):
// a filter here only carries its settings; no shader is compiled and nothing is applied to pixels.
package e.a.a.a.a;

public class k {
    /** Releases the filter's GL program. There is no program here, so there is nothing to release. */
    public void a() {
    }
}
