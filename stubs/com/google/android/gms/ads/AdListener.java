// Stand-in for the Google Mobile Ads SDK class AdListener: no ad network here, so no ad is ever
// shown and onAdClosed() is never called by the stand-ins.
package com.google.android.gms.ads;

/**
 * Callbacks of an interstitial; a plain instance ignores them.
 */
public class AdListener {

    public void onAdClosed() {
    }
}
