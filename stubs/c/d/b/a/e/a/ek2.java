// Stand-in for the Google Mobile Ads SDK's client factory: no ad network here; it holds nothing.
package c.d.b.a.e.a;

public final class ek2 {
}
