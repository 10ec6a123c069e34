// Stand-in for the Google Mobile Ads SDK's start-up settings manager (Splash's start-up block):
// no ad network here; starting it does nothing.
package c.d.b.a.e.a;

import android.content.Context;

public final class cn2 {
    private static final cn2 instance = new cn2();

    /**
     * Lock around the start-up block.
     */
    public final Object c_4 = new Object();
    /**
     * Start-up begun / finished.
     */
    public boolean e;
    public boolean f;
    /**
     * The SDK service, set by b(Context).
     */
    public zl2 d;
    public fn2 i;

    public static cn2 c() {
        return instance;
    }

    public void b(Context context) {
        if (d == null) {
            d = new zl2();
        }
    }

    /**
     * The SDK's version text; there is no SDK here.
     */
    public String a() {
        return "";
    }
}
