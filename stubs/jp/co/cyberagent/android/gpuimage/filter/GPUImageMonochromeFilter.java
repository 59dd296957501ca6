// Stand-in for the GPU monochrome filter (no GPU under Robolectric): keeps its settings, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    public final float intensity;
    public final float[] color;

    public GPUImageMonochromeFilter(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }
}
