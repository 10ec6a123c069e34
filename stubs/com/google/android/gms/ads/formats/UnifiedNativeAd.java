// Stand-in for the Google Mobile Ads SDK native ad (UnifiedNativeAd) and its loaded-callback:
// no ad network here, so no native ad is ever made or handed to a listener.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    /**
     * Receives a loaded native ad.
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
