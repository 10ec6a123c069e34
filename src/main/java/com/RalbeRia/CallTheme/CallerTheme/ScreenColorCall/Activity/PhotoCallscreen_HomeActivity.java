/*
 * Home screen of the call-theme app. It shows a one-time disclaimer or asks for setup permissions,
 * fills a native ad slot, and starts an in-app review request. It also wires the buttons that open
 * the preview, background, ringtone and call-button screens. Each of those buttons goes through
 * startWithInterstitial, which tries a Facebook interstitial, then a Google interstitial, then a
 * full-screen custom banner overlay. The target screen starts once the ad closes, fails or is
 * turned off. Four flags record which screen waits behind the banner, and onBackPressed reads
 * them. AdConfigHolder.config picks the ad path, and PrefsEditor holds the caller-ID, vibrate and
 * flash switches.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdConfigHolder;
import app.ads.AdManager;
import app.listeners.AutoStartPermissionClickListener;
import app.listeners.DismissClickListener;
import app.listeners.ExitClickListener;
import app.listeners.HomeNativeAdListener;
import app.loading.LoadingDialog;
import app.settings.FlashToggleListener;
import app.settings.PrefsEditor;
import app.settings.ToggleState;
import app.settings.VibrateToggleListener;
import app.tasks.CompleteDispatcher;
import app.tasks.CompleteListener;
import app.tasks.Task;
import app.tasks.TaskExecutors;

import c.d.b.a.e.a.cl2;
import c.d.b.a.e.a.ek2;
import c.d.b.a.e.a.jk2;
import c.d.b.a.e.a.ok2;
import c.d.b.a.e.a.p5;
import c.d.b.a.e.a.sj2;
import c.d.b.a.e.a.ya;
import c.d.b.a.e.a.ym2;
import c.d.b.a.e.a.zm2;
import c.d.b.c.a.e.c_2;
import c.d.b.c.a.e.e_2;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.Executor;

public class PhotoCallscreen_HomeActivity extends AppCompatActivity {

    public static boolean ringing;
    public NativeAdLayout mNativeAdLayout;
    public LinearLayout settingsButton;
    public PrefsEditor preferences;
    public boolean inCall = false;
    public NativeAd fbNativeAd;
    public FrameLayout googleAdcontainer;
    public UnifiedNativeAd googleNativeAd;
    public RelativeLayout interstitialLayout;
    /**
     * Views of the custom banner overlay shown by showBannerThenStart, plus the home ad image.
     * They are looked up in onCreate, so any code that touches them must run after onCreate.
     */
    public ImageView closeImage, bannerImage, homeAdImage;
    public ProgressBar adProgress;
    public Button bannerButton;
    public ImageView callerIdImage;
    public LinearLayout callerIdLayout;
    public String autoStartPackage;
    public String fontName = "Roboto-Medium.ttf";
    public ImageView previewButton, setBackgroundButton, ringtoneButton;
    /**
     * Runtime permissions asked for together under request code 100, both at setup and again from
     * onRequestPermissionsResult.
     */
    public String[] permissions = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_CONTACTS",
            "android.permission.CALL_PHONE",
            "android.permission.CAMERA"};
    /**
     * Holds the stored video or color URI. It is re-read in onCreate and again after a successful
     * result for request 99.
     */
    public String backgroundUri, autoStartActivity;

    public Runnable m_Runnable;
    public Handler m_handler = new Handler();
    /**
     * Delay in milliseconds for the repeating runnable: 60000 ms is one minute between posts.
     */
    public int delay = 60000;

    /**
     * Checks each permission in turn and returns false at the first one not granted. A null or
     * empty array returns true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 with RESULT_OK re-reads the background URI. The "alvideo" switch picks the
        // "videouri" key over "coloruri". A preference read that throws leaves the earlier value
        // in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            try {
                if (preferences.prefs.getBoolean("alvideo", false)) {
                    backgroundUri = preferences.prefs.getString("videouri", null);
                } else {
                    backgroundUri = preferences.prefs.getString("coloruri", null);
                }
            } catch (Exception e) {
                return;
            }
        }
        // Request 11 with RESULT_OK reloads the theme through loadBackgroundTheme. A cancelled
        // result changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            loadBackgroundTheme();
        }
    }

    /**
     * Each flag marks the screen waiting behind the visible banner overlay. showBannerThenStart
     * sets one flag from its validationClick key. The close button, a failed banner load or a back
     * press clears it again.
     */
    public Boolean selectButtonFlag = false, previewFlag = false,
            ringtoneFlag = false, backgroundFlag = false;

    @Override
    public void onBackPressed() {
        Intent backIntent;
        // While the banner overlay is up, back acts like its close button: it hides the overlay
        // and opens the waiting screen. Only the flag that matched is cleared. If more than one
        // flag were set, the order select, preview, ringtone, background decides which screen
        // opens.
        if (selectButtonFlag) {
            selectButtonFlag = false;
            interstitialLayout.setVisibility(View.GONE);
            backIntent = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_SelectButtonActivity.class);
            startActivity(backIntent);
        } else if (previewFlag) {
            previewFlag = false;
            interstitialLayout.setVisibility(View.GONE);
            backIntent = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_PreviewActivity.class);
            startActivity(backIntent);
        } else if (ringtoneFlag) {
            ringtoneFlag = false;
            interstitialLayout.setVisibility(View.GONE);
            backIntent = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_RingtoneActivity.class);
            startActivity(backIntent);
        } else if (backgroundFlag) {
            backgroundFlag = false;
            interstitialLayout.setVisibility(View.GONE);
            backIntent = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_BackgroundActivity.class);
            startActivity(backIntent);
        } else {
            // With no pending banner, back asks for confirmation through a custom exit dialog
            // instead of finishing at once.
            View view = getLayoutInflater().inflate(R.layout.layout_exit, null);
            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(view);
            TextView textView = dialog.findViewById(R.id.tv_no);
            textView.setOnClickListener(new DismissClickListener(PhotoCallscreen_HomeActivity.this, dialog));
            TextView textView2 = dialog.findViewById(R.id.tv_yes);
            textView2.setOnClickListener(new ExitClickListener(PhotoCallscreen_HomeActivity.this));
            dialog.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already runs
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerscreen_activity_home);

        preferences = new PrefsEditor(this);
        // The key defaults to true, so the disclaimer shows on the very first start. After that it
        // is stored as false, and later starts go straight to requestSetupPermissions.
        boolean isinit = preferences.prefs.getBoolean("disclaimShown", true);
        if (isinit) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.callerscreen_disclaimer_d);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            Button okay = dialog.findViewById(R.id.okay);
            // The disclaimer cannot be cancelled, so the okay button and its
            // AutoStartPermissionClickListener are the only way out of the dialog.
            okay.setOnClickListener(new AutoStartPermissionClickListener(PhotoCallscreen_HomeActivity.this, dialog));

            dialog.setCancelable(false);
            dialog.show();
            preferences.editor.putBoolean("disclaimShown", false);
            // commit writes synchronously, so the shown state is saved before the rest of onCreate
            // runs.
            preferences.editor.commit();
        } else {
            requestSetupPermissions();
        }

        closeImage = findViewById(R.id.closebtn);
        bannerImage = findViewById(R.id.bannerimage);
        bannerButton = findViewById(R.id.bannerbutton);
        adProgress = findViewById(R.id.mjadsloader);
        interstitialLayout = findViewById(R.id.mjsintertitial);
        homeAdImage = findViewById(R.id.homeadimagelink);
        final ProgressBar imagevpgressbar = findViewById(R.id.imageloader);
        homeAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the configured home ad link in whatever app handles ACTION_VIEW for that
                // URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.homeAdLink)));
            }
        });

        // Native ad: Facebook first, then Google, otherwise hide both containers
        googleAdcontainer = findViewById(R.id.gooogleadViewNative);
        mNativeAdLayout = findViewById(R.id.fbnative_ad_container);
        // The Facebook native ad wins when both networks are enabled. A null config falls through
        // to the last branch, which hides both ad containers.
        if (AdConfigHolder.config != null && AdConfigHolder.config.facebookNativeEnabled == 1) {
            fbNativeAd = new NativeAd(this, AdConfigHolder.config.facebookNativeId);

            NativeAdBase.NativeLoadAdConfig loadAdConfig = fbNativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                        @Override
                        @SuppressLint("LongLogTag")
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                // Ignores callbacks for any ad other than the one this activity
                                // currently holds. A stale or replaced load then cannot fill the
                                // layout.
                                if (fbNativeAd == null || fbNativeAd != ad) {
                                    return;
                                }
                                // The layout is made visible only after AdManager has filled it.
                                // If showing throws, the exception is swallowed and the container
                                // keeps its layout visibility.
                                AdManager.getInstance().showFacebookNativeAd(PhotoCallscreen_HomeActivity.this, fbNativeAd, mNativeAdLayout);
                                mNativeAdLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    })
                    .build();

            fbNativeAd.loadAd(loadAdConfig);
        } else if (AdConfigHolder.config != null && AdConfigHolder.config.googleNativeEnabled == 1) {
            // Google path: it builds a loader for the configured unit, attaches
            // HomeNativeAdListener wrapped in p5, wraps the built result in an AdLoader, and sends
            // a request made from ym2. Each remote step logs its RemoteException and carries on.
            // If building fails, adLoader is left null.
            String adUnitId = AdConfigHolder.config.googleNativeId;
            Preconditions.checkNotNull(this, "context cannot be null");
            ek2 clientFactory = ok2.a.c;
            ya adapterCreator = new ya();
            cl2 loaderBuilder = new jk2(clientFactory, this, adUnitId, adapterCreator).b(this, false);
            HomeNativeAdListener nativeAdListener = new HomeNativeAdListener(this);
            try {
                loaderBuilder.p5(new p5(nativeAdListener));
            } catch (RemoteException e) {
                c.d.b.a.a.w.a_2.O1("Failed to add google native ad listener", e);
            }
            AdLoader adLoader;
            try {
                adLoader = new AdLoader(this, loaderBuilder.k4());
            } catch (RemoteException e) {
                c.d.b.a.a.w.a_2.K1("Failed to build AdLoader.", e);
                adLoader = null;
            }
            ym2 requestBuilder = new ym2();
            // Adds a fixed string to the request builder's d list before the request is built from
            // it.
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            zm2 adRequest = new zm2(requestBuilder);
            try {
                adLoader.b.V0(sj2.a(adLoader.a, adRequest));
            } catch (RemoteException e) {
                c.d.b.a.a.w.a_2.K1("Failed to load ad.", e);
            }
        } else {
            mNativeAdLayout.setVisibility(View.GONE);
            googleAdcontainer.setVisibility(View.GONE);
        }

        // Passes the package manager, the Play Core dialog wrapper activity component and the
        // enabled state to a_2.l. It does this before the review flow, which later starts that
        // same activity.
        c.d.b.b.a_2.l(getPackageManager(),
                new ComponentName(getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        Context context = getApplicationContext();
        // Falls back to the activity itself when no application context is available.
        if (context == null) {
            context = this;
        }
        // Request review info; once it arrives, launch the in-app review flow
        final c_2 reviewManager = new c_2(new c.d.b.c.a.e.g(context));
        c.d.b.c.a.e.g reviewService = reviewManager.a;
        c.d.b.c.a.e.g.a.b(Log.INFO, "requestInAppReview (%s)", new Object[]{reviewService.c_4});
        // The review task is created, and the e_2 work is queued with it, before the listener is
        // attached. The listener is then added through a dispatcher, and dispatchIfComplete is
        // called.
        Task<ReviewInfo> reviewInfoTask = new Task<>();
        reviewService.b.a(new e_2(reviewService, reviewInfoTask));
        CompleteListener<ReviewInfo> reviewInfoListener = new CompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // On success, the review info is forwarded to PlayCoreDialogWrapperActivity as
                // extras. These are the confirmation intent, the current system UI visibility as
                // window flags, and a receiver bound to a second task. A failed task starts
                // nothing.
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Activity activity = PhotoCallscreen_HomeActivity.this;
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", reviewInfo.a());
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    Task<Void> flow = new Task<>();
                    intent.putExtra("result_receiver", new c.d.b.c.a.e.b_2(reviewManager.b, flow));
                    activity.startActivity(intent);
                    CompleteListener<Void> flowListener = new CompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    };
                    // The review flow's own result is listened for on the same main-thread
                    // executor. Its listener does nothing with the outcome.
                    Executor flowExecutor = TaskExecutors.mainThreadExecutor;
                    flow.listenerQueue.addListener(new CompleteDispatcher<>(flowExecutor, flowListener));
                    flow.dispatchIfComplete();
                }
            }
        };
        // Runs the review-info listener on the main-thread executor, since it starts an activity
        // and reads the window.
        Executor executor = TaskExecutors.mainThreadExecutor;
        reviewInfoTask.listenerQueue.addListener(new CompleteDispatcher<>(executor, reviewInfoListener));
        reviewInfoTask.dispatchIfComplete();

        previewButton = findViewById(R.id.linearPreview);
        setBackgroundButton = findViewById(R.id.linearSetBG);
        ImageView selectCallButton = findViewById(R.id.linearCallBtn);
        settingsButton = findViewById(R.id.imgSetting);
        ringtoneButton = findViewById(R.id.linerRingtone);

        callerIdImage = findViewById(R.id.callerIdIV);
        callerIdLayout = findViewById(R.id.RLoutCallerId);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // The caller-ID switch defaults to on when it has never been stored. The icon shows the
        // stored state when the screen opens.
        inCall = preferences.prefs.getBoolean("inCall", true);
        if (inCall) {
            callerIdImage.setImageResource(R.drawable.ic_on1);
        } else {
            callerIdImage.setImageResource(R.drawable.ic_off1);
        }

        // Vibrate is written as true on every start. The settings dialog therefore shows it as on
        // even if the user turned it off during an earlier session.
        preferences.editor.putBoolean("vibrate", true);
        preferences.editor.commit();
        loadBackgroundTheme();

        if (preferences.prefs.getBoolean("alvideo", false)) {
            backgroundUri = preferences.prefs.getString("videouri", null);
        } else {
            backgroundUri = preferences.prefs.getString("coloruri", null);
        }
        // Debug log of the URI read just above; a missing value prints as "null".
        Log.d("AAA", "" + backgroundUri);

        Typeface mTypeface = Typeface.createFromAsset(getAssets(), fontName);

        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets music volume to half of its maximum, using integer division: a maximum of 15 gives
        // 7. Flag 0 changes it without showing the volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);

        callerIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value again instead of trusting the field, so the toggle always
                // flips what is saved. The state then stays right even if another screen changed
                // it.
                inCall = preferences.prefs.getBoolean("inCall", true);
                if (inCall) {
                    preferences.editor.putBoolean("inCall", false);
                    preferences.editor.commit();
                    callerIdImage.setImageResource(R.drawable.ic_off1);
                } else {
                    preferences.editor.putBoolean("inCall", true);
                    preferences.editor.commit();
                    callerIdImage.setImageResource(R.drawable.ic_on1);
                }
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent callPreviewScreen = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_PreviewActivity.class);
                try {
                    // The key string must match one of the names in showBannerThenStart. Otherwise
                    // no back-press flag is set while the banner is up.
                    startWithInterstitial(PhotoCallscreen_HomeActivity.this, callPreviewScreen, "PhotoCallscreen_PreviewActivity");
                } catch (Exception e) {
                }

            }
        });
        setBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent backgroundTheme = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_BackgroundActivity.class);
                try {
                    startWithInterstitial(PhotoCallscreen_HomeActivity.this, backgroundTheme, "PhotoCallscreen_BackgroundActivity");
                } catch (Exception e) {
                }

            }
        });

        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent ringTone = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_RingtoneActivity.class);
                try {
                    startWithInterstitial(PhotoCallscreen_HomeActivity.this, ringTone, "PhotoCallscreen_RingtoneActivity");
                } catch (Exception e) {
                }

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog reads vibrate and flash with a default of false. It switches
                // an icon to on only for a stored true, so off keeps the layout's own image.
                ToggleState toggleState = new ToggleState(PhotoCallscreen_HomeActivity.this);
                Dialog dialog = new Dialog(toggleState.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.callerscreen_dialog_setting);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                LinearLayout vibrateLayout = dialog.findViewById(R.id.lout_Vibrate);
                LinearLayout flashLayout = dialog.findViewById(R.id.lout_Flash);
                ImageView vibrateImage = dialog.findViewById(R.id.img_Vibrate);
                ImageView flashImage = dialog.findViewById(R.id.img_Flash);
                toggleState.preferences = new PrefsEditor(toggleState.context);
                toggleState.vibrate = toggleState.preferences.prefs.getBoolean("vibrate", false);
                toggleState.flash = toggleState.preferences.prefs.getBoolean("flash", false);
                if (toggleState.vibrate) {
                    vibrateImage.setImageResource(R.drawable.ic_on1);
                }
                if (toggleState.flash) {
                    flashImage.setImageResource(R.drawable.ic_on1);
                }
                // The toggle listeners share toggleState, which holds the context, preferences and
                // current values. Each listener updates its own image.
                vibrateLayout.setOnClickListener(new VibrateToggleListener(toggleState, vibrateImage));
                flashLayout.setOnClickListener(new FlashToggleListener(toggleState, flashImage));
                dialog.show();
            }
        });
    }


    public final void startWithGoogleInterstitial(final Activity context, final Intent intent, final String validationClick) {
        // Second choice of ad, after the Facebook interstitial. When isLoaded() holds, the target
        // starts only from the onAdClosed() callback, after show() has been called. Otherwise it
        // starts at once, and a new load is set up only when isLoading() does not hold.
        if (AdConfigHolder.config.googleInterstitialEnabled == 1) {
            if (AdManager.getInstance().getGoogleInterstitialAd(context).isLoaded()) {
                AdManager.getInstance().getGoogleInterstitialAd(context).setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            // The plain listener replaces the one that holds this intent, so a
                            // later onAdClosed() cannot start the same screen again. The next ad is then
                            // loaded before the user moves on.
                            AdManager.getInstance().getGoogleInterstitialAd(context).setAdListener(new AdListener());
                            AdManager.getInstance().loadInterstitialAd();
                            PhotoCallscreen_HomeActivity.this.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
                AdManager.getInstance().getGoogleInterstitialAd(context).show();
            } else {
                if (!AdManager.getInstance().getGoogleInterstitialAd(context).isLoading()) {
                    AdManager.getInstance().getGoogleInterstitialAd(context).setAdListener(new AdListener());
                    AdManager.getInstance().loadInterstitialAd();
                }
                context.startActivity(intent);
            }
        } else {
            showBannerThenStart(intent, validationClick);
        }
    }

    /**
     * First choice of ad. With the Facebook interstitial enabled, a non-cancellable loading dialog
     * shows while the ad loads. The target starts on load error or when the ad is dismissed, and a
     * loaded ad dismisses the dialog and shows itself. When disabled, control passes to
     * startWithGoogleInterstitial. Any exception is only printed, so no screen starts; that
     * includes a null config.
     */
    public final void startWithInterstitial(final Activity context, final Intent intent, final String validationClick) {
        try {
            if (AdConfigHolder.config.facebookInterstitialEnabled == 1) {
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
                try {
                    // Failure to show the loading dialog is ignored so the ad load still goes
                    // ahead.
                    loadingDialog.dialog.show();
                } catch (Exception e) {
                }
                AdManager.getInstance().getInterstitialAd(context).buildLoadAdConfig().withAdListener(
                        new InterstitialAdListener() {

                            @Override
                            public void onError(Ad ad, AdError error) {
                                // On error the target starts before the dialog is dismissed, so
                                // the user never sees the home screen idle with no feedback.
                                PhotoCallscreen_HomeActivity.this.startActivity(intent);
                                loadingDialog.dismissDialog();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                try {
                                    loadingDialog.dismissDialog();
                                    AdManager.getInstance().getInterstitialAd(context).show();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                try {
                                    // The target starts only here once an ad has been shown, so
                                    // closing the ad is what moves the user on.
                                    PhotoCallscreen_HomeActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }
                        }
                ).build();
                AdManager.getInstance().getInterstitialAd(context).loadAd();
            } else {
                startWithGoogleInterstitial(context, intent, validationClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the ad chain. When the custom ad is enabled, it fills a full-screen banner
     * overlay and holds the target intent until the user closes it or the image fails to load.
     * When disabled, or if any setup step throws, the target starts at once.
     */
    public final void showBannerThenStart(final Intent intent, String validationClick) {
        if (AdConfigHolder.config.customAdEnabled == 1) {
            try {
                // Maps the caller's key to the flag that onBackPressed checks. An unmatched key
                // sets no flag, so back shows the exit dialog while the overlay is open.
                if (validationClick.equals("selectCallBtn")) {
                    selectButtonFlag = true;
                } else if (validationClick.equals("PhotoCallscreen_PreviewActivity")) {
                    previewFlag = true;
                } else if (validationClick.equals("PhotoCallscreen_RingtoneActivity")) {
                    ringtoneFlag = true;
                } else if (validationClick.equals("PhotoCallscreen_BackgroundActivity")) {
                    backgroundFlag = true;
                }

                Glide.with(this).load(R.drawable.close).into(closeImage);
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(AdConfigHolder.config.bannerImageUrl);
                // Both callbacks return false, so Glide still sets the loaded drawable on the
                // target itself. The listener only hides the spinner, or, on failure, clears the
                // flags, hides the overlay and starts the target so a broken banner never blocks
                // navigation.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        adProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        adProgress.setVisibility(View.GONE);
                        selectButtonFlag = previewFlag = ringtoneFlag = backgroundFlag = false;
                        interstitialLayout.setVisibility(View.GONE);
                        startActivity(intent);
                        return false;
                    }
                });
                requestBuilder.into(bannerImage);
                // The call-to-action button is hidden. Tapping the banner image is therefore the
                // visible way to open the banner link, even though both views share one handler.
                bannerButton.setVisibility(View.GONE);

                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing clears all four flags at once, unlike a back press, which clears
                        // only the one it matched.
                        selectButtonFlag = previewFlag = ringtoneFlag = backgroundFlag = false;
                        interstitialLayout.setVisibility(View.GONE);
                        startActivity(intent);

                    }
                });

                bannerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.bannerLink)));
                    }
                });
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.bannerLink)));
                    }
                });

                // The overlay is shown last, after every listener is attached, so no tap can reach
                // a view whose handler is not yet set.
                interstitialLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Builds a Glide request for the stored theme path under the app's assets. A path that was
     * never stored is appended as the text "null". The "boolTheme" value is read here but not
     * used.
     */
    public void loadBackgroundTheme() {
        boolean prefsBoolTheme = preferences.prefs.getBoolean("boolTheme", false);
        String prefsThemePath = preferences.prefs.getString("bgThemePath", null);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + prefsThemePath));
    }

    /**
     * Layout click hook that behaves exactly like the hardware back key, including the banner and
     * exit-dialog cases.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onPause() {
        // Removes the pending runnable so the repeating post stops while the screen is paused.
        // onResume schedules a new one.
        m_handler.removeCallbacks(m_Runnable);
        super.onPause();
    }

    public void requestSetupPermissions() {
        // Request code 100 matches onRequestPermissionsResult, which asks again while a refused
        // permission may still be asked for.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
        // Opens the notification listener settings whenever this package is missing from the
        // enabled listeners. That happens on every call until the user grants access.
        if (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
        // canDrawOverlays exists only from API 23. Below that, the overlay check is skipped
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(PhotoCallscreen_HomeActivity.this)) {
                Toast.makeText(getApplicationContext(), "Please Enable application Permission" , Toast.LENGTH_SHORT).show();
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                myIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(myIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Asks again while a refused permission may still be asked for. One refused for
                // good, or one the system never grants, answers at once, so asking again would
                // never end; the next start asks for what is missing.
                boolean askAgain = false;
                // Here, permissions is the array the system returned, which shadows the field. The
                // re-request below uses this.permissions. Example: CAMERA refused once still has a
                // rationale, so the whole set is asked again. Refused with "don't ask again", it
                // has none, and asking stops.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        askAgain = true;
                    }
                }
                // The full set is re-checked before asking, so nothing is requested once every
                // permission is granted.
                if (askAgain && !hasPermissions(this, this.permissions)) {
                    ActivityCompat.requestPermissions(this, this.permissions, 100);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Each resume creates a fresh runnable that posts itself again every delay milliseconds.
        // The field keeps the latest one so onPause can remove it.
        m_handler.postDelayed(m_Runnable = new Runnable() {
            public void run() {
                m_handler.postDelayed(m_Runnable, delay);
            }
        }, delay);
        super.onResume();
    }

    /**
     * Layout click hook for the call-button screen. Its "selectCallBtn" key sets selectButtonFlag
     * if the banner overlay ends up shown.
     */
    public void selectCallBtn(View view) {
        final Intent callButton = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallscreen_SelectButtonActivity.class);
        try {
            startWithInterstitial(PhotoCallscreen_HomeActivity.this, callButton, "selectCallBtn");
        } catch (Exception e) {
        }
    }
}
