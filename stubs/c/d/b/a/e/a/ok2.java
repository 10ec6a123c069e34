// Stand-in for the Google Mobile Ads SDK's holder of shared parts: the client factory (Home's
// native ad loader) and the flag reader (Splash).
package c.d.b.a.e.a;

public final class ok2 {
    public static final ok2 a = new ok2();

    public final ek2 c = new ek2();
    public final Flags g = new Flags();

    public static final class Flags {

        public <T> T a(y<T> flag) {
            return flag.value;
        }
    }
}
