/*
 * Blinks the camera flash: each run flips activity.flashOn, setting flash mode "off" and stopping
 * preview when it is true, or "torch" and starting preview when false, then reposts itself on the
 * activity's handler after 300 ms, so it keeps running until removed from that handler.
 */
package app.listeners;

import android.util.Log;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_BackgroundPreviewActivity;

/**
 * flash blink listener
 */
public class FlashBlinkRunnable implements Runnable {

    public final PhotoCallscreen_BackgroundPreviewActivity activity;

    public FlashBlinkRunnable(PhotoCallscreen_BackgroundPreviewActivity backgroundPreviewActivity) {
        activity = backgroundPreviewActivity;
    }

    /**
     * toggles the camera flash and runs again after 300 ms
     */
    @Override
    public void run() {
        String tag = "FlashLight";
        if (activity.flashOn) {
            try {
                if (activity.flashOn) {
                    Log.i(tag, " :Flash Helper :  Off");
                    if (activity.camera == null || activity.cameraParameters == null) {
                        // The camera is set up on demand when either it or its cached parameters
                        // is missing.
                        activity.initCamera();
                    }
                    // Parameters are re-read from the camera each run rather than reusing the
                    // cached object.
                    activity.cameraParameters = activity.camera.getParameters();
                    activity.cameraParameters.setFlashMode("off");
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.camera.stopPreview();
                    // Flipped only after every camera call succeeds; if one throws, flashOn stays
                    // true and the next run tries turning the flash off again.
                    activity.flashOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(tag, " : OffFlash");
        } else {
            try {
                if (!activity.flashOn) {
                    Log.i(tag, " :Flash Helper :  On");
                    if (activity.camera == null || activity.cameraParameters == null) {
                        activity.initCamera();
                    }
                    activity.cameraParameters = activity.camera.getParameters();
                    activity.cameraParameters.setFlashMode("torch");
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.camera.startPreview();
                    activity.flashOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(tag, " : OnFlash");
        }
        // Reposted even after an exception, so a failing camera is retried every 300 ms.
        activity.handler.postDelayed(this, 300);
    }
}
