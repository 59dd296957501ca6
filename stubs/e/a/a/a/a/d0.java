// Stand-in for the GPU library's offscreen pixel buffer (no EGL or GL under Robolectric): e is an
// EGL10 and k a GL10, both java.lang.reflect.Proxy instances. The EGL10 answers every call with
// false/null/0; the GL10 (GlFrameBuffer) holds a b x c framebuffer and does the pixel work.
// f, h, i, j stay null: there is no display, config, context or surface. l names the owning thread.
// Note: creating the EGL10 proxy initializes the EGL10 interface (the JDK's proxy class loads it), so,
// like FilterClickListener.destroy, it needs the test-side host classes com.google.android.gles_jni.
// EGLImpl and EGLContextImpl under Robolectric.
package e.a.a.a.a;

import android.graphics.Bitmap;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class d0 {
    public t a;
    public int b;
    public int c;
    public Bitmap d;
    public EGL10 e;
    public EGLDisplay f;
    public EGLConfig h;
    public EGLContext i;
    public EGLSurface j;
    public GL10 k;
    public String l;

    public d0(int width, int height) {
        b = width;
        c = height;
        e = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
                GlFrameBuffer::answerNothing);
        k = GlFrameBuffer.create(width, height);
        l = Thread.currentThread().getName();
    }
}
