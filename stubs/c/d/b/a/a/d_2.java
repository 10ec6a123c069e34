// Stand-in for the Google Mobile Ads SDK native ad loader (Home's native ad): no ad network here;
// its loader service delivers nothing.
package c.d.b.a.a;

import android.content.Context;

import c.d.b.a.e.a.cl2;

public class d_2 {
    public final Context a;
    public final cl2.Loader b;

    public d_2(Context context, cl2.Loader loader) {
        this.a = context;
        this.b = loader;
    }
}
