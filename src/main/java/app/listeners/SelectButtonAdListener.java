/*
 * Saves a call-button choice once the interstitial shown for it closes or fails to load. Both
 * paths store three asset URLs in callPrefs and finish the activity: "SelectedCall" is the
 * thumbnail entry at index, and "CallGreen" and "CallRed" point at 0.png and 1.png in the
 * call/c<index> folder. onAdLoaded only closes the loading dialog and shows the ad.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import app.loading.LoadingDialog;
import app.ads.AdManager;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_SelectButtonActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class SelectButtonAdListener implements InterstitialAdListener {
    public final PhotoCallscreen_SelectButtonActivity activity;
    /**
     * The clicked position; it picks both the thumbnail name and the c<index> folder, so
     * thumbNames must follow the same order as those folders.
     */
    public final int index;
    public final LoadingDialog dialog;
    public final Activity hostActivity;

    public SelectButtonAdListener(PhotoCallscreen_SelectButtonActivity callButtonActivity, int position, LoadingDialog progressDialog, Activity mActivity) {
        activity = callButtonActivity;
        index = position;
        dialog = progressDialog;
        hostActivity = mActivity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
    }

    /**
     * on interstitial ad dismissed save clicked button preference
     *
     * @param ad ad
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        try {
            String tag = "CallButton_v1 : ";
            String select = "file:///android_asset/";
            // An index outside thumbNames throws here; the catch then skips saving and finishing.
            String assetsItem = activity.thumbNames.get(index);
            String path = select + assetsItem;
            Log.i(tag, "Activity : " + path);
            activity.callPrefs.editor.putString("SelectedCall", path);
            activity.callPrefs.editor.commit();

            activity.callPrefs.editor.putString("CallGreen", select + ("call/c" + index + "/0.png"));
            activity.callPrefs.editor.commit();
            activity.callPrefs.editor.putString("CallRed", select + ("call/c" + index + "/1.png"));
            activity.callPrefs.editor.commit();
            activity.finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        String tag = "CallButton_v1 : ";
        String select = "file:///android_asset/";
        String assetsItem = activity.thumbNames.get(index);
        String path = select + assetsItem;
        Log.i(tag, "Activity : " + path);
        activity.callPrefs.editor.putString("SelectedCall", path);
        activity.callPrefs.editor.commit();

        activity.callPrefs.editor.putString("CallGreen", select + ("call/c" + index + "/0.png"));
        activity.callPrefs.editor.commit();
        activity.callPrefs.editor.putString("CallRed", select + ("call/c" + index + "/1.png"));
        activity.callPrefs.editor.commit();
        activity.finish();
        // The loading dialog is closed only after the choice is saved and finish() is requested.
        dialog.dismissDialog();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        try {
            // dismissDialog clears its reference, so the later call in onError does nothing if
            // both run.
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
