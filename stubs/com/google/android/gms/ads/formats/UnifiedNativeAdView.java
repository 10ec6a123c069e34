// Stand-in for the Google Mobile Ads SDK class UnifiedNativeAdView: the layout view that holds a
// native ad (root of ad_unified). No ad network here, so no ad ever reaches it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad is ignored here, unlike the SDK.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
