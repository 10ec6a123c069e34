// Stand-in for the Google Mobile Ads SDK's native ad loader builder (Home): no ad network here;
// the loader it builds delivers nothing, so the listener is never called.
package c.d.b.a.e.a;

public final class cl2 {

    public void p5(p5 listener) {
    }

    public Loader k4() {
        return new Loader();
    }

    /**
     * The built loader service (c.d.b.a.a.d_2's b).
     */
    public static final class Loader {

        public void V0(sj2 request) {
        }
    }
}
