// Stand-in for the Google Mobile Ads SDK's start-up status kept when start-up is unavailable.
package c.d.b.a.e.a;

public final class fn2 {

    public fn2(cn2 settingManager) {
    }
}
