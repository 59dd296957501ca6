// Stand-in for the GPU image library's entry object (no GPU or EGL under Robolectric): holds the
// on-screen renderer and the current filter, which starts as a plain pass-through filter.
package jp.co.cyberagent.android.gpuimage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.content.Context;

public class GPUImage {
    public final Context context;
    public GPUImageRenderer renderer;
    public GPUImageFilter filter;

    public GPUImage(Context context) {
        this.context = context;
        this.filter = new GPUImageFilter();
        this.renderer = new GPUImageRenderer(filter);
    }
}
