/*
 * Drives PhotoCallscreen_BackgroundActivity under Robolectric through its theme grid, a tap on a
 * theme, a gallery pick, the interstitial and custom-image paths, and the banner. The grid's
 * expected contents come from the app's theme asset folder. AdConfigHolder.config is replaced
 * before each test, so every ad is off unless a test switches one on. Outcomes are read from the
 * callscreen_settings preferences, from a copied image in a private folder, and from the next
 * activity the screen starts, which must be the preview carrying the tapped asset path.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.GridView;

import app.ads.AdConfigHolder;
import app.config.AdConfig;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.*;
import java.nio.file.Files;

/** Background screen: the theme grid, a tap or a gallery pick, the ad paths, the banner. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    /**
     * Robolectric's application, used both to read assets and preferences and to check files the
     * screen writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Asset names under theme, in the order the grid must show them; tests use indexes 0, 1 and 2,
     * so at least three are needed.
     */
    private String[] themes;

    /** The phone's gallery: answers MediaStore DATA with the file the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by a test before the screen queries; null gives a row with no file path.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any query with one row holding path, under the projection the caller passed; the
         * uri, selection, arguments and order are ignored.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // The holder is a static field, so without this an ad switch set by an earlier test would
        // carry into the next one.
        AdConfigHolder.config = new AdConfig();
        themes = app.getAssets().list("theme");
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("callscreen_settings", 0);
    }

    /**
     * Runs the activity through create, start and resume, then drains the main looper so work
     * posted during start-up has run before any assert.
     */
    private PhotoCallscreen_BackgroundActivity open() {
        PhotoCallscreen_BackgroundActivity a = Robolectric.buildActivity(PhotoCallscreen_BackgroundActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View cell(GridView grid, int i) {
        // Binds a new view for position i instead of reusing one, so a check sees what the adapter
        // sets up now.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static void tapSecond(Activity a) {
        GridView grid = a.findViewById(R.id.rcvbg);
        // Clicks position 1, the second theme, through the grid's item-click path, which reaches
        // the activity's listener as a real tap would.
        grid.performItemClick(cell(grid, 1), 1, 1);
    }

    private void assertOpensPreview(Activity a) {
        // Consumes the next started activity, which must be the preview with the tapped theme's
        // asset path in OffLineUri.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoCallscreen_BackgroundPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("theme/" + themes[1], next.getStringExtra("OffLineUri"));
    }

    private void assertStored(String bgTheme, boolean gallery) {
        // The chosen image is copied to tempImage.jpg inside the private folder named app_name
        // plus tempSave; bgThemePath must point at that copy and the copy must not be empty.
        File copy = new File(app.getDir(app.getString(R.string.app_name) + "tempSave", 0), "tempImage.jpg");
        assertEquals(copy.getAbsolutePath(), prefs().getString("bgThemePath", null));
        assertTrue(copy.length() > 0);
        assertEquals(bgTheme, prefs().getString("bgTheme", null));
        // The default passed is the opposite of the expected value, so a missing boolTheme key
        // fails the check.
        assertEquals(gallery, prefs().getBoolean("boolTheme", !gallery));
        assertTrue(prefs().getBoolean("defaultCheck", false));
    }

    private void assertMarked(GridView grid, int marked) {
        assertEquals(themes.length, grid.getAdapter().getCount());
        for (int i = 0; i < themes.length; i++) {
            assertEquals("theme/" + themes[i], grid.getAdapter().getItem(i));
            // Each asset must appear in order as theme/ plus its name, and only the cell at marked
            // shows its selection frame; -1 expects no cell marked.
            assertEquals(i == marked ? View.VISIBLE : View.GONE, cell(grid, i).findViewById(R.id.loutSelected).getVisibility());
        }
    }

    @Test
    public void gridMarksSavedThemeAndTapStoresItAndOpensPreview() {
        // Saves theme 2 as the current choice so the grid opens with that cell marked; the tap
        // then replaces it with theme 1.
        prefs().edit().putString("bgTheme", "theme/" + themes[2]).putBoolean("boolTheme", false).commit();
        PhotoCallscreen_BackgroundActivity a = open();
        assertMarked(a.findViewById(R.id.rcvbg), 2);
        tapSecond(a);
        assertStored("theme/" + themes[1], false);
        assertOpensPreview(a);
        // With no ad overlay showing, back leaves the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOpensPreviewThroughEachAdPath() throws Exception {
        // Facebook interstitial (its load fails here), then Google's (never loaded here).
        for (int path = 0; path < 2; path++) {
            AdConfigHolder.config = new AdConfig();
            // Round 0 switches on only the Facebook interstitial and round 1 only the Google one;
            // in both rounds the preview must still open after the looper drains.
            AdConfigHolder.config.fbInterstitialEnabled = 1 - path;
            AdConfigHolder.config.interstitialEnabled = path;
            PhotoCallscreen_BackgroundActivity a = open();
            tapSecond(a);
            shadowOf(Looper.getMainLooper()).idle();
            assertOpensPreview(a);
        }
        // The custom image overlay: back hides it, stores the choice and opens the preview.
        AdConfigHolder.config = new AdConfig();
        AdConfigHolder.config.customAdEnabled = 1;
        // Points the overlay at a real asset so its image loads and the overlay stays up.
        AdConfigHolder.config.customAdImageUrl = "file:///android_asset/theme/" + themes[0];
        PhotoCallscreen_BackgroundActivity a = open();
        tapSecond(a);
        View overlay = a.findViewById(R.id.mjsintertitial);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While the overlay is up, the preview has not been started.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Clears storage so that what assertStored sees next was written by the back press.
        prefs().edit().clear().commit();
        a.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertStored("theme/" + themes[1], false);
        assertOpensPreview(a);
        // This back press only hid the overlay; the screen stays open.
        assertFalse(a.isFinishing());

        // Gone by its close button or by a failed image, the overlay leaves back to leave the screen.
        tapSecond(a);
        // The close button also hides the overlay and opens the preview, so the back press that
        // follows starts nothing and leaves the screen.
        a.findViewById(R.id.closebtn).performClick();
        assertOpensPreview(a);
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        // A missing asset makes the overlay image fail to load.
        AdConfigHolder.config.customAdImageUrl = "file:///android_asset/theme/missing.jpg";
        a = open();
        tapSecond(a);
        overlay = a.findViewById(R.id.mjsintertitial);
        // Polls at most 300 times, 10 ms apart (about 3 seconds), draining the looper each round
        // so the load failure can hide the overlay; the loop stops as soon as it is hidden.
        for (int i = 0; i < 300 && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10); // Glide fails the load on its own thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertOpensPreview(a);
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerContainerFollowsConfig() {
        Activity a = open();
        for (int id : new int[]{R.id.adrelative, R.id.fbnative_banner_ad_container, R.id.adViewAdaptiveBanner}) {
            // With every switch at its default of 0, the outer banner frame and both banner
            // containers are hidden.
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        // Changing the shared config after open() affects only screens opened later, which is why
        // assertBanner opens a new one.
        AdConfigHolder.config.fbBannerEnabled = 1;
        assertBanner(R.id.fbnative_banner_ad_container, com.facebook.ads.AdView.class);
        AdConfigHolder.config = new AdConfig();
        AdConfigHolder.config.bannerEnabled = 1;
        assertBanner(R.id.adViewAdaptiveBanner, com.google.android.gms.ads.AdView.class);
    }

    private void assertBanner(int container, Class<?> banner) {
        // Opens a new screen so the current config is read; the outer adrelative frame and the
        // given container must show, with a banner of the expected class as the first child.
        Activity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.adrelative).getVisibility());
        ViewGroup box = a.findViewById(container);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(banner.isInstance(box.getChildAt(0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode for real
    public void galleryPickStoresPickedImageAndMarksNoTheme() throws Exception {
        File picked = new File(app.getFilesDir(), "picked.jpg");
        // A real theme JPEG is copied into app files so the pick decodes an actual image, which
        // the native graphics mode above makes possible.
        try (InputStream in = app.getAssets().open("theme/" + themes[0])) {
            Files.copy(in, picked.toPath());
        }
        Gallery.path = picked.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        PhotoCallscreen_BackgroundActivity a = open();
        a.findViewById(R.id.ivoption).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The result below is delivered under this request code, so the screen must have started
        // the pick with 20.
        assertEquals(20, pick.requestCode);

        Uri uri = Uri.parse("content://test.gallery/images/7");
        // Hands back the same intent the screen started, with the picked uri as data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // A gallery pick stores the content uri as bgTheme with boolTheme true, and the screen
        // then finishes.
        assertStored(uri.toString(), true);
        assertTrue(a.isFinishing());
        // A screen opened afterwards marks no cell, because the saved choice is not a theme asset.
        assertMarked(open().findViewById(R.id.rcvbg), -1);

        // A provider that gives no file path: the picked image is read from the provider itself.
        new File(prefs().getString("bgThemePath", null)).delete();
        // The earlier copy was deleted above, so the next assertStored shows a new copy was made.
        // With path now null, the query gives no file, and the screen must read the bytes
        // registered on the resolver for this uri.
        Gallery.path = null;
        uri = Uri.parse("content://test.gallery/images/8");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        a = open();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertStored(uri.toString(), true);
    }
}
