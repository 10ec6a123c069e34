package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.loading.LoadingDialog;
import app.ads.AdManager;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_BackgroundActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * interstitial ad displayer in between pages listener
 */
public class BackgroundInterstitialListener implements InterstitialAdListener {

    /**
     * activity that starts the intent
     */
    public final PhotoCallscreen_BackgroundActivity activity;
    /**
     * intent started once the ad is done
     */
    public final Intent intent;
    /**
     * loading progress
     */
    public final LoadingDialog dialog;
    /**
     * current activity
     */
    public final Activity hostActivity;

    /**
     * Starts the stored intent once the interstitial is dismissed or fails. A loaded ad is shown
     * immediately.
     */
    public BackgroundInterstitialListener(PhotoCallscreen_BackgroundActivity activity, Intent intent, LoadingDialog dialog, Activity hostActivity) {
        this.activity = activity;
        this.intent = intent;
        this.dialog = dialog;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback

        try {
            // The loading dialog is not touched here because onAdLoaded already dismissed it
            // before showing the ad.
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The error path starts the intent outside any try, then dismisses the loading dialog.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        activity.startActivity(intent);
        dialog.dismissDialog();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        try {
            // The dialog is dismissed before show so it does not cover the ad. The ad shown is the
            // one AdManager holds for hostActivity.
            dialog.dismissDialog();
            AdManager.getInstance().getInterstitialAd(hostActivity).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
