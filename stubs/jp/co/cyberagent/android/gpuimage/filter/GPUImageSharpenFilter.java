// Stand-in for the GPU sharpen filter (no GPU under Robolectric): sharpnessLocation is the sharpness
// uniform's location; setFloat stands for setting a float uniform, and only records it.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSharpenFilter extends GPUImageFilter {
    public int sharpnessLocation;
    public float sharpness;
    /** The location and value of the last uniform set through setFloat. */
    public int lastLocation = -1;
    public float lastValue;

    public void setFloat(int location, float value) {
        lastLocation = location;
        lastValue = value;
    }
}
