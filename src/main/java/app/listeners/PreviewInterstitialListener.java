/*
 * Interstitial callbacks for the preview screen. When the ad loads, the loading dialog is closed
 * and the ad is shown for hostActivity; once it is dismissed, or if loading fails, the activity
 * goes back and stops vibration and flash.
 */
package app.listeners;

import android.app.Activity;

import app.loading.LoadingDialog;
import app.ads.AdManager;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_PreviewActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * interstitial ad listener
 */
public class PreviewInterstitialListener implements InterstitialAdListener {

    public final PhotoCallscreen_PreviewActivity activity;
    public final LoadingDialog dialog;
    public final Activity hostActivity;

    public PreviewInterstitialListener(PhotoCallscreen_PreviewActivity activity, LoadingDialog dialog, Activity hostActivity) {
        this.activity = activity;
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
            activity.onBackPressed();
            activity.stopVibration();
            activity.turnOffFlash();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        activity.onBackPressed();
        activity.stopVibration();
        activity.turnOffFlash();
        // On error the ad never loaded, so the loading dialog is still showing and is closed here.
        dialog.dismissDialog();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        try {
            // dismissDialog clears its reference, so a later call in onError does nothing if both
            // callbacks run.
            dialog.dismissDialog();
            // If showing throws, the catch swallows it and no back navigation happens, leaving the
            // user on the preview screen.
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
