// Stand-in for the Google Mobile Ads SDK's parcel of an ad request for the loader service.
package c.d.b.a.e.a;

import android.content.Context;

public final class sj2 {

    private sj2() {
    }

    public static sj2 a(Context context, zm2 request) {
        return new sj2();
    }
}
