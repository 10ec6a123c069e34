/*
 * Shows a newly loaded Google native ad on the home screen: it makes the ad container visible,
 * releases the previously held ad, stores the new one in activity.googleNativeAd, inflates
 * ad_unified, lets AdManager fill it, and swaps it into the container. Any exception after the
 * visibility change is swallowed.
 */
package app.listeners;

import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import app.ads.AdManager;
import c.d.b.a.e.a.e5;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * gms ad listener
 */
public final class HomeNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final PhotoCallscreen_HomeActivity activity;

    public HomeNativeAdListener(PhotoCallscreen_HomeActivity homeActivity) {
        activity = homeActivity;
    }

    /**
     * inflate layouts with gms ads
     * @param unifiedNativeAd ads
     */
    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Done before the try, so the container stays visible even if building the ad view fails.
        activity.googleAdcontainer.setVisibility(View.VISIBLE);
        try{
        UnifiedNativeAd previousAd = activity.googleNativeAd;
        if (previousAd != null) {
            e5 nativeAd = (e5) previousAd;
            try {
                nativeAd.a.destroy();
            } catch (RemoteException remoteException) {
                c.d.b.a.a.w.a_2.K1("", remoteException);
            }
        }
        // Stored before the view is built, so the next load can release this ad even if the steps
        // below fail.
        activity.googleNativeAd = unifiedNativeAd;
        final UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.ad_unified, null);
        AdManager.getInstance().populateNativeAdView(unifiedNativeAd, adView);
        // Clearing first keeps at most one ad view in the container.
        activity.googleAdcontainer.removeAllViews();
        activity.googleAdcontainer.addView(adView);}
        catch(Exception e){
        }
    }
}
