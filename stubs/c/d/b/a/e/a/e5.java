// Stand-in for the Google Mobile Ads SDK's native ad (a UnifiedNativeAd): no ad network here, so
// none is ever made.
package c.d.b.a.e.a;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class e5 extends UnifiedNativeAd {
    public final Engine a = new Engine();

    /**
     * The SDK side of the ad; destroy() lets it go.
     */
    public static final class Engine {

        public void destroy() throws RemoteException {
        }
    }
}
