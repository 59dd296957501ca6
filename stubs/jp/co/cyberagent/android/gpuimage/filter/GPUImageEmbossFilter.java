// Stand-in for the GPU emboss filter (no GPU under Robolectric): a plain filter, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageEmbossFilter extends GPUImageFilter {
}
