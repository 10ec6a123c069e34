// Stand-in for the Facebook Audience Network class NativeAd: no ad network here; loadAd(config)
// answers the config's listener with onError, posted on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        final NativeAdListener target = config.listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onError(this, new AdError()));
        }
    }

    public static class LoadConfigBuilder {
        private NativeAdListener listener;

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
