/*
 * Shows a full-screen incoming-call overlay through the WindowManager when the service is created
 * and removes it when the service is destroyed. onCreate reads the number from
 * CallReceiver.incomingNumber and inflates the layout. It fills the background, name, number and
 * contact photo from preferences and the contacts provider, and loads the accept and decline
 * icons. It then hands this service to the button listeners, starts a bounce shaped by
 * DampedCosineInterpolator and adds the view as its own window. lookupContactName turns a number
 * into a display name, while endTelephonyCall and EndCallRunnable are two separate ways of acting
 * on the live call.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.call.controls.EndCallClickListener;
import app.call.controls.ServiceClickListener;
import app.settings.PrefsEditor;

import com.bumptech.glide.Glide;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;

public class CallerService extends Service {
    /**
     * Set to the service itself in onCreate and used later by endTelephonyCall and onDestroy, so
     * those calls depend on onCreate having run first.
     */
    public Context context = null;
    public ImageView acceptButton;
    /**
     * Holds the raw incoming number copied from CallReceiver, not a name; it feeds numberView and
     * both contact lookups.
     */
    public String contactName = "";
    public WindowManager.LayoutParams windowParams;
    public WindowManager windowManager;
    public PrefsEditor settingsStore;
    public View rootView;
    public RelativeLayout incomingLayout;
    public TextView nameView;
    public TextView numberView;
    public ImageView backgroundView;
    public ImageView declineButton;
    public CircleImageView photoView;
    public LinearLayout muteRingtoneLayout;
public  String defaultRedPath;
    public  String defaultGreenPath;
    /**
     * Left holding the PHOTO_URI of the last matching contact row, and null when there is no row
     * or that row has no photo; null hides photoView.
     */
    public String photoUri;
    public View spaceView;

    public void onCreate() {
        super.onCreate();
        context = this;
        settingsStore = new PrefsEditor(this);
        // Copied once here, so a later change to CallReceiver.incomingNumber does not update a
        // screen that is already showing.
        this.contactName = CallReceiver.incomingNumber;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // These flags let the overlay wake the display, appear over the lock screen, cover the
        // whole screen including system bar areas, and keep the screen on while it is attached.
        int flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // From Android O the overlay must use TYPE_APPLICATION_OVERLAY; older versions get
        // TYPE_SYSTEM_ERROR to draw above other windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
        } else {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, flags, PixelFormat.TRANSLUCENT);
        }
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.rootView = inflater.inflate(R.layout.callerscreen_activity_preview, null);
        }
        this.incomingLayout = this.rootView.findViewById(R.id.incomingLay);
        this.nameView = this.rootView.findViewById(R.id.nameTV);
        this.numberView = this.rootView.findViewById(R.id.numberTV);
        this.backgroundView = this.rootView.findViewById(R.id.themeBG);
        this.declineButton = this.rootView.findViewById(R.id.decline);
        this.acceptButton = this.rootView.findViewById(R.id.accept);
        this.photoView = this.rootView.findViewById(R.id.photoIV);
        LinearLayout lout_Data = rootView.findViewById(R.id.lineardata);
        LinearLayout lout_Btn = rootView.findViewById(R.id.linearbtn);
        LinearLayout lout_Name = rootView.findViewById(R.id.linearname);
        muteRingtoneLayout = rootView.findViewById(R.id.loutMuteRingtone);
        spaceView = rootView.findViewById(R.id.vspace);

        // The mute-ringtone row is hidden on this screen.
        muteRingtoneLayout.setVisibility(View.GONE);
        Typeface type = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        nameView.setTypeface(type);
        numberView.setTypeface(type);

        // defaultCheck decides how bgThemePath is read: true decodes it as a plain file path,
        // false hands it to Glide, which also accepts the default asset URI.
        Boolean isCheck = settingsStore.prefs.getBoolean("defaultCheck", false);
        String imagePath = settingsStore.prefs.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");

        if (imagePath != null) {
            if (isCheck) {
                try {
                    // decodeFile returns null rather than throwing for an unreadable path, which
                    // leaves the view with no bitmap.
                    this.backgroundView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Glide.with(this).load(imagePath).into(this.backgroundView);
            }
        }

        String callerName = "";
        // lookupContactName returns "Unknown number" when nothing matches, so the "Unknown" branch
        // below is reached only for a matched contact whose name is empty.
        callerName = lookupContactName(contactName + " ", this);
        Log.i("Contact_Name ", " 2 : " + lookupContactName(contactName + " ", this));
        if (callerName.equals("")) {
            callerName = "Unknown";
        }

        this.nameView.setText(callerName);
        this.numberView.setText(contactName + " ");

        // The bundled default is decoded first so bitmap_photo always holds something, but it is
        // shown only when photoUri ends up non-null.
        Bitmap bitmap_photo = BitmapFactory.decodeResource(getResources(), R.drawable.contdefault);
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactName + " "));
        Cursor cursor = null;

        if (phoneUri != null)
            cursor = this.getContentResolver().query(phoneUri, null, null, null, null);

        if (cursor != null) {
            // Every matching row is visited, and each one overwrites photoUri, so with several
            // matches the last row decides whether the photo is shown at all.
            while (cursor.moveToNext()) {
                photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                Log.i("Call Photo", " : Method String " + photoUri);

                if (photoUri != null) {
                    try {
                        // If loading fails, the bitmap from before is kept, whether that is the
                        // default or an earlier row's photo.
                        bitmap_photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(photoUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
        }
        if (photoUri != null) {
            this.photoView.setVisibility(View.VISIBLE);
            this.photoView.setImageBitmap(bitmap_photo);
        } else {
            this.photoView.setVisibility(View.GONE);
        }

        // Asset URIs used when the CallGreen or CallRed preference has not been set.
        defaultGreenPath ="file:///android_asset/call/c0/0.png";
        defaultRedPath ="file:///android_asset/call/c0/1.png";

        String acceptIcon = settingsStore.prefs.getString("CallGreen", defaultGreenPath);
        String declineIcon = settingsStore.prefs.getString("CallRed", defaultRedPath);

        Glide.with(context).load(Uri.parse(acceptIcon)).into(this.acceptButton);
        Glide.with(context).load(Uri.parse(declineIcon)).into(this.declineButton);

        // Both listeners receive this service instance, which gives them its public fields and
        // methods such as endTelephonyCall.
        acceptButton.setOnClickListener(new EndCallClickListener(this));
        declineButton.setOnClickListener(new ServiceClickListener(this));

        boolean isVideo = settingsStore.prefs.getBoolean("alvideo", false);

        if (isVideo) {
            String path = settingsStore.prefs.getString("videouri", null);
        }
        boolean isColor = settingsStore.prefs.getBoolean("isColor", false);
        if (isColor) {
            String path = settingsStore.prefs.getString("coloruri", null);
        }
        if (contactName != null) {
            try {
                SharedPreferences videoURI = getSharedPreferences("VideoSave", Context.MODE_PRIVATE);
                String uri = videoURI.getString(contactName, null);
                Log.e("uriii", "null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A single Animation object drives both buttons, so they bounce in step; the interpolator
        // replaces its timing curve.
        Animation myAnim =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_jump);
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.20, 20.0);
        myAnim.setInterpolator(interpolator);
        acceptButton.startAnimation(myAnim);
        declineButton.startAnimation(myAnim);

        // On a 720x1280 screen both sizes come to 145 px (279040/1920 and 156960/1080, truncated),
        // so the buttons stay square whenever the screen keeps the 9:16 ratio.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Button size scaled from 218px on a 1080x1920 reference screen
        int buttonHeight=(height*218)/1920;
        int buttonWidth=(width*218)/1080;

        // The same LayoutParams instance is given to both buttons, so they always share one size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth,buttonHeight);

        acceptButton.setLayoutParams(layoutParams);
        declineButton.setLayoutParams(layoutParams);

        // If adding the window fails, the exception is only logged and the service keeps running
        // with no screen shown.
        try {
            if (this.windowManager != null && this.rootView != null) {
                this.windowManager.addView(this.rootView, this.windowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Queries PhoneLookup's filter URI for the number and returns the DISPLAY_NAME of the first
     * row, or "Unknown number" when the query gives no cursor or no rows; the context argument
     * supplies the ContentResolver.
     */
    public String lookupContactName(String incomingNumber, Context context) {
        String numberDisplayName = "";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(incomingNumber));

        ContentResolver contentResolver = context.getContentResolver();

        Cursor contactLookup = contentResolver.query(uri, null, null, null, null);
        if (contactLookup != null) {
            try {
                if (contactLookup.getCount() > 0) {
                    // Moving from the cursor's starting position before the first row lands on the
                    // first row.
                    contactLookup.moveToNext();
                    String name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    numberDisplayName = name;
                } else {
                    contactLookup.close();
                    numberDisplayName = "Unknown number";
                }
            } finally {
                // The finally block closes the cursor on every path, including when getString
                // throws.
                contactLookup.close();
            }
        } else {
            numberDisplayName = "Unknown number";
        }
        return numberDisplayName;
    }

    // Ends the current call through the hidden ITelephony interface via reflection
    public void endTelephonyCall() {
        // Any failure along the reflective chain is caught and only logged, so the caller carries
        // on as if the call had ended.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm);
            // The second lookup uses the runtime class of the returned object, and
            // getDeclaredMethod finds only methods declared on that exact class.
            c = Class.forName(telephonyService.getClass().getName());
            m = c.getDeclaredMethod("endCall");
            m.invoke(telephonyService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY keeps a killed service from being recreated with no call ringing, which
        // would redraw the screen with whatever CallReceiver.incomingNumber held.
        return START_NOT_STICKY;
    }

    /**
     * Returning null refuses binding; the service is driven only through start and stop.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops any vibration still running before the overlay is taken down.
        Vibrator vb = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
        vb.cancel();
        if (this.rootView != null) {
            try {
                if (this.windowManager != null) {
                    // removeView throws if the view was never attached, for example when addView
                    // failed in onCreate; the exception is caught here.
                    this.windowManager.removeView(this.rootView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sends a headset-hook press to the telecom media session
    public class EndCallRunnable implements Runnable {
        public final Context context;

        public EndCallRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MediaSessionManager mediaSessionManager = (MediaSessionManager) this.context.getSystemService(Context.MEDIA_SESSION_SERVICE);
                    // getActiveSessions requires NLService to be an enabled notification listener;
                    // otherwise it throws the SecurityException caught below.
                    for (MediaController mediaController : mediaSessionManager.getActiveSessions(new ComponentName(this.context, NLService.class))) {
                        // Only the telecom session receives the event; the down and up events form
                        // one press, and the return after the first match sends it once.
                        if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            return;
                        }
                    }
                }
            } catch (SecurityException e) {
                // The exception is only logged, and below Lollipop nothing is sent at all.
                e.printStackTrace();

            }
        }
    }

    // Damped cosine curve that makes the call buttons bounce
    public class DampedCosineInterpolator implements Interpolator {
        /**
         * Both defaults are always overwritten by the constructor; decay acts as a time constant,
         * so larger values make the swing fade more slowly.
         */
        public double decay = 1.0d;
        public double frequency = 10.0d;

        public DampedCosineInterpolator(double decay, double frequency) {
            this.decay = decay;
            this.frequency = frequency;
        }

        /**
         * Computes 1 - e^(-t/decay)·cos(frequency·t). With decay 0.20 and frequency 20, t=0 gives
         * 0 and t=1 gives about 0.997, so the curve overshoots and settles at 1.
         */
        public float getInterpolation(float t) {
            // At t=0.1 with the values used here, e^-0.5≈0.607 and cos(2)≈-0.416, so the result is
            // about 1.25, an overshoot above the end value.
            return (float) (1.0d + (Math.pow(Math.E, -t / this.decay) * -1.0d * Math.cos(this.frequency * t)));
        }
    }

}
