// Stand-in for the GL driver behind PixelBuffer's offscreen surface (no GL under Robolectric): the handler of
// a java.lang.reflect.Proxy GL10 holding one width x height framebuffer, top row first, each int a
// pixel in the byte layout Bitmap.copyPixelsToBuffer gives. glTexImage2D keeps the pixels as the
// texture, glDrawArrays copies the texture onto the framebuffer, glClear zeroes it, and glReadPixels
// writes it out in GL order (bottom row first). Every other call does nothing and answers 0/false/null.
package jp.co.cyberagent.android.gpuimage;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

final class GlFrameBuffer implements InvocationHandler {
    private final int width;
    private final int height;
    private final int[] frame;
    private int[] texture;
    private int textureWidth;
    private int textureHeight;

    private GlFrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        this.frame = new int[width * height];
    }

    static GL10 create(int width, int height) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                new GlFrameBuffer(width, height));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glClear":
                if (((int) args[0] & GL10.GL_COLOR_BUFFER_BIT) != 0) {
                    Arrays.fill(frame, 0);
                }
                return null;
            case "glTexImage2D":
                textureWidth = (int) args[3];
                textureHeight = (int) args[4];
                texture = new int[textureWidth * textureHeight];
                ints((Buffer) args[8]).get(texture);
                return null;
            case "glDrawArrays":
                for (int row = 0; texture != null && row < Math.min(height, textureHeight); row++) {
                    System.arraycopy(texture, row * textureWidth, frame, row * width, Math.min(width, textureWidth));
                }
                return null;
            case "glReadPixels":
                read((int) args[0], (int) args[1], (int) args[2], (int) args[3], ints((Buffer) args[6]));
                return null;
            default:
                return answerNothing(proxy, method, args);
        }
    }

    /** GL row r counts from the bottom, so it is framebuffer row height - 1 - r; outside pixels read 0. */
    private void read(int x, int y, int w, int h, IntBuffer out) {
        for (int r = y; r < y + h; r++) {
            for (int col = x; col < x + w; col++) {
                boolean inside = r >= 0 && r < height && col >= 0 && col < width;
                out.put(inside ? frame[(height - 1 - r) * width + col] : 0);
            }
        }
    }

    /** An int view of a pixel buffer from its current position; a ByteBuffer is read in native order. */
    private static IntBuffer ints(Buffer buffer) {
        if (buffer instanceof IntBuffer) {
            return ((IntBuffer) buffer).duplicate();
        }
        return ((ByteBuffer) buffer).duplicate().order(ByteOrder.nativeOrder()).asIntBuffer();
    }

    /** Answers a call with nothing: false, 0 or null as the return type needs. */
    static Object answerNothing(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "stand-in " + proxy.getClass().getInterfaces()[0].getSimpleName();
            default:
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }
}
