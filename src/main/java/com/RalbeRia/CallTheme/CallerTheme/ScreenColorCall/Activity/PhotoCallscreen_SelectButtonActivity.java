/*
 * Lets the user pick a call-button style from thumbnails in the btnthumb asset folder and stores
 * the choice as three asset URLs in preferences. onCreate sets up the banner and fills a grid from
 * the asset list, and its click listener is given this activity. selectButton and
 * selectWithPreview decide from the AdConfigHolder flags whether the save happens at once, after
 * an interstitial closes, or after a promo overlay is dismissed. Every save path writes
 * SelectedCall, CallGreen and CallRed through callPrefs.editor and then finishes. loadingAd marks
 * the overlay as open, so onBackPressed can close it instead of simply leaving.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callscreen.ringtone.SelectedCallAdapter;
import app.ads.AdConfigHolder;
import app.ads.AdManager;
import app.listeners.SelectButtonItemClickListener;
import app.settings.PrefsEditor;
import app.util.StringHelper;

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

import java.io.IOException;
import java.util.ArrayList;

public class PhotoCallscreen_SelectButtonActivity extends AppCompatActivity {
    public NativeAdLayout adContainer;
    public FrameLayout adLayout;
    public TextView headerText;
    public AdView adView;
    public ArrayList<String> thumbNames = new ArrayList<String>();
    public GridView callGrid;
    /**
     * Set in onCreate's loop to the same list object as thumbNames, so both names see the same
     * entries.
     */
    public ArrayList<String> thumbPaths;
    public PrefsEditor callPrefs;
    /**
     * Read only by onBackPressed in this class, where a value of 0 or less counts as no selection.
     */
    public int selectedIndex;
    /**
     * True while the promo overlay opened by selectWithPreview is up. onBackPressed checks it and
     * clears it.
     */
    public Boolean loadingAd = false;
    public Button bannerButton;
    public ImageView bannerImage;
    public ImageView closeButton;
    public ProgressBar loader;
    public RelativeLayout interstitialLayout;

    @Override
    public void onBackPressed() {
        // Closing the promo overlay saves the pending selection, or only hides the overlay when none is set
        if (loadingAd) {
            loadingAd = false;
            interstitialLayout.setVisibility(View.GONE);
            Editor editor;
            // Index 0 fails this test. Backing out of the overlay then only hides it and returns
            // without saving or finishing, and the next back press finishes.
            if (selectedIndex > 0) {
                String firstHorizontalItem = StringHelper.newBuilder("file:///android_asset/").append(thumbNames.get(selectedIndex)).toString();
                Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
                editor = callPrefs.editor;
                editor.putString("SelectedCall", firstHorizontalItem);
                // commit writes synchronously, so each key is stored before the next one is set.
                editor.commit();
                editor = callPrefs.editor;
                String green = new StringBuilder().append("file:///android_asset/call/c").append(selectedIndex).append("/0.png").toString();
                editor.putString("CallGreen", green);
                editor.commit();
                editor = callPrefs.editor;
                String red = new StringBuilder().append("file:///android_asset/call/c").append(selectedIndex).append("/1.png").toString();
                editor.putString("CallRed", red);
                editor.commit();
            } else {
                return;
            }
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerscreen_activity_select_button);

        adContainer = findViewById(R.id.fbnative_banner_ad_container);
        adLayout = findViewById(R.id.adrelative);
        // Local FrameLayout for the AdMob slot. It shadows the AdView field, so the Facebook
        // branch uses this.adView.
        FrameLayout adView = findViewById(R.id.adViewAdaptiveBanner);

        // Facebook takes priority, then AdMob. With neither flag at 1, all three ad views are
        // hidden.
        if (AdConfigHolder.config.facebookBannerEnabled == 1) {
            adContainer.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            this.adView = new AdView(PhotoCallscreen_SelectButtonActivity.this, AdConfigHolder.config.bannerAdId, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(this.adView);
            this.adView.loadAd();


        } else if (AdConfigHolder.config.adMobBannerEnabled == 1) {
            AdManager.getInstance().loadBannerAd(this, adView, AdManager.getInstance().getBannerSize(this, adView));
            adView.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        }


        headerText = findViewById(R.id.my_header_text);
        callGrid = findViewById(R.id.rcvcall);
        // The ivoption view is hidden on this screen.
        findViewById(R.id.ivoption).setVisibility(View.GONE);
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        closeButton = findViewById(R.id.closebtn);
        bannerImage = findViewById(R.id.bannerimage);
        bannerButton = findViewById(R.id.bannerbutton);
        loader = findViewById(R.id.mjadsloader);
        interstitialLayout = findViewById(R.id.mjsintertitial);

        headerText.setText(R.string.callbtn);
        callPrefs = new PrefsEditor(this);
        thumbNames.clear();
        // Starts as an empty array, so the loop below runs zero times if listing the assets
        // throws.
        String[] list = new String[0];
        try {
            list = getApplicationContext().getResources().getAssets().list("btnthumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String name : list) {
            thumbPaths = thumbNames;
            thumbPaths.add("btnthumb/" + name);
        }

        // The adapter gets the same list object as thumbNames, so grid position N matches
        // thumbNames.get(N) in every save.
        callGrid.setAdapter(new SelectedCallAdapter(thumbPaths, this));
        callGrid.setOnItemClickListener(new SelectButtonItemClickListener(PhotoCallscreen_SelectButtonActivity.this));
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * With interstitials on, one branch saves only inside the onAdClosed() callback set before
     * show() is called; the other saves and finishes at once. With interstitials off, the choice goes
     * through selectWithPreview.
     */
    public final void selectButton(final Activity activity, final int position) {
        if (AdConfigHolder.config.interstitialEnabled == 1) {
            if (AdManager.getInstance().getGoogleInterstitialAd(activity).isLoaded()) {
                // The listener is set before show(), so closing the ad is what triggers the save.
                // A listener attached after show() could miss the close.
                AdManager.getInstance().getGoogleInterstitialAd(activity).setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Any exception in this block is swallowed, so a failed save leaves the
                        // screen open with nothing stored.
                        try {
                            // Swaps in an empty listener first so this save-and-finish cannot run
                            // again when a later ad closes, then requests the next interstitial.
                            AdManager.getInstance().getGoogleInterstitialAd(activity).setAdListener(new AdListener());
                            AdManager.getInstance().loadInterstitialAd();
                            String firstHorizontalItem = StringHelper.newBuilder("file:///android_asset/").append(thumbNames.get(position)).toString();
                            Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
                            Editor editor = callPrefs.editor;
                            editor.putString("SelectedCall", firstHorizontalItem);
                            editor.commit();
                            editor = callPrefs.editor;
                            String green = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/0.png").toString();
                            editor.putString("CallGreen", green);
                            editor.commit();
                            editor = callPrefs.editor;
                            String red = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/1.png").toString();
                            editor.putString("CallRed", red);
                            editor.commit();
                            finish();
                        } catch (Exception exception) {
                        }
                    }
                });

                // Nothing is saved at this point; the save happens only inside onAdClosed() above.
                AdManager.getInstance().getGoogleInterstitialAd(activity).show();
            } else {
                // Starts a new load only if none is running, with an empty listener so no earlier
                // onAdClosed fires. The save below does not wait for that load.
                if (!AdManager.getInstance().getGoogleInterstitialAd(activity).isLoading()) {
                    AdManager.getInstance().getGoogleInterstitialAd(activity).setAdListener(new AdListener());
                    AdManager.getInstance().loadInterstitialAd();
                }
                String firstHorizontalItem = StringHelper.newBuilder("file:///android_asset/").append(thumbNames.get(position)).toString();
                Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
                Editor editor = callPrefs.editor;
                editor.putString("SelectedCall", firstHorizontalItem);
                editor.commit();
                editor = callPrefs.editor;
                String green = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/0.png").toString();
                editor.putString("CallGreen", green);
                editor.commit();
                editor = callPrefs.editor;
                String red = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/1.png").toString();
                editor.putString("CallRed", red);
                editor.commit();
                finish();
            }

        } else {
            selectWithPreview(position);
        }
    }

    /**
     * With useImageLoader set to 1, an overlay with a remote banner is shown and the save is
     * deferred until the close button, back, or the onLoadFailed() callback. Any other value saves and
     * finishes immediately.
     */
    public final void selectWithPreview(final int position) {

        if (AdConfigHolder.config.useImageLoader == 1) {
            try {
                // Set first, so a back press while the overlay is up goes through onBackPressed's
                // overlay branch. That branch saves selectedIndex, not the position passed here.
                loadingAd = true;
                // The close icon comes from a local drawable, and the banner below comes from the
                // bannerImageUrl config value.
                Glide.with(this).load(R.drawable.close).into(closeButton);
                RequestBuilder<Drawable> load = Glide.with(this).load(AdConfigHolder.config.bannerImageUrl);
                // onLoadFailed() hides the overlay, saves and finishes. onResourceReady() only hides
                // the loader and leaves the overlay open for the close button.
                load.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hides both the loader and the overlay before saving, so a banner that
                        // fails to load acts like an immediate selection.
                        loader.setVisibility(View.GONE);
                        interstitialLayout.setVisibility(View.GONE);
                        String firstHorizontalItem = StringHelper.newBuilder("file:///android_asset/").append(thumbNames.get(position)).toString();
                        Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
                        Editor editor = callPrefs.editor;
                        editor.putString("SelectedCall", firstHorizontalItem);
                        editor.commit();
                        editor = callPrefs.editor;
                        String green = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/0.png").toString();
                        editor.putString("CallGreen", green);
                        editor.commit();
                        editor = callPrefs.editor;
                        String red = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/1.png").toString();
                        editor.putString("CallRed", red);
                        editor.commit();
                        finish();
                        // Returning false lets Glide continue with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loader.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into bannerImage as usual.
                        return false;
                    }
                });
                load.into(bannerImage);
                // The separate banner button is hidden, but tapping the banner image still opens
                // bannerLink.
                bannerButton.setVisibility(View.GONE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the overlay confirms the choice: it saves the position captured
                        // by this call and finishes.
                        interstitialLayout.setVisibility(View.GONE);
                        String firstHorizontalItem = StringHelper.newBuilder("file:///android_asset/").append(thumbNames.get(position)).toString();
                        Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
                        Editor editor = callPrefs.editor;
                        editor.putString("SelectedCall", firstHorizontalItem);
                        editor.commit();
                        editor = callPrefs.editor;
                        String green = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/0.png").toString();
                        editor.putString("CallGreen", green);
                        editor.commit();
                        editor = callPrefs.editor;
                        String red = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/1.png").toString();
                        editor.putString("CallRed", red);
                        editor.commit();
                        finish();
                    }
                });
                bannerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens bannerLink with ACTION_VIEW in whatever app handles that URI.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdConfigHolder.config.bannerLink)));
                    }
                });
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdConfigHolder.config.bannerLink)));
                    }
                });
                // Shown only after every listener above is attached, so no tap on the overlay
                // reaches an unset handler.
                interstitialLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any exception while building the overlay falls back to saving at once. The plain
                // concatenation gives the same SelectedCall string as the builder elsewhere, and a
                // second failure is swallowed.
                try {
                    String firstHorizontalItem = "file:///android_asset/" + thumbNames.get(position);
                    Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
                    Editor editor = callPrefs.editor;
                    editor.putString("SelectedCall", firstHorizontalItem);
                    editor.commit();
                    editor = callPrefs.editor;
                    String green = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/0.png").toString();
                    editor.putString("CallGreen", green);
                    editor.commit();
                    editor = callPrefs.editor;
                    String red = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/1.png").toString();
                    editor.putString("CallRed", red);
                    editor.commit();
                    finish();
                } catch (Exception e2) {
                }
            }
        } else {

            // Without the overlay the choice is saved and the screen finishes at once.
            String firstHorizontalItem = StringHelper.newBuilder("file:///android_asset/").append(thumbNames.get(position)).toString();
            Log.i("CallButton_v1 : ", "Activity : " + firstHorizontalItem);
            Editor editor = callPrefs.editor;
            editor.putString("SelectedCall", firstHorizontalItem);
            editor.commit();
            editor = callPrefs.editor;
            String green = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/0.png").toString();
            editor.putString("CallGreen", green);
            editor.commit();
            editor = callPrefs.editor;
            String red = new StringBuilder().append("file:///android_asset/call/c").append(position).append("/1.png").toString();
            editor.putString("CallRed", red);
            editor.commit();
            finish();

        }

    }
}
