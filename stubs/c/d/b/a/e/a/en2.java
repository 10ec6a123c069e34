// Stand-in for the Google Mobile Ads SDK's start-up callback: no ad network here, so it is never
// called.
package c.d.b.a.e.a;

import android.content.Context;

public final class en2 {

    public en2(cn2 settingManager, Context context) {
    }
}
