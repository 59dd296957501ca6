// Stand-in for the GPU RGB channel filter (no GPU under Robolectric): keeps its settings, applies nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageRGBFilter extends GPUImageFilter {
    public final float red;
    public final float green;
    public final float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
