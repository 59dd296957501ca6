// Stand-in for the GPU image renderer (no GPU or EGL under Robolectric): each frame it runs the
// queued tasks in order, clears, and, when it has an image, draws that image UNFILTERED (the filter
// is only held, never applied) scaled to the surface size, through ordinary GL10 calls: the pixels go
// up with glTexImage2D and land on the framebuffer with glDrawArrays. PixelBuffer's GL10 does the pixel work.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;
import java.util.ArrayDeque;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageRenderer implements GLSurfaceView.Renderer {
    public GPUImageFilter filter;
    public Bitmap image;
    /** Rotation, horizontal and vertical flip and scale type: kept, not applied. */
    public int rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public int scaleType;
    public int surfaceWidth;
    public int surfaceHeight;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Recomputes the drawing geometry in the real renderer; here the image always fills the surface. */
    public void adjustImageScaling() {
    }

    /** Queues a task to run on the next frame. */
    public void runOnDraw(Runnable task) {
        synchronized (queue) {
            queue.add(task);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        while (true) {
            Runnable task;
            synchronized (queue) {
                task = queue.poll();
            }
            if (task == null) {
                break;
            }
            task.run();
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        if (image == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        Bitmap frame = image;
        if (frame.getWidth() != surfaceWidth || frame.getHeight() != surfaceHeight) {
            frame = Bitmap.createScaledBitmap(frame, surfaceWidth, surfaceHeight, true);
        }
        if (frame.getConfig() != Bitmap.Config.ARGB_8888) {
            frame = frame.copy(Bitmap.Config.ARGB_8888, false);
        }
        int[] pixels = new int[surfaceWidth * surfaceHeight];
        frame.copyPixelsToBuffer(IntBuffer.wrap(pixels));
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, surfaceWidth, surfaceHeight, 0,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
