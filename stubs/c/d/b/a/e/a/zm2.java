// Stand-in for the Google Mobile Ads SDK's ad request built from a ym2: no ad network here; it
// carries nothing.
package c.d.b.a.e.a;

public final class zm2 {

    public zm2(ym2 builder) {
    }
}
