// Stand-in for the Google Play services argument check that the Mobile Ads SDK calls.
package com.google.android.gms.common.internal;

public final class Preconditions {

    /**
     * Returns the reference, or throws a NullPointerException with the message when it is null.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
