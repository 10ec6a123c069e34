// Stand-in for the Google Play services wrapper of an object handed across a binder.
package com.google.android.gms.dynamic;

import android.os.IBinder;

public interface IObjectWrapper {

    final class Stub {

        /**
         * Wraps the binder read from a parcel; a null binder gives null.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            return binder == null ? null : new ObjectWrapper<>(binder);
        }
    }
}
