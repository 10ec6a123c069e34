// Stand-in for the Google Mobile Ads SDK's wrapper of a native ad listener: no ad network here, so
// the listener is never called.
package c.d.b.a.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class p5 {

    public p5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
