/*
 * Shows a full-screen preview of an incoming-call screen built from saved settings: a background
 * image, accept and decline icons, a looping default ringtone, and vibration and flash that run on
 * resume when their preferences are on. onCreate fills the views and picks a Facebook banner, an
 * AdMob banner or none, then sets up the buttons, which also creates the preferences object that
 * onResume reads. Tapping accept or decline leaves through a chain of ads: a Facebook
 * interstitial, else an AdMob interstitial, else a custom image ad, else straight back. The AdMob
 * and custom-ad paths end in onBackPressed, which stops vibration, turns off the flash, releases
 * the player and finishes.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.loading.LoadingDialog;
import app.ads.AdConfigHolder;
import app.ads.AdManager;
import app.listeners.PreviewFlashTask;
import app.listeners.PreviewInterstitialListener;
import app.settings.PrefsEditor;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;

@SuppressWarnings("deprecation")
public class PhotoCallscreen_PreviewActivity extends AppCompatActivity {

    public ImageView accept;
    public ImageView decline;
    public Context context;
    public String defaultAcceptIcon;
    public String defaultDeclineIcon;
    public boolean adReady;
    /**
     * Playback offset in milliseconds, saved on mute so that unmuting resumes from the same point.
     */
    public int ringtonePosition;
    public Animation bounceAnimation;
    public LinearLayout muteLayout;
    public PrefsEditor prefs;
    public Camera.Parameters cameraParameters;
    public MediaPlayer mediaPlayer;
    public Runnable flashRunnable;
    public ProgressBar adProgressBar;
    public ImageView closeButton;
    public ImageView bannerImage;
    public Button bannerButton;
    public RelativeLayout customAdLayout;
    public Typeface typeface;
    public ImageView themeBackground, muteIcon;
    public TextView nameText, numberText;
    public Vibrator vibrator;
    public Handler handler;
    public NativeAdLayout fbBannerContainer;
    public FrameLayout adContainer;
    public AdView fbAdView;
    /**
     * turnOffFlash opens this when it is null, and it is released and null again by the time that
     * method returns.
     */
    public Camera camera = null;
    /**
     * Boxed flag toggled by the mute control; it starts true because onCreate starts the ringtone.
     */
    public Boolean isRingtonePlaying = true;
    public String fontName = "Roboto-Medium.ttf";
    /**
     * Alternating off and on durations in milliseconds: start at once, buzz 200, pause 1000, buzz
     * 400, pause 1000, with onResume repeating the pattern from index 0.
     */
    public long[] vibratePattern = {0, 200, 1000, 400, 1000};
    /**
     * Set when the custom ad overlay is shown; onBackPressed checks it so that a back press hides
     * the overlay before leaving.
     */
    public boolean customAdShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerscreen_activity_preview);
        fbBannerContainer = findViewById(R.id.fbnative_banner_ad_container);
        adContainer= findViewById(R.id.adrelative);
        FrameLayout adViewContainer= findViewById(R.id.adViewAdaptiveBanner);
            // The Facebook banner wins when both flags are on, and AdMob is tried only otherwise;
            // with neither, every banner container is collapsed.
            if (AdConfigHolder.config.showFbBanner == 1) {
                fbBannerContainer.setVisibility(View.VISIBLE);adContainer.setVisibility(View.VISIBLE);
                fbAdView = new AdView(this, AdConfigHolder.config.fbBannerId, AdSize.BANNER_HEIGHT_50);
                fbBannerContainer.addView(fbAdView);
                fbAdView.loadAd();
            }
            else if (AdConfigHolder.config.showAdmobBanner == 1) {
                AdManager.getInstance().loadBannerAd(PhotoCallscreen_PreviewActivity.this, adViewContainer, AdManager.getInstance().getBannerSize(PhotoCallscreen_PreviewActivity.this, adViewContainer));
                adViewContainer.setVisibility(View.VISIBLE);adContainer.setVisibility(View.VISIBLE);
            }
            else {
                adViewContainer.setVisibility(View.GONE);
                fbBannerContainer.setVisibility(View.GONE);adContainer.setVisibility(View.GONE);
            }
        closeButton = findViewById(R.id.closebtn);
        bannerImage = findViewById(R.id.bannerimage);
        bannerButton = findViewById(R.id.bannerbutton);
        adProgressBar = findViewById(R.id.mjadsloader);
        customAdLayout = findViewById(R.id.mjsintertitial);

        // One outer try wraps this block, so if initViews throws, the buttons, vibrator, handler
        // and ringtone are all skipped and those fields stay null.
        try {
            // Must run first, because it assigns context and the views that the font and button
            // setup below use.
            initViews();

            // A font failure is caught on its own so that a missing asset does not stop the button
            // and ringtone setup.
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                nameText.setTypeface(typeface);
                numberText.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Also creates prefs, which onResume reads next.
            setupCallButtons();

            // The vibrator and handler created here are the ones used later by onResume and
            // onPause.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            handler = new Handler();
            // The default ringtone starts looping at once, and the mute control pauses and resumes
            // this player.
            mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Preferences are read on every resume, so a changed setting takes effect when the screen
        // returns.
        boolean vibrate = prefs.prefs.getBoolean("vibrate", false);
        if (vibrate) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index 0 makes the waveform loop from its start until stopVibration
                // cancels it.
                vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
            } else {
                //deprecated in API 26
                vibrator.vibrate(vibratePattern, 0);
            }

        }

        // A fresh task is made on each resume, and onPause removes this same instance from the
        // handler.
        flashRunnable = new PreviewFlashTask(this);
        boolean flash = prefs.prefs.getBoolean("flash", false);
        if (flash) {
            Log.i("FlashLight", " : overlay " + flash);
            // A zero delay still queues the task for the handler's next turn rather than running
            // it inline.
            handler.postDelayed(flashRunnable, 0);
        }
    }

    /**
     * Loads the saved accept and decline icons, falling back to the bundled first pair, starts
     * their bounce, and wires both buttons to the same exit flow before loading the background and
     * sizing the buttons.
     */
    public void setupCallButtons() {

        try {

            prefs = new PrefsEditor(this);
            defaultAcceptIcon = "file:///android_asset/call/c0/0.png";
            defaultDeclineIcon = "file:///android_asset/call/c0/1.png";


            String gr = prefs.prefs.getString("CallGreen", defaultAcceptIcon);
            String rd = prefs.prefs.getString("CallRed", defaultDeclineIcon);

            Glide.with(context).load(Uri.parse(gr)).into(accept);
            Glide.with(context).load(Uri.parse(rd)).into(decline);

            bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_jump);

            // With decayFactor 0.2 and frequency 20: t=0 gives 0, t=0.1 gives about 1 +
            // 0.607*0.416 ≈ 1.25, which overshoots, and t=1 gives about 0.997, so the jump
            // overshoots and then settles near 1.
            bounceAnimation.setInterpolator(new DecayingCosineInterpolator(0.2, 20));

            // Both buttons share one Animation instance, so they bounce in step.
            accept.startAnimation(bounceAnimation);
            decline.startAnimation(bounceAnimation);


            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Accept and decline act the same way: both leave through the ad chain,
                        // and any exception here is dropped silently.
                        PhotoCallscreen_PreviewActivity.showInterstitialOrExit(PhotoCallscreen_PreviewActivity.this, PhotoCallscreen_PreviewActivity.this);
                    }
                    catch (Exception e) {

                    }
                }
            });

            decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        PhotoCallscreen_PreviewActivity.showInterstitialOrExit(PhotoCallscreen_PreviewActivity.this, PhotoCallscreen_PreviewActivity.this);
                    }
                    catch (Exception e) {

                    }
                }
            });


            loadThemeBackground();

            resizeCallButtons();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Damped cosine: 1 - e^(-t / decayFactor) * cos(frequency * t)
    public class DecayingCosineInterpolator implements Interpolator {

        /**
         * A larger decayFactor makes the swing die out more slowly, and a larger frequency makes
         * it swing faster.
         */
        public double decayFactor = 1;
        public double frequency = 10;

        public DecayingCosineInterpolator(double decayFactor, double frequency) {
            this.decayFactor = decayFactor;
            this.frequency = frequency;
        }

        @SuppressWarnings("CheckResult")
        @Override
        public float getInterpolation(float t) {
            // Because the cosine swings both ways, the result rises above 1 early on, and the
            // exponential term then pulls it toward 1.
            return (float) (1 + (-1 * Math.pow(Math.E, -t / decayFactor)) * (Math.cos(frequency * t)));
        }
    }

    public void resizeCallButtons() {

        try {
            // Scales a 218-pixel size from a 1080x1920 reference along each axis, using integer
            // division: 1080x1920 gives 218x218, and 720x1280 gives 156960/1080 = 145 by
            // 279040/1920 = 145.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((getResources()
                    .getDisplayMetrics().widthPixels * 218) / 1080,
                    (getResources().getDisplayMetrics().heightPixels * 218) / 1920);

            accept.setLayoutParams(lParams);
            decline.setLayoutParams(lParams);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Also called from onPause and the exit paths. stopVibration and turnOffFlash can run any
        // number of times. A screen destroyed without going back lets its player go here.
        stopVibration();
        turnOffFlash();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Opens the camera if none is held, sets the flash mode to off and stops the preview; any
     * failure, including a camera that could not be opened, is printed and swallowed.
     */
    public void turnOffFlash() {

        try {
            if (camera == null || cameraParameters == null) {
                initCamera();
            }
            // Parameters are read again from the live camera instead of reusing the cached copy.
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The camera is let go even when switching its flash off failed, and the field is
            // cleared, so the next call opens it afresh instead of using the released handle.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * The null check covers exits that happen before onCreate reached the vibrator lookup.
     */
    public void stopVibration() {
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The flash loop stops while the screen is away; onResume posts a new one.
        handler.removeCallbacks(flashRunnable);
        stopVibration();
        turnOffFlash();
    }

    /**
     * Sets context to this activity; later code uses context for assets, Glide and the vibrator,
     * so this must run before them.
     */
    public final void initViews() {
        context = this;
        accept = findViewById(R.id.accept);
        decline = findViewById(R.id.decline);
        themeBackground = findViewById(R.id.themeBG);
        nameText = findViewById(R.id.nameTV);
        numberText = findViewById(R.id.numberTV);
        muteLayout = findViewById(R.id.loutMuteRingtone);
        muteIcon = findViewById(R.id.imgMuteSound);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        muteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    if (isRingtonePlaying) {
                        muteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));
                        // Pausing before reading the position makes the saved offset match where
                        // the sound actually stopped.
                        mediaPlayer.pause();
                        ringtonePosition = mediaPlayer.getCurrentPosition();
                        isRingtonePlaying = false;
                    } else {
                        // Seeks back to the saved offset before restarting playback.
                        mediaPlayer.seekTo(ringtonePosition);
                        mediaPlayer.start();
                        muteIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unmute));
                        isRingtonePlaying = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the default camera only when none is held and caches its parameters; if opening fails,
     * camera stays null and the error is printed.
     */
    public void initCamera() {

        try {
            if (camera == null) {
                try {
                    camera = Camera.open();
                    cameraParameters = camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadThemeBackground() {
        try {
            // When defaultCheck is true, bgThemePath is read as a plain file path and decoded
            // directly; otherwise Glide loads it, which also handles the asset URI used as the
            // default.
            boolean defaultChk = prefs.prefs.getBoolean("defaultCheck", false);
            String storedimage = prefs.prefs.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");
            if (storedimage != null) {
                if (defaultChk) {
                    // decodeFile returns null for a path it cannot decode, which leaves the view
                    // without an image.
                    Bitmap bitmap = BitmapFactory.decodeFile(storedimage);
                    themeBackground.setImageBitmap(bitmap);
                } else {
                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
                    request.load(storedimage).into(themeBackground);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Facebook interstitial behind a loading dialog when enabled, otherwise the AdMob flow
    public static void showInterstitialOrExit(PhotoCallscreen_PreviewActivity activity, Activity host) {
        // Both parameters are this activity when called from the buttons: activity takes the AdMob
        // fallback, and host is the context for the dialog and the ad objects.
        try {
            if (AdConfigHolder.config.showFbInterstitial == 1) {
                // A non-cancelable loading dialog covers the screen while the Facebook ad loads,
                // and the listener receives it along with both activities.
                final LoadingDialog dialog = new LoadingDialog(host);
                dialog.setCancelable(false);
                try {
                    // A failure to show the dialog is ignored so that the ad load still starts.
                    dialog.dialog.show();
                } catch (Exception e) {

                }
                // The listener is attached through the load config before loadAd starts the
                // request.
                AdManager.getInstance().getInterstitialAd(host).buildLoadAdConfig().withAdListener(new PreviewInterstitialListener(activity, dialog, host)).build();
                AdManager.getInstance().getInterstitialAd(host).loadAd();
            } else {
                activity.showAdmobInterstitial(host);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With AdMob on, a loaded ad is shown and the screen leaves when it closes; otherwise a load
     * is started if none is running and the screen leaves at once. With AdMob off, control falls
     * through to the custom ad.
     */
    public final void showAdmobInterstitial(Activity a) {
        if (AdConfigHolder.config.showAdmobInterstitial == 1) {
            if (AdManager.getInstance().getGoogleInterstitialAd(a).isLoaded()) {
                AdManager.getInstance().getGoogleInterstitialAd(a).setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            // The listener is replaced with an empty one before reloading, so
                            // later closes no longer call back into this activity.
                            AdManager.getInstance().getGoogleInterstitialAd(a).setAdListener(new AdListener() {});
                            AdManager.getInstance().loadInterstitialAd();
                            PhotoCallscreen_PreviewActivity.this.onBackPressed();
                            PhotoCallscreen_PreviewActivity.this.stopVibration();
                            turnOffFlash();
                        } catch (Exception e) {

                        }
                    }
                });
                AdManager.getInstance().getGoogleInterstitialAd(a).show();
            } else {
                // Skipped while a load is already in flight, so a second request is not started.
                if (!AdManager.getInstance().getGoogleInterstitialAd(a).isLoading()) {
                    AdManager.getInstance().getGoogleInterstitialAd(a).setAdListener(new AdListener() {});
                    AdManager.getInstance().loadInterstitialAd();
                }
                // Leaves without waiting for the ad.
                PhotoCallscreen_PreviewActivity.this.onBackPressed();
                PhotoCallscreen_PreviewActivity.this.stopVibration();
                turnOffFlash();
            }
        }
        else {
            showCustomAd();
        }
    }
    /**
     * Shows an in-layout image ad from the configured URL with a close icon; the screen leaves
     * when the image fails to load, when close is tapped or when setup throws, and leaves at once
     * if the custom ad is off.
     */
    public final void showCustomAd() {
        if (AdConfigHolder.config.showCustomAd == 1) {
            try {
                // Set before the overlay appears, so a back press while it shows hides it first.
                customAdShowing = true;
                Glide.with(PhotoCallscreen_PreviewActivity.this).load(R.drawable.close).into(closeButton);
                RequestBuilder<Drawable> requestBuilder = Glide.with(PhotoCallscreen_PreviewActivity.this).load(AdConfigHolder.config.customAdImageUrl);
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        adProgressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still place the image into the view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        adProgressBar.setVisibility(View.GONE);
                        customAdLayout.setVisibility(View.GONE);
                        // customAdShowing is still true here, so onBackPressed first hides the
                        // overlay and then calls itself to finish.
                        PhotoCallscreen_PreviewActivity.this.onBackPressed();
                        PhotoCallscreen_PreviewActivity.this.stopVibration();
                        turnOffFlash();
                        return false;
                    }
                });
                requestBuilder.into(bannerImage);

                // With the button hidden, tapping the image is the only way to open the link.
                bannerButton.setVisibility(View.GONE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        customAdLayout.setVisibility(View.GONE);
                        PhotoCallscreen_PreviewActivity.this.onBackPressed();
                        PhotoCallscreen_PreviewActivity.this.stopVibration();
                        turnOffFlash();
                    }
                });
                bannerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.customAdLink)));
                    }
                });
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens customAdLink in whatever app handles VIEW for that URI, while this
                        // screen stays open.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.customAdLink)));
                    }
                });

                // The overlay appears while the image may still be loading, and the progress bar
                // stays until Glide reports back.
                customAdLayout.setVisibility(View.VISIBLE);
            } catch(Exception e ){
                try {
                    PhotoCallscreen_PreviewActivity.this.onBackPressed();
                    PhotoCallscreen_PreviewActivity.this.stopVibration();
                    turnOffFlash();
                } catch(Exception e1) {

                }
            }
        } else {
            PhotoCallscreen_PreviewActivity.this.onBackPressed();
            PhotoCallscreen_PreviewActivity.this.stopVibration();
            turnOffFlash();
        }
    }

    @Override
    public void onBackPressed() {

        // The Boolean.TRUE operand is unboxed, so this is a plain test for true.
        if (customAdShowing == Boolean.TRUE) {
            // Hide the custom ad first, then run the normal back handling
            customAdShowing = false;
            customAdLayout.setVisibility(View.GONE);
            // The flag is already false, so this second call takes the else branch and finishes
            // the activity.
            PhotoCallscreen_PreviewActivity.this.onBackPressed();
            PhotoCallscreen_PreviewActivity.this.stopVibration();
            turnOffFlash();
        } else {
            super.onBackPressed();
            PhotoCallscreen_PreviewActivity.this.stopVibration();
            turnOffFlash();
            // Released here so that onDestroy finds null and skips its own release.
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            finish();
        }
    }
}
