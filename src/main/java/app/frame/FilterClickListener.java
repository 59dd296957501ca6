/*
 * Handles a tap on one cell of the effect list. It scrolls the list to bring neighbours into view
 * near the edges and records the chosen position in ImageUtils.selectedPosition. It then builds a
 * filter for that cell's effect name and hands it to the on-screen renderer. Finally it renders
 * the source bitmap through a separate offscreen renderer and shows the result, or shows the plain
 * source for position 0. The static helpers drive the PixelBuffer's EGL context directly, and
 * drawing only happens when the current thread's name equals buffer.threadOwner. The list is
 * refreshed at the end in every case.
 */
package app.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.DeleteImageTask;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.SetFilterTask;
import jp.co.cyberagent.android.gpuimage.SetImageBitmapTask;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Extras.Zoonimageview;
import ixlerex.republicdayphotoframe.R;

/**
 * Handles a tap on one entry of effectNames: stores a new gpuImage.filter for that name, hands it to
 * gpuImage.renderer, then redraws sourceBitmap through it offscreen and shows the result.
 */
public class FilterClickListener implements View.OnClickListener {
    /**
     * Index into effectNames and the adapter position this listener was created for.
     */
    public final int position;
    /**
     * Adapter whose activity holds the GPUImage, the source bitmap, the zoom image view and the
     * effect list this listener reads and updates.
     */
    public final MainActivity.EffectAdapter host;

    public FilterClickListener(MainActivity.EffectAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A tap on the first two or last two visible cells calls smoothScrollToPosition with the
        // neighbouring position. Position 0 has no left neighbour, so it is skipped.
        int first = host.activity.layoutManager.findFirstVisibleItemPosition();
        int last = host.activity.layoutManager.findLastVisibleItemPosition();
        // Worked case: with first = 3 and last = 8, tapping 4 scrolls to 3, tapping 7 scrolls to
        // 8, and tapping 5 scrolls nowhere.
        if (position == first || position == first + 1) {
            if (position != 0) {
                host.activity.filterRecycler.smoothScrollToPosition(position - 1);
            }
        } else if(position == last || position == last - 1) {
            host.activity.filterRecycler.smoothScrollToPosition(position + 1);
        }
        // Kept in a static field, so the choice outlives this listener; it is set before the list
        // refresh at the end of this method.
        ImageUtils.selectedPosition = position;
        // A name with no case leaves gpuImage.filter as it was. Every case assigns the filter first
        // and then passes it to renderer.runOnDraw wrapped in a SetFilterTask.
        switch (host.activity.effectNames[position]) {
            case "Gamma":
                host.activity.gpuImage.filter = new GPUImageGammaFilter(host.activity.filterStrength);

                // runOnDraw only queues the task; the on-screen renderer applies the filter when
                // it next draws a frame.
                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Blur":
                host.activity.gpuImage.filter = new GPUImageGaussianBlurFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Gray":
                host.activity.gpuImage.filter = new GPUImageGrayscaleFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Exposure":
                // Derived from filterStrength. A value of 4 gives 1 here and 40 for Hue.
                host.activity.gpuImage.filter = new GPUImageExposureFilter(host.activity.filterStrength / 4);

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Hue":
                host.activity.gpuImage.filter = new GPUImageHueFilter(host.activity.filterStrength * 10);

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Vignette":
                // Both point coordinates use the same quarter of filterStrength as Exposure.
                host.activity.gpuImage.filter = new GPUImageVignetteFilter(new PointF(host.activity.filterStrength / 4, host.activity.filterStrength / 4), new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Sepia":
                host.activity.gpuImage.filter = new GPUImageSepiaToneFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Red":
                // Raises the red channel by a factor of 1.2 and leaves the other two at 1.0; Green
                // and Blue follow the same pattern on their own channel.
                host.activity.gpuImage.filter = new GPUImageRGBFilter(1.2f, 1.0f, 1.0f);

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Green":
                host.activity.gpuImage.filter = new GPUImageRGBFilter(1.0f, 1.2f, 1.0f);

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Blue":
                host.activity.gpuImage.filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.2f);

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Sketch":
                host.activity.gpuImage.filter = new GPUImageSketchFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Invert":
                host.activity.gpuImage.filter = new GPUImageColorInvertFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Mono":
                host.activity.gpuImage.filter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Sharpen":
                GPUImageSharpenFilter sharpen = new GPUImageSharpenFilter();
                // sharpness and the setFloat call are given the same 2.0, so change both together.
                sharpen.sharpness = 2.0f;
                sharpen.setFloat(sharpen.sharpnessLocation, 2.0f);
                host.activity.gpuImage.filter = sharpen;

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Emboss":
                host.activity.gpuImage.filter = new GPUImageEmbossFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Haze":
                host.activity.gpuImage.filter = new GPUImageHazeFilter();

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
            case "Lookup":
                GPUImageTwoInputFilter lookup = new GPUImageLookupFilter();
                // The decoded drawable becomes the filter's second input texture, and it is
                // decoded again on every tap of this cell.
                lookup.setBitmap(BitmapFactory.decodeResource(host.activity.getResources(), R.drawable.lookup_amatorka));
                host.activity.gpuImage.filter = lookup;

                host.activity.gpuImage.renderer.runOnDraw(new SetFilterTask(host.activity.gpuImage.renderer, host.activity.gpuImage.filter));
                break;
        }
        // Position 0 shows the unfiltered source without offscreen rendering, although the switch
        // above may already have set a filter for its name.
        if (position == 0) {
            if (host.activity.sourceBitmap != null) {
                host.activity.touchImageView.setImageBt(host.activity.sourceBitmap);
            }

        } else {
            // Builds a separate renderer from the current filter, copies the flips from the
            // on-screen renderer, and sizes the pixel buffer to the source bitmap.
            Bitmap sourceBitmap = host.activity.sourceBitmap;
            // With no source bitmap, nothing is drawn, but the filter chosen above stays set and
            // the list is still refreshed.
            if (sourceBitmap != null) {
                Zoonimageview imageView = host.activity.touchImageView;
                GPUImage gpuImage = host.activity.gpuImage;
                // The offscreen renderer shares the very filter object the on-screen renderer
                // uses.
                GPUImageRenderer newGpu = new GPUImageRenderer(gpuImage.filter);
                setOrigin(newGpu, gpuImage.renderer);
                // The output has the source's pixel size: a 1080×1920 source yields a 1080×1920
                // bitmap.
                PixelBuffer buffer = new PixelBuffer(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                // The surface must be set up before getImage draws, otherwise onDrawFrame runs
                // against an uninitialised renderer.
                setRenderer(buffer, newGpu);
                Bitmap bitmap = getImage(newGpu, buffer, sourceBitmap);
                // The shared filter is destroyed only after its output has been read back, and it
                // is then handed back to the on-screen renderer below.
                gpuImage.filter.destroy();
                // The texture deletion is only queued; the two frames below run it while this
                // context is still current, before destroy tears the context down.
                newGpu.runOnDraw(new DeleteImageTask(newGpu));
                buffer.renderer.onDrawFrame(buffer.gl10);
                buffer.renderer.onDrawFrame(buffer.gl10);
                // After this the buffer's EGL display, surface and context are gone, so the buffer
                // cannot be drawn to again.
                destroy(buffer);
                // put the current filter back on the on-screen renderer
                gpuImage.renderer.runOnDraw(new SetFilterTask(gpuImage.renderer, gpuImage.filter));
                imageView.setImageBt(bitmap);
            }
        }
        // Rebinds every cell, on both branches, after the selection and filter have changed.
        host.notifyDataSetChanged();
    }

    /**
     * The image is queued before drawing, so it is set when renderPixelBuffer draws its frames.
     */
    private Bitmap getImage(GPUImageRenderer gpu, PixelBuffer buffer, Bitmap bitmap) {
        gpu.runOnDraw(new SetImageBitmapTask(gpu, bitmap, false));
        return renderPixelBuffer(buffer);
    }

    /**
     * scaleType is assigned after adjustImageScaling runs, so that still sees the previous one.
     */
    private void setOrigin(GPUImageRenderer newGpu, GPUImageRenderer origin) {
        // Only the two flip flags come from the on-screen renderer; rotation is always set to 1
        // regardless of its value there.
        newGpu.flipHorizontal = origin.flipHorizontal;
        newGpu.flipVertical = origin.flipVertical;
        newGpu.rotation = 1;
        newGpu.adjustImageScaling();
        newGpu.scaleType = 2;
    }

    /**
     * Surface setup only happens on the thread named buffer.threadOwner. On any other thread the
     * renderer is still assigned but never initialised.
     */
    private static void setRenderer(PixelBuffer buffer, GPUImageRenderer renderer) {
        // Assigned before the thread check, so renderPixelBuffer's null check passes even when
        // surface setup was skipped.
        buffer.renderer = renderer;
        if (!Thread.currentThread().getName().equals(buffer.threadOwner)) {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
        } else {
            buffer.renderer.onSurfaceCreated(buffer.gl10, buffer.eglConfig);
            buffer.renderer.onSurfaceChanged(buffer.gl10, buffer.width, buffer.height);
        }
    }

    private static Bitmap renderPixelBuffer(PixelBuffer buffer) {
        if (buffer.renderer == null) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
            return null;
        }
        if (!Thread.currentThread().getName().equals(buffer.threadOwner)) {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
            return null;
        }
        // Each onDrawFrame first runs whatever runOnDraw queued, so the image queued in getImage
        // is in place before the pixels are read.
        buffer.renderer.onDrawFrame(buffer.gl10);
        buffer.renderer.onDrawFrame(buffer.gl10);
        // For a 1000×1000 buffer this is 1,000,000 ints, allocated twice (read buffer and flipped
        // copy), about 4 MB each.
        int size = buffer.width * buffer.height;
        int[] flipped = new int[size];
        IntBuffer pixels = IntBuffer.allocate(size);
        buffer.gl10.glReadPixels(0, 0, buffer.width, buffer.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        // array() works here because IntBuffer.allocate gives a heap buffer backed by an int
        // array.
        int[] read = pixels.array();
        // GL rows come bottom-up; flip them vertically
        for (int row = 0; row < buffer.height; row++) {
            for (int col = 0; col < buffer.width; col++) {
                // GL row r lands on row height-r-1. With height 3, row 0 becomes row 2.
                flipped[(buffer.height - row - 1) * buffer.width + col] = read[buffer.width * row + col];
            }
        }
        // buffer.bitmap is replaced on every call, and the returned bitmap is that same object.
        buffer.bitmap = Bitmap.createBitmap(buffer.width, buffer.height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer copies the bytes unchanged, so the RGBA byte order written by
        // glReadPixels is kept.
        buffer.bitmap.copyPixelsFromBuffer(IntBuffer.wrap(flipped));
        return buffer.bitmap;
    }

    /**
     * Unbinds the context from the thread first, then destroys the surface and the context, then
     * terminates the display; the context must not be current when it is destroyed.
     */
    private static void destroy(PixelBuffer buffer) {
        EGL10 egl = buffer.egl10;
        EGLDisplay display = buffer.eglDisplay;
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
        egl.eglMakeCurrent(display, noSurface, noSurface, EGL10.EGL_NO_CONTEXT);
        buffer.egl10.eglDestroySurface(buffer.eglDisplay, buffer.eglSurface);
        buffer.egl10.eglDestroyContext(buffer.eglDisplay, buffer.eglContext);
        buffer.egl10.eglTerminate(buffer.eglDisplay);
    }
}
