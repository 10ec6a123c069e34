/*
 * Receiver for phone-state and media-button broadcasts that drives the incoming-call screen. It
 * reads the "flash", "inCall", "laststate" and "checkAllConService" preferences and the call state
 * extra. On RINGING it sets the static PhotoCallscreen_HomeActivity.ringing, optionally starts a
 * camera-flash toggle loop, and starts CallerService. On IDLE or OFFHOOK it clears the flag,
 * releases the camera through AppUtils and stops CallerService. The previous state is persisted
 * under "laststate", so each broadcast can tell a ring that starts a call from one that arrives
 * while a call is active. Flash state lives in AppUtils statics shared with the runnable. With
 * "checkAllConService" on, every call is handled. With it off, only numbers stored as keys in the
 * "VideoSave" preferences are handled.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.settings.PrefsEditor;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;

import java.util.Map;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Rebuilt on each onReceive; reads go through prefs and writes through editor, committed
     * immediately.
     */
    public PrefsEditor appPrefs;
    /**
     * Static, so the value outlives this receiver instance. It is set from the extras at the start
     * of each broadcast and re-read on ringing, and stays null when the extra is absent.
     */
    public static String incomingNumber;
    /**
     * Working copy of the "laststate" preference. It is loaded per broadcast and written back
     * after each handled state.
     */
    public String lastState;
    /**
     * On API 23 and up, hasPermissions must report every one of these granted before any call
     * state is acted on.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA
    };
    /**
     * Both are created only when "inCall" is enabled; startFlashing depends on them being set
     * earlier in the same onReceive.
     */
    public Runnable runnable;
    public Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Media-button broadcasts carry the key event extra; the volume handling below does not
        // return, so the rest of onReceive still runs for them.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Log.i("Volume_Key", " : " + event);
            {

                // A volume-up or volume-down key sets the music stream to 0 with no UI flags. Processing then
                // falls through to the phone-state code below.
                if (KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()) {
                    Log.i("Volume_Key", " Up : ");

                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                if (KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode()) {
                    Log.i("Volume_Key", " Down : ");

                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }

        }

        // Everything below sits in one catch-all. A broadcast with no extras makes bundle null, so
        // getString throws and the broadcast is dropped; the catch logs why.
        try {

            Bundle bundle = intent.getExtras();
            // This write happens before the "inCall" check, so the static number is updated even
            // when call handling is disabled.
            incomingNumber = bundle.getString("incoming_number");

            appPrefs = new PrefsEditor(context);
            boolean flashEnabled = appPrefs.prefs.getBoolean("flash",
                    false);
            appPrefs.prefs.getBoolean(
                    "vibrate", false);
            // "default" is used when nothing is stored. Because it is not OFFHOOK, the first
            // RINGING ever seen is acted on.
            lastState = appPrefs.prefs.getString("laststate",
                    "default");
            // Defaults to true; when stored false, nothing after this point runs.
            boolean isCallEnabled = appPrefs.prefs.getBoolean("inCall", true);
            if (isCallEnabled) {
                // ringing is reset on every broadcast before the state checks. The flash loop runs
                // only while a RINGING branch has set it true.
                PhotoCallscreen_HomeActivity.ringing = false;

                // A Handler built without a Looper argument posts to the looper of the thread
                // calling onReceive, so the flash ticks run on that thread.
                handler = new Handler();
                // Toggles the flashlight every 300 ms while the flag stays set
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (PhotoCallscreen_HomeActivity.ringing) {
                            if (AppUtils.flashOn) {
                                if (AppUtils.flashOn) {
                                    try {
                                        Log.i("FlashLight", " :Flash Helper :  Off");
                                        // The camera is opened through AppUtils only when either
                                        // static is missing, so a released camera is reopened on
                                        // the next tick.
                                        if (AppUtils.camera == null || AppUtils.cameraParameters == null) {
                                            AppUtils.openCamera();
                                        }
                                        // Fresh parameters are read each tick so the flash mode
                                        // change applies to the camera's current settings.
                                        AppUtils.cameraParameters = AppUtils.camera.getParameters();
                                        AppUtils.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                        AppUtils.camera.setParameters(AppUtils.cameraParameters);
                                        AppUtils.camera.stopPreview();
                                        AppUtils.flashOn = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.i("FlashLight", " : OffFlash");
                            } else {
                                if (!AppUtils.flashOn) {
                                    try {
                                        Log.i("FlashLight", " :Flash Helper :  On");
                                        if (AppUtils.camera == null || AppUtils.cameraParameters == null) {
                                            AppUtils.openCamera();
                                        }
                                        AppUtils.cameraParameters = AppUtils.camera.getParameters();
                                        AppUtils.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                        AppUtils.camera.setParameters(AppUtils.cameraParameters);
                                        AppUtils.camera.startPreview();
                                        // flashOn records the new state, so the next tick takes
                                        // the other branch. Ticks at 0, 300 and 600 ms give on,
                                        // off, on.
                                        AppUtils.flashOn = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                Log.i("FlashLight", " : OnFlash");
                            }
                            // The loop re-posts itself only from this branch; it stops as soon as
                            // a tick sees ringing false.
                            handler.postDelayed(this, 300);
                        } else {
                            // Once ringing is false, this clears every pending post on the
                            // handler. Toggling therefore stops within 300 ms of an idle or
                            // off-hook broadcast.
                            handler.removeCallbacks(runnable);
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                };

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The state string is compared against TelephonyManager's IDLE, RINGING and
                    // OFFHOOK constants; any other value falls through all branches unchanged.
                    String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

                    // Defaults to true, meaning all callers are handled in this first pass.
                    boolean checkAllConService = appPrefs.prefs.getBoolean("checkAllConService", true);
                    Log.i("checkAllConService", " : " + checkAllConService);


                    if (checkAllConService) {
                        // On API 23+, states are acted on only when overlays may be drawn, the
                        // notification listener is enabled and every entry in requiredPermissions
                        // is granted. A null state, as on a media-button broadcast, does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean canDrawOverlays = Settings.canDrawOverlays(context);
                            boolean listenerEnabled = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
                            boolean permissions = hasPermissions(context, requiredPermissions);
                            if (canDrawOverlays && listenerEnabled && permissions && stateStr != null) {
                                // IDLE: clearing ringing makes the next flash tick stop. The
                                // stored state, camera and service are then reset for the next
                                // call.
                                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                                    // A ring arriving while the stored state is OFFHOOK, as on a
                                    // second call during an active one, does not start the flash
                                    // or the service. For example, laststate IDLE with state
                                    // RINGING sets ringing, starts the flash if enabled, starts
                                    // CallerService and stores RINGING. Laststate OFFHOOK with
                                    // state RINGING only stores RINGING.
                                    if (!lastState
                                            .equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                        PhotoCallscreen_HomeActivity.ringing = true;
                                        if (flashEnabled) {
                                            startFlashing();

                                        }
                                        // The number is read again from this broadcast's extras so
                                        // CallerService sees the ringing caller's number.
                                        incomingNumber = intent.getExtras().getString("incoming_number");
                                        context.startService(new Intent(context, CallerService.class).addFlags(Service.START_FLAG_REDELIVERY));
                                    }
                                    lastState = TelephonyManager.EXTRA_STATE_RINGING;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));

                                }
                            }

                        } else {
                            // Below API 23 permissions are granted at install, so only a null
                            // state stops handling here.
                            if (stateStr != null) {
                                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                                    if (!lastState
                                            .equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                        PhotoCallscreen_HomeActivity.ringing = true;
                                        if (flashEnabled) {
                                            startFlashing();

                                        }
                                        incomingNumber = intent.getExtras().getString("incoming_number");
                                        context.startService(new Intent(context, CallerService.class).addFlags(Service.START_FLAG_REDELIVERY));
                                    }
                                    lastState = TelephonyManager.EXTRA_STATE_RINGING;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();

                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));
                                }
                            }
                        }
                    }


                    // Second pass, for numbers set one by one: with "checkAllConService" on, the
                    // first pass has already handled the call, so it runs only when that is off.
                    // The same state handling repeats for any "VideoSave" entry whose key equals
                    // incomingNumber. A null incomingNumber matches no key.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("VideoSave",
                            Context.MODE_PRIVATE);

                    // Every stored entry is logged. getValue().toString() requires non-null
                    // values, which SharedPreferences entries are.
                    Map<String, ?> allEntries = sharedPreferences.getAll();
                    for (Map.Entry<String, ?> entryy : allEntries.entrySet()) {
                        Log.i("D-K-SharedPreferences", ": " + entryy.getKey() + " : " + entryy.getValue()
                                .toString());
                        Log.i("D-K-SharedPreferences", " : " + incomingNumber);

                        // Key equality is exact string comparison, so a stored number must match
                        // the broadcast's incoming_number text character for character.
                        if (!checkAllConService && entryy.getKey()
                                .equals(incomingNumber)) {
                            Log.i("D-K-SharedPreferences", "D_K");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                boolean canDrawOverlays = Settings.canDrawOverlays(context);
                                boolean listenerEnabled = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
                                boolean permissions = hasPermissions(context, requiredPermissions);
                                // continue skips only this entry; later entries are still checked
                                // against the same conditions.
                                if (!canDrawOverlays || !listenerEnabled || !permissions || stateStr == null) {
                                    continue;
                                }
                                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                                    if (!lastState
                                            .equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                        PhotoCallscreen_HomeActivity.ringing = true;
                                        if (flashEnabled) {
                                            startFlashing();

                                        }
                                        incomingNumber = intent.getExtras().getString("incoming_number");
                                        context.startService(new Intent(context, CallerService.class).addFlags(Service.START_FLAG_REDELIVERY));
                                    }
                                    lastState = TelephonyManager.EXTRA_STATE_RINGING;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));

                                }

                            } else {
                                // Below API 23 only a missing state skips the entry.
                                if (stateStr == null) {
                                    continue;
                                }
                                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_IDLE;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                                    if (!lastState
                                            .equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                        PhotoCallscreen_HomeActivity.ringing = true;
                                        if (flashEnabled) {
                                            startFlashing();

                                        }
                                        incomingNumber = intent.getExtras().getString("incoming_number");
                                        context.startService(new Intent(context, CallerService.class).addFlags(Service.START_FLAG_REDELIVERY));
                                    }
                                    lastState = TelephonyManager.EXTRA_STATE_RINGING;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();
                                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                                    PhotoCallscreen_HomeActivity.ringing = false;
                                    lastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                                    appPrefs.editor.putString("laststate", lastState);
                                    appPrefs.editor.commit();

                                    AppUtils.releaseCamera();
                                    Intent in = new Intent(context,
                                            CallerService.class);
                                    context.stopService(in.addFlags(Service.START_FLAG_REDELIVERY));
                                }
                            }
                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false at the first permission not granted and true when all are granted. A null or
     * empty array also gives true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * A zero delay still queues the first toggle to run on the handler's next pass rather than
     * inside this call.
     */
    public void startFlashing() {
        handler.postDelayed(runnable, 0);
    }
}
