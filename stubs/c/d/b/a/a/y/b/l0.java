// Stand-in for the Google Mobile Ads SDK internal argument check.
package c.d.b.a.a.y.b;

public final class l0 {

    /**
     * Returns the reference, or throws a NullPointerException with the message when it is null.
     */
    public static <T> T g(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
