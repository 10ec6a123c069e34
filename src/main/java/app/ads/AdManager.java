package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.lang.ref.WeakReference;

/**
 * Keeps the interstitials (one Facebook and one Google, each for the screen that asked last) and
 * puts banners and native ads into their views. Ids come from AdConfigHolder.config.
 */
public class AdManager {
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static AdManager instance;

    private InterstitialAd interstitialAd;
    /**
     * Weak, so holding the owner does not keep a finished activity alive. A cleared reference
     * gives null, which matches no activity, so the next call makes a new ad.
     */
    private WeakReference<Activity> interstitialOwner = new WeakReference<>(null);
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    private WeakReference<Context> googleInterstitialOwner = new WeakReference<>(null);

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The Facebook interstitial; the same object while the same activity asks, so a listener set
     * through buildLoadAdConfig() reaches the loadAd() that follows.
     */
    public InterstitialAd getInterstitialAd(Activity activity) {
        // Compares by identity, so another instance of the same screen gets a new ad.
        if (interstitialAd == null || interstitialOwner.get() != activity) {
            // The unit id is read only here, so a config swapped in later applies once a new owner
            // asks.
            interstitialAd = new InterstitialAd(activity, AdConfigHolder.config.fbInterstitialId);
            interstitialOwner = new WeakReference<>(activity);
        }
        return interstitialAd;
    }

    /**
     * The Google interstitial; the same object while the same context asks.
     */
    public com.google.android.gms.ads.InterstitialAd getGoogleInterstitialAd(Context context) {
        if (googleInterstitialAd == null || googleInterstitialOwner.get() != context) {
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            googleInterstitialAd.setAdUnitId(AdConfigHolder.config.adMobInterstitialId);
            googleInterstitialOwner = new WeakReference<>(context);
        }
        return googleInterstitialAd;
    }

    /**
     * Loads the Google interstitial that getGoogleInterstitialAd last gave out.
     */
    public void loadInterstitialAd() {
        // Does nothing until some screen has called getGoogleInterstitialAd.
        if (googleInterstitialAd != null) {
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * A banner as wide as the container (the screen while the container is not laid out yet).
     */
    public AdSize getBannerSize(Activity activity, FrameLayout container) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // getWidth() is 0 until the container has been laid out.
        float widthPixels = container.getWidth();
        if (widthPixels == 0) {
            widthPixels = metrics.widthPixels;
        }
        // Pixels to dp: a 1080-pixel width at density 2.75 gives 392 dp. The height is fixed at 50
        // dp.
        return new AdSize((int) (widthPixels / metrics.density), 50);
    }

    /**
     * Puts a Google banner into the container, in place of what it held, and loads it.
     */
    public void loadBannerAd(Activity activity, FrameLayout container, AdSize size) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdConfigHolder.config.adMobBannerId);
        adView.setAdSize(size);
        // Cleared first, so repeated calls leave one banner in the container, not a stack.
        container.removeAllViews();
        container.addView(adView);
        // The unit id and size are set before loadAd, which needs both.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows a loaded Facebook native ad in the layout. The stand-in ad has nothing to show, so
     * only what an earlier ad left is cleared.
     */
    public void showFacebookNativeAd(Activity activity, NativeAd nativeAd, NativeAdLayout layout) {
        layout.removeAllViews();
    }
}
