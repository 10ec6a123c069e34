// Stand-in for the Google Play services wrapper of a local object (see IObjectWrapper).
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> implements IObjectWrapper {

    /**
     * The object is dropped; nothing can unwrap it.
     */
    public ObjectWrapper(T object) {
    }
}
