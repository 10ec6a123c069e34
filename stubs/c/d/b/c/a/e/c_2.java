// Stand-in for the Play in-app review manager: holds the review service (a) and the handler (b)
// that the review flow's result receiver answers on.
package c.d.b.c.a.e;

import android.os.Handler;
import android.os.Looper;

public final class c_2 {
    public final g a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public c_2(g service) {
        this.a = service;
    }
}
