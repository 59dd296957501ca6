// Stand-in for the GPU grayscale filter (no GPU under Robolectric): a plain filter, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
