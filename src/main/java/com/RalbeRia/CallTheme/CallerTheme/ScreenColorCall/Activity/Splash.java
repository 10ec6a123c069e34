/*
 * Splash screen that runs once at launch. It shows a full-screen layout and puts a fresh AdConfig
 * into the static AdConfigHolder. It then runs a one-time block on the shared cn2 object, starts
 * AudienceNetworkAds and fills the config's placement ids, URLs and enable/interval/count fields.
 * Finally it calls openHomeScreen, which starts PhotoCallscreen_HomeActivity and finishes the
 * splash. Later screens read AdConfigHolder.config, so this activity has to run first. If anything
 * in the config block throws, a toast is shown and the user stays on the splash.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.d.b.a.e.a.cn2;
import c.d.b.a.e.a.en2;
import c.d.b.a.e.a.fn2;
import c.d.b.a.e.a.l0;
import c.d.b.a.e.a.ok2;
import c.d.b.a.e.a.ra;
import c.d.b.a.e.a.y;
import c.d.b.a.e.a.ya;
import c.d.b.a.e.a.zl2;

import app.ads.AdConfigHolder;
import app.ads.AdManager;
import app.config.AdConfig;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.dynamic.ObjectWrapper;

public class Splash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash2);

        // The config is replaced before any field is set. Code that reads AdConfigHolder.config
        // between here and the assignments below sees default field values.
        AdConfigHolder.config = new AdConfig();
        // Called only for its side effect; the returned instance is not kept.
        AdManager.getInstance();

        // Mobile Ads SDK initialization
        cn2 settingManager = cn2.c();
        // The lock is held across the flag check and the flag write. Setting e first means a later
        // pass, on this or another thread, finds e set and skips the whole block.
        synchronized (settingManager.c_4) {
            if (!settingManager.e && !settingManager.f) {
                settingManager.e = true;
                try {
                    // One ra instance is created on first need and kept in ra.a for later passes.
                    if (ra.a == null) {
                        ra.a = new ra();
                    }
                    ra.a.a(this, null);
                    settingManager.b(this);
                    settingManager.d.O4(new ya());
                    settingManager.d.initialize();
                    zl2 service = settingManager.d;
                    en2 callback = new en2(settingManager, this);
                    service.D6(null, new ObjectWrapper<>(callback));
                    l0.a(this);
                    y<Boolean> flag = l0.R2;
                    if (!ok2.a.g.a(flag).booleanValue() && !settingManager.a().endsWith("0")) {
                        c.d.b.a.a.w.a_2.Y1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.i = new fn2(settingManager);
                    }
                } catch (RemoteException e) {
                    // e was set to true before the try, so after a RemoteException the block is
                    // not retried on the next onCreate.
                    c.d.b.a.a.w.a_2.O1("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // Runs whether or not the block above succeeded, because that block catches its own
        // RemoteException.
        AudienceNetworkAds.initialize(this);

        // Any exception from the config writes or from openHomeScreen is caught here. The splash
        // then stays on screen with a short toast instead of crashing.
        try {

            AdConfig config = AdConfigHolder.config;
            config.fbNativeId = "FB_NATIVE_PLACEMENT_ID";
            config.fbInterstitialId = "FB_INTERSTITIAL_PLACEMENT_ID";
            config.fbBannerId = "FB_BANNER_PLACEMENT_ID";

            config.adMobBannerId = "";
            config.adMobInterstitialId = "";
            config.adMobNativeId = "";

            config.supportUrl = "https://www.google.com";

            // Each ad kind gets an enabled value of 1 and an interval and count of 0; consumers of
            // AdConfig decide what these numbers mean.
            config.bannerEnabled = 1;
            config.bannerInterval = 0;
            config.bannerCount = 0;

            config.rateAppUrl = "https://www.google.com";

            config.interstitialEnabled = 1;
            config.interstitialInterval = 0;
            config.interstitialCount = 0;

            config.moreAppsUrl = "https://www.google.com";

            config.nativeEnabled = 1;
            config.nativeInterval = 0;
            config.nativeCount = 0;

            config.feedbackUrl = "https://www.google.com";

            config.rewardedInterstitialEnabled = 1;
            config.rewardedInterstitialInterval = 0;

            config.rewardedInterstitialEnabled = 1;
            config.rewardedInterstitialInterval = 0;

            config.appOpenAdEnabled = 1;
            config.appOpenAdInterval = 0;

            config.privacyPolicyUrl = "https://www.google.com";
            config.termsUrl = "https://www.google.com";
            config.shareAppUrl = "https://www.google.com";

            config.updateUrl = "https://www.google.com";
            config.webUrl = "https://www.google.com";

            // Called directly, with no delay, so the splash layout is visible only while onCreate
            // runs.
            openHomeScreen();
        } catch (Exception e) {
            Toast.makeText(Splash.this, R.string.app_bug_txt,
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the private "shareddiff" preferences. Either value of "app_conditions" (default false
     * when unset) leads to starting PhotoCallscreen_HomeActivity and finishing this activity.
     */
    public final void openHomeScreen() {
        final SharedPreferences myPrefs1 = getSharedPreferences("shareddiff",
                MODE_PRIVATE);
        boolean getPermission = myPrefs1.getBoolean("app_conditions", false);
        if (getPermission) {
            try {
                Intent intent = new Intent(Splash.this,
                        PhotoCallscreen_HomeActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the home screen
                // does not return here.
                finish();
            } catch (Exception e) {
                // The inner try keeps a failing toast from escaping this method.
                try {
                    Toast.makeText(Splash.this, getString(R.string.app_bug_txt),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                }
            }
        } else {
            try {
                Intent intent = new Intent(Splash.this,
                        PhotoCallscreen_HomeActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                try {
                    Toast.makeText(Splash.this, getString(R.string.app_bug_txt),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                }
            }
        }
    }


}
