// Stand-in for the Play library's provider interface: a() hands out a value (ProcessInfoProvider
// wraps one that gives a Context).
package c.d.b.c.a.c;

public interface f0<T> {
    T a();
}
