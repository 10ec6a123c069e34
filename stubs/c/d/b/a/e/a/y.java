// Stand-in for one Google Mobile Ads SDK feature flag: a fixed value.
package c.d.b.a.e.a;

public final class y<T> {
    final T value;

    y(T value) {
        this.value = value;
    }
}
