// Stand-in for the Google Mobile Ads SDK native ad loader (Home's native ad): no ad network here;
// its loader service delivers nothing.
package com.google.android.gms.ads;

import android.content.Context;

import c.d.b.a.e.a.cl2;

public class AdLoader {
    public final Context a;
    public final cl2.Loader b;

    public AdLoader(Context context, cl2.Loader loader) {
        this.a = context;
        this.b = loader;
    }
}
