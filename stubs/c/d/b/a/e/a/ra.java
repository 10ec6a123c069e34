// Stand-in for the Google Mobile Ads SDK's mediation start-up: no ad network here; it does nothing.
package c.d.b.a.e.a;

import android.content.Context;

public final class ra {
    public static ra a;

    public void a(Context context, String appId) {
    }
}
