/*
 * Drives the call button picker under Robolectric. Each test opens the activity with a fresh
 * AdConfig, clicks grid cell 2, and checks whether the choice lands in the "callscreen_settings"
 * preferences and the activity finishes. Depending on the ad fields set on AdConfigHolder.config
 * before open(), this happens at once or only after that ad path has run. Every helper uses the
 * sorted asset name found in setUp, so cell 2 and the saved SelectedCall path refer to the same
 * thumbnail.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.ads.AdConfigHolder;
import app.config.AdConfig;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_SelectButtonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Call button screen: grid of assets/btnthumb, the choice saved through each ad path. */
@RunWith(RobolectricTestRunner.class)
public class SelectButtonActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private String third;

    @Before
    public void setUp() throws Exception {
        // Replaced before every test so ad fields set by one test never reach the next; with a
        // fresh AdConfig a click is expected to save at once.
        AdConfigHolder.config = new AdConfig();
        prefs = app.getSharedPreferences("callscreen_settings", 0);
        String[] names = app.getAssets().list("btnthumb");
        // Sorted because the grid is expected to follow this order, so names[2] is the file behind
        // cell 2; with fewer than three assets setUp throws and every test fails.
        Arrays.sort(names);
        third = names[2];
    }

    private PhotoCallscreen_SelectButtonActivity open() {
        PhotoCallscreen_SelectButtonActivity a = Robolectric.buildActivity(PhotoCallscreen_SelectButtonActivity.class,
                new Intent(app, PhotoCallscreen_SelectButtonActivity.class)).setup().get();
        // Runs whatever the activity posted to the main looper during setup, so tests see the grid
        // after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean marked(GridView grid, int i) {
        // A cell counts as chosen when its loutSelected child is visible; getChildAt only reaches
        // laid-out children, so i must be one of them.
        return grid.getChildAt(i).findViewById(R.id.loutSelected).getVisibility() == View.VISIBLE;
    }

    private static void chooseThird(PhotoCallscreen_SelectButtonActivity a) {
        // Position and id are both 2, the same arguments a tap on the third cell would give the
        // click listener.
        a.callGrid.performItemClick(a.callGrid.getChildAt(2), 2, 2);
    }

    private void assertThirdSaved(PhotoCallscreen_SelectButtonActivity a) {
        assertEquals("file:///android_asset/btnthumb/" + third, prefs.getString("SelectedCall", null));
        assertEquals("file:///android_asset/call/c2/0.png", prefs.getString("CallGreen", null));
        assertEquals("file:///android_asset/call/c2/1.png", prefs.getString("CallRed", null));
        assertTrue(a.isFinishing());
    }

    private void assertNothingSaved(PhotoCallscreen_SelectButtonActivity a) {
        // None of the three keys may exist yet and the screen must stay open, which is the state
        // before an ad path hands control back.
        assertFalse(prefs.contains("SelectedCall") || prefs.contains("CallGreen") || prefs.contains("CallRed"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void choosingThirdCellSavesItAndCloses() {
        PhotoCallscreen_SelectButtonActivity a = open();
        chooseThird(a);
        assertThirdSaved(a);
    }

    @Test
    public void gridShowsEveryThumbnailAndMarksSavedOne() throws Exception {
        GridView grid = open().callGrid;
        // One cell per file in assets/btnthumb, and with nothing saved cell 0 is the marked one.
        assertEquals(app.getAssets().list("btnthumb").length, grid.getChildCount());
        assertTrue(marked(grid, 0));
        assertFalse(marked(grid, 2));

        // commit() writes synchronously, so the second open() reads this path and marks cell 2
        // instead of cell 0.
        prefs.edit().putString("SelectedCall", "file:///android_asset/btnthumb/" + third).commit();
        grid = open().callGrid;
        assertFalse(marked(grid, 0));
        assertTrue(marked(grid, 2));
    }

    @Test
    public void facebookInterstitialErrorSaves() {
        // With adType 1 the click shows a dialog and waits; the InterstitialAd here posts onError
        // to the main looper from loadAd(), so nothing is saved before the looper runs.
        AdConfigHolder.config.adType = 1;
        PhotoCallscreen_SelectButtonActivity a = open();
        chooseThird(a);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNothingSaved(a);
        // Running the posted onError is what saves the choice, finishes the screen and dismisses
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertThirdSaved(a);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void googleInterstitialNotLoadedSavesAtOnce() {
        // With interstitialEnabled set and no interstitial loaded, the click must not wait and
        // saves straight away.
        AdConfigHolder.config.interstitialEnabled = 1;
        PhotoCallscreen_SelectButtonActivity a = open();
        chooseThird(a);
        assertThirdSaved(a);
    }

    @Test
    public void bannerOverlaySavesOnCloseOrWhenImageFails() throws Exception {
        AdConfigHolder.config.useImageLoader = 1;
        // An existing asset as banner image lets the image load, so the overlay shows and holds
        // the save until closeButton is pressed.
        AdConfigHolder.config.bannerImageUrl = "file:///android_asset/btnthumb/" + third;
        PhotoCallscreen_SelectButtonActivity a = open();
        chooseThird(a);
        assertEquals(View.VISIBLE, a.interstitialLayout.getVisibility());
        assertNothingSaved(a);
        a.closeButton.performClick();
        assertEquals(View.GONE, a.interstitialLayout.getVisibility());
        assertThirdSaved(a);

        // Cleared so the second half proves a new save, not the one left from the close-button
        // case.
        prefs.edit().clear().commit();
        // A missing asset makes the banner image fail, which must save without any click.
        AdConfigHolder.config.bannerImageUrl = "file:///android_asset/none.png";
        a = open();
        chooseThird(a);
        // The failure arrives asynchronously, so the loop sleeps and idles up to 200 times of 25
        // ms (about 5 seconds) until the screen finishes.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertThirdSaved(a);
    }
}
