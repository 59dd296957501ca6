// Stand-in for the GPU blur filter (no GPU under Robolectric): a plain filter, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
}
