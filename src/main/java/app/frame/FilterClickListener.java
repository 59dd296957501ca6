package app.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;

import e.a.a.a.a.a0;
import e.a.a.a.a.b_2;
import e.a.a.a.a.c0;
import e.a.a.a.a.c_2;
import e.a.a.a.a.d0;
import e.a.a.a.a.d_2;
import e.a.a.a.a.e_2;
import e.a.a.a.a.l;
import e.a.a.a.a.m;
import e.a.a.a.a.n;
import e.a.a.a.a.o;
import e.a.a.a.a.p;
import e.a.a.a.a.q;
import e.a.a.a.a.r;
import e.a.a.a.a.s;
import e.a.a.a.a.t;
import e.a.a.a.a.u;
import e.a.a.a.a.v;
import e.a.a.a.a.w;
import e.a.a.a.a.x;
import e.a.a.a.a.y;
import e.a.a.a.a.z;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Extras.Zoonimageview;
import ixlerex.republicdayphotoframe.R;

/**
 * Handles a tap on one entry of effectNames: stores a new cacheHelper.b for that name, hands it to
 * cacheHelper.a, then redraws sourceBitmap through it offscreen and shows the result.
 */
public class FilterClickListener implements View.OnClickListener {
    public final int position;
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
        if (position == first || position == first + 1) {
            if (position != 0) {
                host.activity.filterRecycler.smoothScrollToPosition(position - 1);
            }
        } else if(position == last || position == last - 1) {
            host.activity.filterRecycler.smoothScrollToPosition(position + 1);
        }
        // Stored even when no case below matches the name.
        ImageUtils.selectedPosition = position;
        // A name with no case leaves cacheHelper.b as it was. Every case assigns b first and then
        // passes it to a.d wrapped in u.
        switch (host.activity.effectNames[position]) {
            case "Gamma":
                host.activity.cacheHelper.b = new l(host.activity.defaultShadowRadius);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Blur":
                host.activity.cacheHelper.b = new m();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Gray":
                host.activity.cacheHelper.b = new n();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Exposure":
                // Derived from defaultShadowRadius. A value of 4 gives 1 here and 40 for Hue.
                host.activity.cacheHelper.b = new e_2(host.activity.defaultShadowRadius / 4);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Hue":
                host.activity.cacheHelper.b = new p(host.activity.defaultShadowRadius * 10);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Vignette":
                // Both point coordinates use the same quarter of defaultShadowRadius as Exposure.
                host.activity.cacheHelper.b = new c0(new PointF(host.activity.defaultShadowRadius / 4, host.activity.defaultShadowRadius / 4), new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Sepia":
                host.activity.cacheHelper.b = new x();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Red":
                // Red, Green and Blue differ only in which of the three arguments is 1.2.
                host.activity.cacheHelper.b = new s(1.2f, 1.0f, 1.0f);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Green":
                host.activity.cacheHelper.b = new s(1.0f, 1.2f, 1.0f);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Blue":
                host.activity.cacheHelper.b = new s(1.0f, 1.0f, 1.2f);

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Sketch":
                host.activity.cacheHelper.b = new z();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Invert":
                host.activity.cacheHelper.b = new c_2();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Mono":
                host.activity.cacheHelper.b = new r(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Sharpen":
                y sharpen = new y();
                // l and the k call are given the same 2.0, so change both together.
                sharpen.l = 2.0f;
                sharpen.k(sharpen.k, 2.0f);
                host.activity.cacheHelper.b = sharpen;

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Emboss":
                host.activity.cacheHelper.b = new d_2();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Haze":
                host.activity.cacheHelper.b = new o();

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
            case "Lookup":
                a0 lookup = new q();
                // The lookup resource is decoded again on every tap.
                lookup.l(BitmapFactory.decodeResource(host.activity.getResources(), R.drawable.lookup_amatorka));
                host.activity.cacheHelper.b = lookup;

                host.activity.cacheHelper.a.d(new u(host.activity.cacheHelper.a, host.activity.cacheHelper.b));
                break;
        }
        // Position 0 shows sourceBitmap directly and skips the offscreen render.
        if (position == 0) {
            if (host.activity.sourceBitmap != null) {
                host.activity.touchImageView.setImageBt(host.activity.sourceBitmap);
            }

        } else {
            // Builds a separate t from the current b, copies o and p from the on-screen a, and
            // sizes d0 to the source bitmap.
            Bitmap sourceBitmap = host.activity.sourceBitmap;
            if (sourceBitmap != null) {
                Zoonimageview imageView = host.activity.touchImageView;
                b_2 cacheHelper = host.activity.cacheHelper;
                t newGpu = new t(cacheHelper.b);
                setOrigin(newGpu, cacheHelper.a);
                d0 buffer = new d0(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                setRenderer(buffer, newGpu);
                Bitmap bitmap = getImage(newGpu, buffer, sourceBitmap);
                // These steps run after the pixels are read back. destroy must come last, because
                // buffer can't be drawn on once its EGL context is released.
                cacheHelper.b.a();
                newGpu.d(new v(newGpu));
                buffer.a.onDrawFrame(buffer.k);
                buffer.a.onDrawFrame(buffer.k);
                destroy(buffer);
                // put the current filter back on the on-screen renderer
                cacheHelper.a.d(new u(cacheHelper.a, cacheHelper.b));
                imageView.setImageBt(bitmap);
            }
        }
        // Runs after both branches, even when sourceBitmap is null.
        host.notifyDataSetChanged();
    }

    /**
     * w is queued before drawing, so it runs when renderPixelBuffer draws its frames.
     */
    private Bitmap getImage(t gpu, d0 buffer, Bitmap bitmap) {
        gpu.d(new w(gpu, bitmap, false));
        return renderPixelBuffer(buffer);
    }

    /**
     * q is assigned after b() runs, so b() still sees the previous q.
     */
    private void setOrigin(t newGpu, t origin) {
        newGpu.o = origin.o;
        newGpu.p = origin.p;
        newGpu.n = 1;
        newGpu.b();
        newGpu.q = 2;
    }

    /**
     * Surface setup only happens on the thread named buffer.l. On any other thread the renderer is
     * still assigned but never initialised.
     */
    private static void setRenderer(d0 buffer, t renderer) {
        buffer.a = renderer;
        if (!Thread.currentThread().getName().equals(buffer.l)) {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
        } else {
            buffer.a.onSurfaceCreated(buffer.k, buffer.h);
            buffer.a.onSurfaceChanged(buffer.k, buffer.b, buffer.c);
        }
    }

    /**
     * Returns null when no renderer is set or the caller is not the owning thread. Otherwise it
     * draws two frames before reading.
     */
    private static Bitmap renderPixelBuffer(d0 buffer) {
        if (buffer.a == null) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
            return null;
        }
        if (!Thread.currentThread().getName().equals(buffer.l)) {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
            return null;
        }
        buffer.a.onDrawFrame(buffer.k);
        buffer.a.onDrawFrame(buffer.k);
        // One int per RGBA pixel. For 1080×1920 that is 2,073,600 ints, about 8.3 MB, once for
        // pixels and once more for flipped.
        int size = buffer.b * buffer.c;
        int[] flipped = new int[size];
        IntBuffer pixels = IntBuffer.allocate(size);
        buffer.k.glReadPixels(0, 0, buffer.b, buffer.c, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        int[] read = pixels.array();
        // GL rows come bottom-up; flip them vertically
        for (int row = 0; row < buffer.c; row++) {
            for (int col = 0; col < buffer.b; col++) {
                // GL row r lands on row c-r-1. With height 3, row 0 becomes row 2.
                flipped[(buffer.c - row - 1) * buffer.b + col] = read[buffer.b * row + col];
            }
        }
        // buffer.d is replaced on every call, and the returned bitmap is that same object.
        buffer.d = Bitmap.createBitmap(buffer.b, buffer.c, Bitmap.Config.ARGB_8888);
        buffer.d.copyPixelsFromBuffer(IntBuffer.wrap(flipped));
        return buffer.d;
    }

    /**
     * The context is unbound before the surface and context are destroyed, so EGL releases them
     * now instead of deferring. After terminate, buffer is unusable.
     */
    private static void destroy(d0 buffer) {
        EGL10 egl = buffer.e;
        EGLDisplay display = buffer.f;
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
        egl.eglMakeCurrent(display, noSurface, noSurface, EGL10.EGL_NO_CONTEXT);
        buffer.e.eglDestroySurface(buffer.f, buffer.j);
        buffer.e.eglDestroyContext(buffer.f, buffer.i);
        buffer.e.eglTerminate(buffer.f);
    }
}
