// Stand-in for the Facebook Audience Network class InterstitialAd: no ad network here; loadAd()
// answers the listener with onError, posted on the main thread, and the ad is never shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
        final InterstitialAdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onError(this, new AdError()));
        }
    }

    public void show() {
    }

    /**
     * build() sets the chosen listener on this ad, for the loadAd() that follows.
     */
    public class LoadConfigBuilder {
        private InterstitialAdListener chosen;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            chosen = listener;
            return this;
        }

        /**
         * Returns void here; the Audience Network build() returns the config loadAd takes.
         */
        public void build() {
            listener = chosen;
        }
    }
}
