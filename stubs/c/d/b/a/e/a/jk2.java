// Stand-in for the Google Mobile Ads SDK's native ad loader request (Home): no ad network here;
// b() gives a loader builder whose loader delivers nothing.
package c.d.b.a.e.a;

import android.content.Context;

public final class jk2 {

    public jk2(ek2 clientFactory, Context context, String adUnitId, ya adapterCreator) {
    }

    public cl2 b(Context context, boolean unused) {
        return new cl2();
    }
}
