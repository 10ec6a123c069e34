// Stand-in for the Facebook Audience Network class NativeAdBase: holds the load config type.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    /**
     * What a load answers: the listener.
     */
    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
