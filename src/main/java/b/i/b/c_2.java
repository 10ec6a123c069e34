package b.i.b;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.io.File;

import app.loading.LoadingDialog;

/**
 * Shared helpers: the camera behind the call flash (o, with its parameters q and torch state p),
 * the loading dialog on screen (r), and the app's folder on external storage.
 */
public class c_2 {
    public static Camera o;
    public static boolean p;
    public static Camera.Parameters q;
    public static Dialog r;

    public static void E() {
        if (o == null) {
            try {
                o = Camera.open();
                q = o.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void y() {
        try {
            // Opens the camera when there is no handle yet, only to switch its flash off. If it
            // cannot be opened, the next line throws and the catch absorbs it.
            if (o == null || q == null) {
                E();
            }
            q = o.getParameters();
            q.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            o.setParameters(q);
            o.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The camera is let go even when switching its flash off failed, and the handles are
        // dropped, so the next E() opens a fresh camera instead of reusing the released one.
        if (o != null) {
            o.release();
        }
        o = null;
        q = null;
        p = false;
    }

    /**
     * Shows a new loading dialog and keeps it in r; one still in r is dismissed first.
     */
    public static void D0(Context context) {
        try {
            if (r != null) {
                r.dismiss();
            }
            r = new LoadingDialog(context).dialog;
            if (r != null) {
                r.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder named after app_name at the root of external storage, as SetRingtoneTask
     * builds it. The folder is not created here.
     */
    public static String H(Context context) {
        return Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name);
    }
}
