// Stand-in for the Google Mobile Ads SDK service that Splash starts: no ad network here; every
// call does nothing.
package c.d.b.a.e.a;

import c.d.b.a.c.a_2;

public final class zl2 {

    public void O4(ya adapterCreator) {
    }

    public void initialize() {
    }

    public void D6(String appId, a_2 callback) {
    }
}
