/*
 * Shows a grid of bundled background images listed from the "theme" assets folder, plus an option
 * to pick an image from the gallery. Either choice is written as a JPEG to one private temp file
 * and recorded in preferences. A grid pick then opens PhotoCallscreen_BackgroundPreviewActivity,
 * possibly after an ad chosen by flags in AdConfigHolder.config. showAdThenStart uses the
 * AdManager interstitial, launchWithInterstitial the Google interstitial, and startWithImageAd a
 * full-screen custom image ad. interstitialReady marks the custom ad overlay as up, and
 * onBackPressed uses it to close the overlay and open the preview instead of finishing. A gallery
 * pick returns RESULT_OK and finishes without a preview or an ad.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfigHolder;
import app.ads.AdManager;
import app.listeners.BackgroundInterstitialListener;
import app.loading.LoadingDialog;
import app.settings.PrefsEditor;
import callscreen.ringtone.BackgroundAdapter;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoCallscreen_BackgroundActivity extends AppCompatActivity {
    /**
     * closeButton dismisses the custom ad overlay. bannerImage shows the ad image loaded from
     * customAdImageUrl and opens customAdLink when tapped.
     */
    public ImageView closeButton, bannerImage;
    public Context context;
    /**
     * Asset paths relative to the assets root, such as "theme/blue.jpg", rebuilt in onCreate. Grid
     * click positions index straight into this list.
     */
    public ArrayList<String> backgroundPaths;
    /**
     * The last decoded grid image. It is decoded only on API 17 and above; on lower levels it
     * keeps whatever value it had before.
     */
    public Bitmap bitmap;
    /**
     * Asset stream shared by the grid click and onBackPressed. The grid click closes it right
     * after decoding.
     */
    public InputStream inputStream = null;
    /**
     * Absolute path of the saved temp JPEG wrapped in a Uri, stored as text under the bgThemePath
     * key.
     */
    public Uri imageUri;
    public LinearLayout optionLayout;
    /**
     * Each put is followed by its own commit(), so the four background keys are written in four
     * separate commits.
     */
    public PrefsEditor preferences;
    /**
     * Full-screen overlay for the custom image ad. startWithImageAd shows it, and every path that
     * clears interstitialReady also hides it.
     */
    public RelativeLayout interstitialLayout;
    /**
     * Spinner over the custom ad, hidden once Glide either delivers the image or fails to load it.
     */
    public ProgressBar loader;
    public Button bannerButton;
    /**
     * Grid index of the last tapped background. onBackPressed reuses it to save the same choice
     * again.
     */
    public int selectedPosition;
    public GridView gridView;
    /**
     * True while the custom image ad overlay is up. While it is true, onBackPressed treats Back as
     * closing the ad rather than leaving the screen.
     */
    public Boolean interstitialReady = false;
    /**
     * adRelativeLayout frames whichever banner is shown; nativeAdContainer holds the
     * com.facebook.ads AdView created in onCreate.
     */
    public FrameLayout adRelativeLayout;
    public AdView adView;
    public NativeAdLayout nativeAdContainer;


    /**
     * Opens the given intent after an ad. When fbInterstitialEnabled is 1, a non-cancelable
     * LoadingDialog is shown and the AdManager interstitial is given a
     * BackgroundInterstitialListener holding the handler, intent, dialog and activity, then
     * loaded. Any other value passes control to launchWithInterstitial. Any exception is printed
     * and swallowed, so the intent is not started on that path.
     */
    public static void showAdThenStart(final PhotoCallscreen_BackgroundActivity handler, final Activity activity, final Intent intent) {
        try {
            if (AdConfigHolder.config.fbInterstitialEnabled == 1) {
                final LoadingDialog progressBar = new LoadingDialog(activity);
                progressBar.setCancelable(false);
                try {
                    // A failure to show the dialog is ignored, so the ad load still goes ahead.
                    progressBar.dialog.show();
                } catch (Exception ignore) {
                }
                AdManager.getInstance().getInterstitialAd(activity).buildLoadAdConfig().withAdListener(new BackgroundInterstitialListener(handler,intent,progressBar,activity)).build();
                AdManager.getInstance().getInterstitialAd(activity).loadAd();
            } else
                handler.launchWithInterstitial(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20 with RESULT_OK is handled, matching the gallery pick started from
        // optionLayout. Any other result reaches only the superclass.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // Resolves the picked content URI to a file path through the DATA column, then copies
            // the decoded image to the temp file. A provider that gives no path is read directly.
            String[] strings = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), strings, null, null, null);
            if (cursor != null) {
                // Expects the query to return at least one row to read the DATA column from.
                cursor.moveToFirst();
                String filePath = cursor.getString(cursor.getColumnIndex(strings[0]));
                cursor.close();
                // decodeFile() returns null for a null or undecodable path, and that null is the
                // condition the stream fallback checks.
                Bitmap bp = BitmapFactory.decodeFile(filePath);
                if (bp == null) {
                    try (InputStream picked = getContentResolver().openInputStream(data.getData())) {
                        bp = BitmapFactory.decodeStream(picked);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageUri = saveTempBitmap(bp);
                // bgThemePath gets the temp JPEG path, bgTheme the original content URI, and
                // boolTheme true marks a gallery image. A grid pick stores false and an asset path
                // instead.
                preferences.editor.putString("bgThemePath", String.valueOf(imageUri));
                preferences.editor.commit();
                preferences.editor.putString("bgTheme", String.valueOf(data.getData()));
                preferences.editor.commit();
                preferences.editor.putBoolean("boolTheme", true);
                preferences.editor.commit();
                preferences.editor.putBoolean("defaultCheck", true);
                preferences.editor.commit();
                // A gallery pick returns to the caller directly, with no preview and no ad.
                setResult(RESULT_OK);
                finish();
            } else {
                // query() returns null when the URI cannot be resolved. The screen then closes as
                // cancelled and shows the no_image message.
                setResult(RESULT_CANCELED);
                finish();
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the custom ad overlay up, Back closes the overlay, saves the background at
        // selectedPosition again and opens the preview directly. Otherwise the screen just
        // finishes.
        if (interstitialReady) {
            interstitialReady = false;
            interstitialLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // The asset is reopened because the grid click closed its stream after
                    // decoding.
                    inputStream = context.getAssets().open(backgroundPaths.get(selectedPosition));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            imageUri = saveTempBitmap(bitmap);
            preferences.editor.putString("bgThemePath", String.valueOf(imageUri));
            preferences.editor.commit();
            preferences.editor.putString("bgTheme", backgroundPaths.get(selectedPosition));
            preferences.editor.commit();
            preferences.editor.putBoolean("boolTheme", false);
            preferences.editor.commit();
            preferences.editor.putBoolean("defaultCheck", true);
            preferences.editor.commit();
            setResult(RESULT_OK);

            // Unlike the grid click, this start goes straight to the preview without another ad.
            Intent intent = new Intent(PhotoCallscreen_BackgroundActivity.this, PhotoCallscreen_BackgroundPreviewActivity.class);
            intent.putExtra("OffLineUri", backgroundPaths.get(selectedPosition).toString());
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag is set before setContentView so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.callerscreen_activity_background);

        nativeAdContainer = findViewById(R.id.fbnative_banner_ad_container);
        adRelativeLayout = findViewById(R.id.adrelative);
        FrameLayout adViewContainer = findViewById(R.id.adViewAdaptiveBanner);
        // Banner choice: the com.facebook.ads banner when fbBannerEnabled is 1, else the AdManager
        // adaptive banner when bannerEnabled is 1, else all ad containers are hidden. Only the
        // value 1 turns either banner on.
        if (AdConfigHolder.config.fbBannerEnabled == 1) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            adRelativeLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this, AdConfigHolder.config.fbBannerId, AdSize.BANNER_HEIGHT_50);
            nativeAdContainer.addView(adView);
            adView.loadAd();

        } else {
            if (AdConfigHolder.config.bannerEnabled == 1) {

                // The adaptive size is computed from adViewContainer and passed in with the same
                // container the banner loads into.
                AdManager.getInstance().loadBannerAd(PhotoCallscreen_BackgroundActivity.this, adViewContainer, AdManager.getInstance().getBannerSize(PhotoCallscreen_BackgroundActivity.this, adViewContainer));
                adViewContainer.setVisibility(View.VISIBLE);
                adRelativeLayout.setVisibility(View.VISIBLE);

            } else {
                adViewContainer.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.GONE);
                adRelativeLayout.setVisibility(View.GONE);

            }
        }
        closeButton = findViewById(R.id.closebtn);
        bannerImage = findViewById(R.id.bannerimage);
        bannerButton = findViewById(R.id.bannerbutton);
        loader = findViewById(R.id.mjadsloader);
        interstitialLayout = findViewById(R.id.mjsintertitial);
        context = PhotoCallscreen_BackgroundActivity.this;
        optionLayout = findViewById(R.id.ivoption);
        gridView = findViewById(R.id.rcvbg);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        optionLayout.setVisibility(View.VISIBLE);
        // Opens the gallery picker. Request code 20 must match the check in onActivityResult, or
        // the picked image is never saved.
        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                startActivityForResult(intent, 20);
            }
        });


        backgroundPaths = null;
        preferences = new PrefsEditor(this);
        // The list is created fresh on each onCreate, so paths do not pile up across activity
        // recreation.
        backgroundPaths = new ArrayList<>();
        backgroundPaths.clear();
        String[] files = null;
        try {
            // list("theme") returns bare file names, so each gets the folder prefix to form a path
            // that AssetManager.open() accepts; "blue.jpg" becomes "theme/blue.jpg". On
            // IOException the grid stays empty.
            files = getResources().getAssets().list("theme");
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    backgroundPaths.add("theme" + "/" + files[i]);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter gets the same list, and the click handler reads backgroundPaths.get(i) for
        // the tapped position i.
        gridView.setAdapter(new BackgroundAdapter(backgroundPaths, this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The choice is saved and committed before any ad is shown, so the preferences
                // already hold it whatever the ad does.
                selectedPosition = i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        inputStream = context.getAssets().open(backgroundPaths.get(selectedPosition));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    // Closing right after decoding is why onBackPressed has to reopen the asset.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                imageUri = saveTempBitmap(bitmap);
                preferences.editor.putString("bgThemePath", String.valueOf(imageUri));
                preferences.editor.commit();
                preferences.editor.putString("bgTheme", backgroundPaths.get(selectedPosition));
                preferences.editor.commit();
                preferences.editor.putBoolean("boolTheme", false);
                preferences.editor.commit();
                preferences.editor.putBoolean("defaultCheck", true);
                preferences.editor.commit();
                // RESULT_OK is set now, but the caller only sees it when this activity finishes
                // later.
                setResult(RESULT_OK);

                Intent intent = new Intent(PhotoCallscreen_BackgroundActivity.this, PhotoCallscreen_BackgroundPreviewActivity.class);
                // OffLineUri carries the asset-relative path, such as "theme/blue.jpg", not the
                // temp file path.
                intent.putExtra("OffLineUri", backgroundPaths.get(selectedPosition).toString());
                try {
                    // showAdThenStart catches its own exceptions, and this outer catch ignores
                    // anything that still escapes.
                    showAdThenStart(PhotoCallscreen_BackgroundActivity.this, PhotoCallscreen_BackgroundActivity.this, intent);
                } catch (Exception ignore) {
                }

            }
        });


    }

    public final void launchWithInterstitial(final Activity activity, final Intent intent) {
        // If the loader's isLoaded() is true, the intent starts inside the overriding onAdClosed()
        // after show() is called; otherwise it starts at once, with the image ad path used when this flag is not
        // 1.
        if (AdConfigHolder.config.interstitialEnabled == 1) {
            if (AdManager.getInstance().getGoogleInterstitialAd(activity).isLoaded()) {
                AdManager.getInstance().getGoogleInterstitialAd(activity).setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            // Swaps in a blank AdListener so this close handler fires only once,
                            // then requests the next ad before opening the preview.
                            AdManager.getInstance().getGoogleInterstitialAd(activity).setAdListener(new AdListener());
                            AdManager.getInstance().loadInterstitialAd();
                            // Starts from this activity rather than the activity argument. The
                            // grid path passes this activity as both, so they are the same object
                            // there.
                            startActivity(intent);
                        } catch (Exception ignore) {

                        }
                    }
                });
                AdManager.getInstance().getGoogleInterstitialAd(activity).show();
            } else {
                // A new load is requested only when none is already running, and the preview opens
                // without waiting for it.
                if (!AdManager.getInstance().getGoogleInterstitialAd(activity).isLoading()) {
                    AdManager.getInstance().getGoogleInterstitialAd(activity).setAdListener(new AdListener());
                    AdManager.getInstance().loadInterstitialAd();
                }
                activity.startActivity(intent);
            }
        } else {
            startWithImageAd(intent);
        }
    }

    /**
     * When customAdEnabled is 1, shows a full-screen image ad over the grid and holds back the
     * intent until the ad is closed or its image fails to load. Any other value starts the intent
     * at once.
     */
    public final void startWithImageAd(final Intent intent) {
        if (AdConfigHolder.config.customAdEnabled == 1) {
            try {
                // Set before the overlay appears, so Back is treated as closing the ad from this
                // point on.
                interstitialReady = true;
                Glide.with(PhotoCallscreen_BackgroundActivity.this).load(R.drawable.close).into(closeButton);
                RequestBuilder<Drawable> requestBuilder = Glide.with(PhotoCallscreen_BackgroundActivity.this).load(AdConfigHolder.config.customAdImageUrl);
                // onResourceReady() only hides the spinner; onLoadFailed(), which receives the load
                // exception, also hides the overlay and starts the intent without the ad.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                     boolean isFirstResource) {
                        loader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loader.setVisibility(View.GONE);
                        interstitialReady = false;
                        interstitialLayout.setVisibility(View.GONE);
                        startActivity(intent);
                        return false;
                    }
                });
                // into() starts the load, and the listener set above reports when it ends.
                requestBuilder.into(bannerImage);
                bannerButton.setVisibility(View.GONE);
                // Closing the ad is the normal way on to the preview; it clears the flag and hides
                // the overlay first.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        interstitialReady = false;
                        interstitialLayout.setVisibility(View.GONE);
                        startActivity(intent);
                    }
                });
                // The ad button and the ad image both open customAdLink in an ACTION_VIEW viewer
                // and leave the overlay up.
                bannerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.customAdLink)));
                    }
                });
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(AdConfigHolder.config.customAdLink)));
                    }
                });
                // The overlay is shown last, after every handler is attached.
                interstitialLayout.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // If any setup step throws, the intent still starts, without the ad.
                try {
                    startActivity(intent);
                } catch (Exception ignore) {
                }
            }

        } else {
            startActivity(intent);

        }
    }

    /**
     * Takes a View so it can serve as a click handler, and behaves like the Back key, including
     * closing the custom ad.
     */
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to tempImage.jpg in a private app directory named
     * from app_name plus "tempSave", replacing the previous file. Every choice shares this one
     * file. Any failure, including a null bitmap making compress() throw, is printed, and the path
     * is still returned.
     */
    public Uri saveTempBitmap(Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(getResources().getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "tempImage.jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uri.parse on a plain absolute path gives a Uri with no scheme whose text is just that
        // path.
        return Uri.parse(file.getAbsolutePath());
    }
}
