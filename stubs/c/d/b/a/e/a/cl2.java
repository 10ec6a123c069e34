// Stand-in for the Google Mobile Ads SDK's native ad loader builder (Home): no ad network here;
// the loader it builds delivers nothing, so the listener is never called.
package c.d.b.a.e.a;

import android.os.RemoteException;

public final class cl2 {

    public void p5(p5 listener) throws RemoteException {
    }

    public Loader k4() throws RemoteException {
        return new Loader();
    }

    /**
     * The built loader service (AdLoader's b).
     */
    public static final class Loader {

        public void V0(sj2 request) throws RemoteException {
        }
    }
}
