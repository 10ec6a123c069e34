// Stand-in for the Google Mobile Ads SDK native ad (UnifiedNativeAd) and its loaded-callback:
// no ad network here, so no native ad is ever made or handed to a listener.
package c.d.b.a.a.u;

public abstract class k {

    /**
     * Receives a loaded native ad.
     */
    public interface a_2 {
        void m(k nativeAd);
    }
}
