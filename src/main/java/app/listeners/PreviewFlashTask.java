/*
 * Blinks the camera flash for the preview screen, using activity.adReady as the flash-on state:
 * true switches the mode to "off" and stops preview, false switches to "torch" and starts preview,
 * and each run reposts itself on the activity's handler after 300 ms.
 */
package app.listeners;

import android.util.Log;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_PreviewActivity;

/**
 * flash blink task for the preview activity
 */
public class PreviewFlashTask implements Runnable {

    public final PhotoCallscreen_PreviewActivity activity;

    public PreviewFlashTask(PhotoCallscreen_PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    /**
     * toggles the camera flash and runs again after 300 ms
     */
    @Override
    public void run() {
        String tag = "FlashLight";
        if (activity.adReady) {
            try {
                if (activity.adReady) {
                    Log.i(tag, " :Flash Helper :  Off");
                    if (activity.camera == null || activity.cameraParameters == null) {
                        // The camera and its parameters are set up on demand when either is
                        // missing.
                        activity.initCamera();
                    }
                    activity.cameraParameters = activity.camera.getParameters();
                    activity.cameraParameters.setFlashMode("off");
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.camera.stopPreview();
                    // Set only after all camera calls succeed, so a failure leaves adReady true
                    // and the next run retries turning the flash off.
                    activity.adReady = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(tag, " : OffFlash");
        } else {
            try {
                if (!activity.adReady) {
                    Log.i(tag, " :Flash Helper :  On");
                    if (activity.camera == null || activity.cameraParameters == null) {
                        activity.initCamera();
                    }
                    activity.cameraParameters = activity.camera.getParameters();
                    activity.cameraParameters.setFlashMode("torch");
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.camera.startPreview();
                    activity.adReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(tag, " : OnFlash");
        }
        // Reposted unconditionally, so a failing camera is retried every 300 ms until the task is
        // removed from the handler.
        activity.handler.postDelayed(this, 300);
    }
}
