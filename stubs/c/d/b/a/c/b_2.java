// Stand-in for the Google Mobile Ads SDK's wrapper of a local object (see a_2).
package c.d.b.a.c;

public final class b_2<T> implements a_2 {

    public b_2(T object) {
    }
}
