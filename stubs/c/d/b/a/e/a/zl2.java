// Stand-in for the Google Mobile Ads SDK service that Splash starts: no ad network here; every
// call does nothing.
package c.d.b.a.e.a;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class zl2 {

    public void O4(ya adapterCreator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
    }

    public void D6(String appId, IObjectWrapper callback) throws RemoteException {
    }
}
