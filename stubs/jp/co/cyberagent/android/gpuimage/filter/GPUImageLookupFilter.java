// Stand-in for the GPU lookup-table filter (no GPU under Robolectric): the table comes in through
// GPUImageTwoInputFilter.setBitmap; nothing is applied.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
}
