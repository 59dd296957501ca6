// Stand-in for the GPU haze filter (no GPU under Robolectric): a plain filter, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHazeFilter extends GPUImageFilter {
}
