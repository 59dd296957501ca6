// Stand-in for the GPU hue filter (no GPU under Robolectric): keeps its setting, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHueFilter extends GPUImageFilter {
    public final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }
}
