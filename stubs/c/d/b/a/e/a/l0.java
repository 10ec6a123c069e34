// Stand-in for the Google Mobile Ads SDK's feature flags: no ad network here; the flags keep
// fixed values.
package c.d.b.a.e.a;

import android.content.Context;

public final class l0 {
    /**
     * Read by Splash's start-up block; true skips its "initialization unavailable" branch.
     */
    public static final y<Boolean> R2 = new y<>(Boolean.TRUE);

    public static void a(Context context) {
    }
}
