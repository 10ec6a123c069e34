// Stand-in for the Google Mobile Ads SDK's wrapper of an object handed across a binder.
package c.d.b.a.c;

import android.os.IBinder;

public interface a_2 {

    final class a_3 {

        /**
         * Wraps the binder read from a parcel; a null binder gives null.
         */
        public static a_2 F0(IBinder binder) {
            return binder == null ? null : new b_2<>(binder);
        }
    }
}
