package app.util;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.io.File;

import app.loading.LoadingDialog;

/**
 * Shared helpers: the camera behind the call flash (with its parameters and torch state), the
 * loading dialog on screen, and the app's folder on external storage.
 */
public class AppUtils {
    /**
     * One camera for the whole app. openCamera() does nothing while this holds a handle.
     */
    public static Camera camera;
    public static boolean flashOn;
    public static Camera.Parameters cameraParameters;
    public static Dialog loadingDialog;

    public static void openCamera() {
        if (camera == null) {
            try {
                // If open() throws, camera stays null. If getParameters() throws, the handle is
                // kept with null parameters.
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void releaseCamera() {
        try {
            // Opens the camera when there is no handle yet, only to switch its flash off. If it
            // cannot be opened, the next line throws and the catch absorbs it.
            if (camera == null || cameraParameters == null) {
                openCamera();
            }
            // Read again, since openCamera() may have left the parameters null.
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The camera is let go even when switching its flash off failed, and the handles are
        // dropped, so the next openCamera() opens a fresh camera instead of reusing the released
        // one.
        if (camera != null) {
            camera.release();
        }
        camera = null;
        cameraParameters = null;
        flashOn = false;
    }

    /**
     * Shows a new loading dialog and keeps it in loadingDialog; one still there is dismissed first.
     */
    public static void showLoadingDialog(Context context) {
        try {
            // Dismissing the old dialog first keeps only one on screen and one referenced.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(context).dialog;
            // If LoadingDialog gives no dialog, nothing is shown.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder named after app_name at the root of external storage, as SetRingtoneTask
     * builds it. The folder is not created here.
     */
    public static String getAppFolder(Context context) {
        return Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name);
    }
}
