/*
 * Shows a full-screen preview of an incoming-call screen with the chosen background, then lets the
 * user apply that background to every contact or to picked ones before returning to the home
 * screen. onCreate wires the views, loads the accept and decline images and the background from
 * preferences, and starts the default ringtone. onResume adds vibration and a flash blink when
 * preferences ask for them, and onPause, onBackPressed, onDestroy and finishAndOpenHome stop them
 * again. Applying to all ends in saveBackgroundSettings, which writes videoPath into preferences;
 * choosing contacts goes through the contact list screen, and onActivityResult maps each returned
 * contact id to videoPath. The camera is opened by initCamera on demand and closed by
 * releaseCamera.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import app.listeners.FlashBlinkRunnable;
import app.settings.PrefsEditor;
import app.util.StringHelper;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class PhotoCallscreen_BackgroundPreviewActivity extends AppCompatActivity {

    public ImageView acceptImage;
    /**
     * Tracks whether the back control and the set button are shown; the videoLayout tap handler
     * flips it only when both views' visibility agrees with it.
     */
    public Boolean panelVisible = Boolean.TRUE;
    /**
     * Default decline image, used when the "CallRed" preference is absent; greenPath below plays
     * the same role for accept and "CallGreen".
     */
    public String redPath;
    public ImageView declineImage;
    public MediaPlayer mediaPlayer;
    public PrefsEditor prefsEditor;
    public ImageView backgroundImage;
    public LinearLayout backLayout;
    /**
     * Stays null until initCamera opens it, and releaseCamera sets it back to null after
     * releasing, so null means no camera is held.
     */
    public Camera camera = null;
    public Camera.Parameters cameraParameters;
    public Vibrator vibrator;
    /**
     * A new runnable is made on each onResume; onPause removes pending posts of whichever one is
     * current.
     */
    public Runnable flashRunnable;
    public Handler handler;
    public Animation bounceAnimation;
    public TextView nameText;
    public TextView numberText;
    public View spaceView;
    /**
     * onCreate sets this to 1; only the value 0 makes onActivityResult and saveBackgroundSettings
     * look for an .mp4 file in the app folder.
     */
    public int mode;

    public String greenPath;
    public Context context;

    public Typeface fontTypeface;
    public RelativeLayout videoLayout;
    public boolean flashOn;

    public String fontFileName = "Roboto-Medium.ttf";
    public Animation slideRightAnimation;
    public Animation slideDownAnimation;
    public Button setForAllButton;
    /**
     * Comes from the "OffLineUri" intent extra and is the value saved for chosen contacts and
     * under the "coloruri" and "videoThumb" keys.
     */
    public String videoPath;
    /**
     * Request codes: 100 goes with the runtime permission request, 101 with the contact list
     * screen, and onActivityResult matches only 101.
     */
    public int permissionRequestCode = 100;
    public int contactRequestCode = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new player is created on every result without releasing any player still held in the
        // field. If no ringtone can be played, create returns null and nothing plays.
        mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // The ringtone restart above runs for every result, including a cancelled one; only an OK
        // result from the contact list changes any settings.
        if (resultCode == RESULT_OK) {
            if (requestCode == contactRequestCode) {
                SharedPreferences preferenceShared = getSharedPreferences("VideoSave",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferenceShared.edit();

                // A missing "CheckAllSelect" extra reads as false, so the result falls through to
                // the per-contact path.
                Boolean checkAll = data.getExtras().getBoolean(
                        "CheckAllSelect");
                if (checkAll) {
                    // Wiping "VideoSave" removes every per-contact mapping, so none remains
                    // alongside the all-contacts setting written next.
                    editor.clear();
                    editor.commit();
                    //set back ground for all contacts
                    saveBackgroundSettings();
                    // saveBackgroundSettings has already called finish, but finish only schedules
                    // the close, so this flag is still written.
                    prefsEditor.editor.putBoolean("checkAllConService", true);
                    prefsEditor.editor.commit();
                    return;
                }

                // Reached only while mode is 0, and onCreate sets it to 1; the file is taken only
                // when it exists, otherwise videoPath keeps its value.
                int finalMode = mode;
                if (finalMode == 0) {
                    String appPath = AppUtils.getAppFolder(context);
                    File previewFile = new File(StringHelper.newBuilder(appPath).append(File.separator).append((String) null).append(".mp4").toString());
                    if (previewFile.exists()) {
                        videoPath = previewFile.getAbsolutePath();
                    }
                }

                // When the list is null nothing is saved and the activity stays open, with the
                // freshly started ringtone playing.
                ArrayList<String> contactsIDaArrayList = (ArrayList<String>) data.getSerializableExtra("Data_V");
                if (contactsIDaArrayList != null) {
                    // Each contact id becomes a key for the same videoPath, so a duplicate id just
                    // overwrites itself; an empty list writes nothing yet still shows the toast
                    // and leaves.
                    for (int k = 0; k < contactsIDaArrayList.size(); ++k) {
                        editor.putString(contactsIDaArrayList.get(k), videoPath);
                        editor.apply();
                        editor.commit();
                    }

                    //set back ground for particular contacts
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(
                                            R.string.background_is_set_sucessfully),
                            Toast.LENGTH_SHORT).show();
                    finishAndOpenHome();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Vibration and flash are stopped and the player released before finish, so nothing keeps
        // running once the preview is gone.
        stopVibration();
        releaseCamera();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callerscreen_activity_background_preview);

        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = PhotoCallscreen_BackgroundPreviewActivity.this;
        videoLayout = findViewById(R.id.videoLay);
        CircleImageView contactBackgroundImage = findViewById(R.id.photoIV);
        backgroundImage = findViewById(R.id.themeBG);
        acceptImage = findViewById(R.id.accept);
        declineImage = findViewById(R.id.decline);
        nameText = findViewById(R.id.nameTV);
        numberText = findViewById(R.id.numberTV);
        backLayout = findViewById(R.id.ivBack);
        setForAllButton = findViewById(R.id.btnSetForAll);
        spaceView = findViewById(R.id.vspace);

        // Screen size in pixels, used further down to scale the accept and decline buttons.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        fontTypeface = Typeface.createFromAsset(super.getAssets(),
                fontFileName);
        nameText.setTypeface(fontTypeface);
        numberText.setTypeface(fontTypeface);

        DownloadManager downloadFileManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
        // The preferences helper must exist before the reads below, which all go through it.
        prefsEditor = new PrefsEditor(this);
        videoPath = null;

        Intent intent = getIntent();
        // videoPath is null when the extra is absent.
        videoPath = intent.getStringExtra("OffLineUri");
        // Fixing mode at 1 here means the .mp4 lookup branches skip unless mode is changed
        // afterwards.
        mode = 1;
        Log.e("uriii", videoPath);

        greenPath = "file:///android_asset/call/c0/0.png";
        redPath = "file:///android_asset/call/c0/1.png";
        // Saved button images take precedence; the asset paths above are only fallbacks.
        String greenPathPref = prefsEditor.prefs.getString("CallGreen", greenPath);
        String redPathPref = prefsEditor.prefs.getString("CallRed", redPath);

        Glide.with(context).load(Uri.parse(greenPathPref)).into(acceptImage);
        Glide.with(context).load(Uri.parse(redPathPref)).into(declineImage);

        // Jumping Animation for greenPath And redPath
        bounceAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.bounce_jump);
        // With damping 0.2 and frequency 20 the bounce overshoots and settles quickly; one
        // Animation object is started on both images, so they bounce in step.
        bounceAnimation.setInterpolator(new DampedCosineInterpolator(0.2, 20));
        acceptImage.startAnimation(bounceAnimation);
        declineImage.startAnimation(bounceAnimation);

        acceptImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // onBackPressed already stops vibration, releases the camera and finishes; the
                // following releaseCamera finds camera null, so it opens the camera again only to
                // switch the flash off and release it.
                PhotoCallscreen_BackgroundPreviewActivity.this.onBackPressed();
                stopVibration();
                releaseCamera();
            }
        });
        declineImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PhotoCallscreen_BackgroundPreviewActivity.this.onBackPressed();
                stopVibration();
                releaseCamera();
            }
        });
        try {
            // With defaultCheck the path is read as a plain file, and decodeFile returns null for
            // an unreadable file, leaving the view blank; otherwise Glide loads the string as a
            // path or URI. Any failure is only logged.
            boolean defaultCheck = prefsEditor.prefs.getBoolean("defaultCheck", false);
            String bgPath = prefsEditor.prefs.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");
            if (bgPath != null) {
                if (defaultCheck) {
                    backgroundImage.setImageBitmap(BitmapFactory.decodeFile(bgPath));
                } else {
                    Glide.with(this).load(bgPath).into(backgroundImage);
                }
            }
        } catch (Exception nf) {
            nf.printStackTrace();
        }

        // Size the accept and decline buttons relative to a 1080x1920 screen
        LinearLayout.LayoutParams solution = new LinearLayout.LayoutParams(
                (screenWidth * 218 / 1080), (screenHeight * 218 / 1920));
        // Integer maths per axis: on 720x1280, 720*218/1080 = 145 and 1280*218/1920 = 145, giving
        // a 145x145 button; on 1080x2340 it is 218x265, so buttons are square only on 16:9
        // screens.
        acceptImage.setLayoutParams(solution);
        declineImage.setLayoutParams(solution);

        // create returns null when no ringtone can be played, and start then throws into the
        // catch. The handler is made first, so the flash post in onResume has it either way.
        handler = new Handler();
        try {
            mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Opens a two-choice dialog: apply the background to all contacts, or pick contacts.
        setForAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final Dialog dialog = new Dialog(
                        PhotoCallscreen_BackgroundPreviewActivity.this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.callerscreen_dialog_contact);
                try {
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                final LinearLayout applyAllContacts = (LinearLayout) dialog
                        .findViewById(R.id.loutAllContacts);
                final LinearLayout chooseContacts = (LinearLayout) dialog
                        .findViewById(R.id.loutAnIndividual);
                applyAllContacts.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The flag is committed before the permission checks, so it stays set even
                        // when the user is sent to settings instead of saving.
                        prefsEditor.editor.putBoolean("checkAllConService", true);
                        prefsEditor.editor.commit();

                        PhotoCallscreen_BackgroundPreviewActivity activity = PhotoCallscreen_BackgroundPreviewActivity.this;
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Reads as (API 23+ and no overlay permission) or notification listener
                        // not enabled or any runtime permission missing; any one of these sends
                        // the user to fix it instead of saving.
                        if (sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)
                                || !NotificationManagerCompat.getEnabledListenerPackages(activity.getApplicationContext())
                                .contains(activity.getApplicationContext().getPackageName())
                                || !hasPermissions(activity, requiredPermissions)) {
                            stopVibration();
                            releaseCamera();
                            // Each missing item is handled on its own, so several settings screens
                            // and the permission prompt can open from one tap.
                            if (!NotificationManagerCompat.getEnabledListenerPackages(activity.getApplicationContext())
                                    .contains(activity.getApplicationContext().getPackageName())) {
                                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                            }
                            if (sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                                Toast.makeText(activity.getApplicationContext(), "Please Enable application Permission",
                                        Toast.LENGTH_SHORT).show();
                                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                // The package URI makes the overlay settings screen open on this
                                // app's entry.
                                overlayIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(overlayIntent);
                            }
                            if (!hasPermissions(activity, requiredPermissions)) {
                                ActivityCompat.requestPermissions(activity, requiredPermissions, permissionRequestCode);
                            }
                        } else {
                            // Everything is granted: ringtone, vibration and flash are stopped,
                            // then saveBackgroundSettings stores the background and leaves for
                            // home.
                            stopVibration();
                            releaseCamera();
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                            saveBackgroundSettings();
                        }
                        dialog.dismiss();
                    }
                });

                chooseContacts.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        PhotoCallscreen_BackgroundPreviewActivity activity = PhotoCallscreen_BackgroundPreviewActivity.this;
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)
                                || !NotificationManagerCompat.getEnabledListenerPackages(activity.getApplicationContext())
                                .contains(activity.getApplicationContext().getPackageName())
                                || !hasPermissions(activity, requiredPermissions)) {
                            stopVibration();
                            releaseCamera();
                            if (!NotificationManagerCompat.getEnabledListenerPackages(activity.getApplicationContext())
                                    .contains(activity.getApplicationContext().getPackageName())) {
                                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                            }
                            if (sdkInt >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                                Toast.makeText(activity.getApplicationContext(), "Please Enable application Permission",
                                        Toast.LENGTH_SHORT).show();
                                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                overlayIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(overlayIntent);
                            }
                            if (!hasPermissions(activity, requiredPermissions)) {
                                ActivityCompat.requestPermissions(activity, requiredPermissions, permissionRequestCode);
                            }
                        } else {
                            stopVibration();
                            releaseCamera();
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                            // The contact list gets videoPath as "SetVideoURI"; its answer arrives
                            // in onActivityResult under contactRequestCode.
                            startActivityForResult(new Intent(PhotoCallscreen_BackgroundPreviewActivity.this,
                                    PhotoCallscreen_ContactListActivity.class).putExtra("SetVideoURI",
                                    videoPath), contactRequestCode);
                        }
                        dialog.dismiss();
                    }
                });
                // Opening the dialog stops and releases the ringtone; with the player null,
                // onResume does not restart it, and only onActivityResult creates a new one.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                dialog.show();
            }
        });

        slideRightAnimation = AnimationUtils.loadAnimation(PhotoCallscreen_BackgroundPreviewActivity.this, R.anim.slideright);
        slideDownAnimation = AnimationUtils.loadAnimation(PhotoCallscreen_BackgroundPreviewActivity.this, R.anim.slidedown);

        //back button
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoCallscreen_BackgroundPreviewActivity.this.onBackPressed();
                stopVibration();
                releaseCamera();
                finish();
            }
        });

        // Hiding and then showing leaves both views visible, playing their slide-in animations as
        // the screen opens.
        backLayout.setVisibility(View.GONE);
        setForAllButton.setVisibility(View.GONE);

        backLayout.setVisibility(View.VISIBLE);
        backLayout.startAnimation(slideRightAnimation);
        setForAllButton.setVisibility(View.VISIBLE);
        setForAllButton.startAnimation(slideDownAnimation);

        // Tapping the preview toggles the back control and set button together, animating them out
        // or back in.
        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (panelVisible) {

                    if (backLayout.getVisibility() == View.VISIBLE && setForAllButton.getVisibility() == View.VISIBLE) {
                        backLayout.setVisibility(View.GONE);
                        setForAllButton.setVisibility(View.GONE);
                        // The button slides down by 5.2 parent heights and the back control left
                        // by one parent width, both over 800 ms and speeding up.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 5.2f);
                        animation.setDuration(800);
                        animation.setInterpolator(new AccelerateInterpolator());
                        setForAllButton.startAnimation(animation);

                        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                        animation1.setDuration(800);
                        animation1.setInterpolator(new AccelerateInterpolator());
                        backLayout.startAnimation(animation1);

                        panelVisible = false;

                    } else {
                        // When the two views disagree with panelVisible, the tap is ignored and
                        // the flag is left unchanged.
                        return;
                    }

                } else {
                    if (backLayout.getVisibility() == View.GONE && setForAllButton.getVisibility() == View.GONE) {
                        backLayout.setVisibility(View.VISIBLE);
                        setForAllButton.setVisibility(View.VISIBLE);
                        backLayout.startAnimation(slideRightAnimation);
                        setForAllButton.startAnimation(slideDownAnimation);
                        panelVisible = true;
                    } else {
                        return;
                    }
                }
            }

        });

    }

    /**
     * Stores videoPath as the call background for all contacts, marks the colour theme active and
     * the video theme inactive, then returns home. Any exception skips the remaining steps,
     * including the toast and navigation, without a message.
     */
    public void saveBackgroundSettings() {
        try {
            int mode = this.mode;
            if (mode == 0) {
                resolveVideoPath();
            }
            // The same path is written to both "videoThumb" and "coloruri".
            prefsEditor.editor.putString("videoThumb", videoPath);
            prefsEditor.editor.commit();
            prefsEditor.editor.putString("coloruri", videoPath);
            prefsEditor.editor.commit();
            Log.e("coloruri", videoPath);
            prefsEditor.editor.putBoolean("isColor", true);
            prefsEditor.editor.commit();
            prefsEditor.editor.putBoolean("alvideo", false);
            prefsEditor.editor.commit();
            // The result is set before finishAndOpenHome calls finish, so a caller that started
            // this screen for a result receives OK.
            setResult(RESULT_OK);
            Toast.makeText(
                    PhotoCallscreen_BackgroundPreviewActivity.this,
                    this
                            .getResources()
                            .getString(
                                    R.string.background_is_set_sucessfully),
                    Toast.LENGTH_SHORT).show();
            finishAndOpenHome();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Repeats the cleanup from onBackPressed for when the activity is destroyed another way;
        // each step checks or resets its own state, so running it twice does no harm.
        super.onDestroy();
        stopVibration();
        releaseCamera();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ringtone, vibration and flash stop while the screen is away; onResume starts them
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(flashRunnable);
        stopVibration();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // With "vibrate" set, the pattern repeats from index 0 until stopVibration cancels it.
        Boolean v = prefsEditor.prefs.getBoolean("vibrate", false);
        if (v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
            } else {
                vibrator.vibrate(vibratePattern, 0);  // 0 : zero means vibrate repeatly
            }
        }
        // A new runnable is created on every resume; with "flash" set it is posted at once on the
        // handler made in onCreate.
        flashRunnable = new FlashBlinkRunnable(this);
        Boolean i = prefsEditor.prefs.getBoolean("flash", false);
        if (i) {
            Log.i("FlashLight", " : overlay " + i);
            try {
                handler.postDelayed(flashRunnable, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the torch off and frees the camera. When no camera is held, it opens one first just to
     * do this, so calling it has the cost of opening the camera.
     */
    public void releaseCamera() {
        try {
            if (camera == null || cameraParameters == null) {
                // When opening fails, camera stays null, getParameters throws, the catch logs it
                // and finally finds nothing to release.
                initCamera();
            }
            cameraParameters = camera.getParameters();
            // set the flash mode to OFF
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // set the camera parameters
            camera.setParameters(cameraParameters);
            camera.stopPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The camera is let go even when switching its flash off failed, and the field is
            // cleared, so a later call opens it afresh instead of using the released one.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Off/on timings in milliseconds starting with off: wait 0, vibrate 200, pause 1000, vibrate
     * 400, pause 1000, giving a 2600 ms cycle that onResume repeats.
     */
    public long[] vibratePattern = {0,200,1000,400,1000};

    public void stopVibration() {
        if (vibrator != null)
            vibrator.cancel();
    }

    /**
     * Opens the default camera only when none is held; on failure the error is logged and camera
     * stays null, which callers must handle.
     */
    public void initCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stops vibration, flash and ringtone, finishes this screen and starts the home screen. finish
     * only schedules the close, so the startActivity that follows still runs from this context.
     */
    public void finishAndOpenHome() {
        stopVibration();
        releaseCamera();
        finish();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Intent intent = new Intent(PhotoCallscreen_BackgroundPreviewActivity.this, PhotoCallscreen_HomeActivity.class);
        // When the home screen is already in the task, the activities above it are cleared and it
        // is brought forward instead of a second copy being added.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }


    /**
     * All six permissions must be granted before a background can be applied; the dialog's choices
     * request the missing ones.
     */
    public String[] requiredPermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
    };

    /**
     * Returns false at the first permission that is not granted; a null or empty list counts as
     * all granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Damped cosine curve used for the bounce of the accept and decline buttons
    public class DampedCosineInterpolator implements Interpolator {

        public double damping = 1.0;
        public double frequency = 10.0;

        /**
         * The defaults above are always replaced by the constructor arguments.
         */
        public DampedCosineInterpolator(double damping, double frequency) {
            this.damping = damping;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float t) {
            // f(t) = 1 - e^(-t/damping) * cos(frequency * t), so f(0) = 0. With damping 0.2 and
            // frequency 20, at t = 0.157 cos is -1 and f is about 1 + 0.456 = 1.456, an overshoot;
            // at t = 1 f is about 0.997, close to rest.
            return (float) (-1.0 * Math.pow(Math.E, -t / damping) * Math.cos(frequency * t) + 1.0);
        }
    }

    /**
     * Builds a path in the app folder ending in ".mp4" and replaces videoPath only when that file
     * exists; otherwise videoPath keeps its value.
     */
    public final void resolveVideoPath() {
        String appPath = AppUtils.getAppFolder(context);
        File previewFile = new File(StringHelper.newBuilder(appPath).append(File.separator).append((String) null).append(".mp4").toString());
        if (previewFile.exists())
            videoPath = previewFile.getAbsolutePath();
    }
}
