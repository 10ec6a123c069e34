// Stand-in for the Google Mobile Ads SDK's mediation adapter creator: no ad network here; it holds
// nothing.
package c.d.b.a.e.a;

public final class ya {
}
