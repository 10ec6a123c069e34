/*
 * Handles a tap on a call-button item. When AdConfigHolder.config.adType is 1 it shows a loading
 * dialog and loads an interstitial whose SelectButtonAdListener saves the choice after the ad; for
 * any other value it calls selectButton at once.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.loading.LoadingDialog;
import app.ads.AdConfigHolder;
import app.ads.AdManager;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_SelectButtonActivity;

/**
 * call button item click listener
 */
public class SelectButtonItemClickListener implements AdapterView.OnItemClickListener {

    public final PhotoCallscreen_SelectButtonActivity activity;

    public SelectButtonItemClickListener(PhotoCallscreen_SelectButtonActivity callButtonActivity) {
        activity = callButtonActivity;
    }

    /**
     * sets clicked button as default
     *
     * @param adapterView view
     * @param view        view
     * @param which       clicked item
     * @param l           long
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
        // Recorded before either branch, so it is set even when the ad path fails.
        activity.selectedIndex = which;
        try {
            if (AdConfigHolder.config.adType == 1) {
                final LoadingDialog dialog = new LoadingDialog(activity);
                // Not cancelable, so the user cannot back out while the ad loads; the ad listener
                // closes it.
                dialog.setCancelable(false);
                try {
                    dialog.dialog.show();
                } catch (Exception e) {
                }
                // The listener is attached before loadAd, so the load callbacks reach it.
                AdManager.getInstance().getInterstitialAd(activity).buildLoadAdConfig().withAdListener(new SelectButtonAdListener(activity, which, dialog, activity)).build();
                AdManager.getInstance().getInterstitialAd(activity).loadAd();
            } else {
                activity.selectButton(activity, which);
            }
        } catch (Exception e) {
            // Errors are only printed; nothing is saved and the loading dialog may stay open.
            e.printStackTrace();
        }
    }
}
