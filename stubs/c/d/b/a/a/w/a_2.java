// Stand-in for the Google Mobile Ads SDK internal logger: writes to the Android log.
package c.d.b.a.a.w;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "Ads";

    public static void Y1(String message) {
        Log.w(TAG, message);
    }

    public static void O1(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void K1(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
