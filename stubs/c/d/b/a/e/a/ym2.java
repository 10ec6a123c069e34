// Stand-in for the Google Mobile Ads SDK's ad request builder: d is the set of test device ids.
package c.d.b.a.e.a;

import java.util.HashSet;
import java.util.Set;

public final class ym2 {
    public final Set<String> d = new HashSet<>();
}
