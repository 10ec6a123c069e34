// Stand-in for the Google Mobile Ads SDK's native ad (a c.d.b.a.a.u.k): no ad network here, so
// none is ever made.
package c.d.b.a.e.a;

import c.d.b.a.a.u.k;

public final class e5 extends k {
    public final Engine a = new Engine();

    /**
     * The SDK side of the ad; destroy() lets it go.
     */
    public static final class Engine {

        public void destroy() {
        }
    }
}
