// Stand-in for the GPU filter base class of the GPU image library (no GPU or EGL under Robolectric):
// a filter here only carries its settings; no shader is compiled and nothing is applied to pixels.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    /** Releases the filter's GL program. There is no program here, so there is nothing to release. */
    public void destroy() {
    }
}
