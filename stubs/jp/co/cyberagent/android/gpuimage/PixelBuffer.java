// Stand-in for the GPU library's offscreen pixel buffer (no EGL or GL under Robolectric): egl10 and
// gl10 are java.lang.reflect.Proxy instances. The EGL10 answers every call with false/null/0; the
// GL10 (GlFrameBuffer) holds a width x height framebuffer and does the pixel work. eglDisplay,
// eglConfig, eglContext and eglSurface stay null: there is no display, config, context or surface.
// threadOwner names the owning thread.
// Note: creating the EGL10 proxy initializes the EGL10 interface (the JDK's proxy class loads it), so,
// like FilterClickListener.destroy, it needs the test-side host classes com.google.android.gles_jni.
// EGLImpl and EGLContextImpl under Robolectric.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class PixelBuffer {
    public GPUImageRenderer renderer;
    public int width;
    public int height;
    public Bitmap bitmap;
    public EGL10 egl10;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public GL10 gl10;
    public String threadOwner;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        egl10 = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
                GlFrameBuffer::answerNothing);
        gl10 = GlFrameBuffer.create(width, height);
        threadOwner = Thread.currentThread().getName();
    }
}
