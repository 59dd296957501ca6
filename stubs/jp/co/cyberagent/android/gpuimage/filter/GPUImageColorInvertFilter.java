// Stand-in for the GPU colour invert filter (no GPU under Robolectric): a plain filter, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
