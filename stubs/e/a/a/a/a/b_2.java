// Stand-in for the GPU image library's entry object (no GPU or EGL under Robolectric): holds the
// on-screen renderer a and the current filter b, which starts as a plain pass-through filter.
package e.a.a.a.a;

import android.content.Context;

public class b_2 {
    public final Context context;
    public t a;
    public k b;

    public b_2(Context context) {
        this.context = context;
        this.b = new k();
        this.a = new t(b);
    }
}
