/*
 * Drives the call-screen preview activity under Robolectric and checks its theme pictures,
 * ringtone playback, vibration, torch blinking, ad overlays and banners. Each test opens a fresh
 * activity through start(), which runs setup() and drains the main looper; timed behaviour is
 * advanced with idle(ms) on the paused main looper. setUp gives every test a blank AdConfig and
 * registers the default ringtone with ShadowMediaPlayer as a 10 s clip, so the activity's player
 * has media to load. idle() is static because the notification test also uses it.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import app.ads.AdConfigHolder;
import app.config.AdConfig;
import app.settings.PrefsEditor;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_PreviewActivity;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** Call-screen preview. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Android asset URL prefix; saved theme and button paths are written in this form.
     */
    static final String A = "file:///android_asset/";
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = new PrefsEditor(app).prefs;

    @Before
    public void setUp() {
        AdConfigHolder.config = new AdConfig();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    PhotoCallscreen_PreviewActivity start() {
        var a = Robolectric.buildActivity(PhotoCallscreen_PreviewActivity.class,
                new Intent(app, PhotoCallscreen_PreviewActivity.class)).setup().get();
        // idle(0) runs only work already due, so anything posted with a delay stays pending until
        // the clock moves.
        idle(0);
        return a;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Centre pixel of the picture Glide put into the view (waits for the load). */
    static int shown(View v) throws Exception {
        // Glide decodes off the main thread, so this polls up to 250 times, sleeping 20 ms and
        // draining the looper each time (about 5 s), until a BitmapDrawable shows up.
        for (int i = 0; i < 250 && !(((ImageView) v).getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Matching one centre pixel against the same pixel of the source asset tells which file
        // was loaded without comparing whole bitmaps, as long as scaling keeps the centre colour.
        return centre(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
    }

    static int asset(String path) throws Exception {
        return centre(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path)));
    }

    static int centre(Bitmap b) {
        // Integer division picks the lower of the two middle indices for even sizes, e.g. width 4
        // gives x = 2.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static String torch(Camera c) {
        return c.getParameters().getFlashMode();
    }

    static void assertLeft(PhotoCallscreen_PreviewActivity a, MediaPlayer mp) {
        // Leaving means the activity is finishing, its player has been released (END), vibration
        // has stopped and its camera field is cleared.
        assertTrue(a.isFinishing());
        assertEquals(State.END, shadowOf(mp).getState());
        assertFalse(shadowOf(a.getSystemService(Vibrator.class)).isVibrating());
        assertNull(a.camera);
    }

    /**
     * Native graphics mode makes decoded bitmaps hold real pixels, which the centre-pixel
     * comparisons need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsSavedOrDefaultThemeRingsAndVibrates() throws Exception {
        prefs.edit().putBoolean("vibrate", true).commit();
        // The first pass has nothing saved and expects the default bg2 with the c0 buttons; the
        // prefs written at the end of that pass make the second pass expect bg3 with the c1
        // buttons.
        for (String[] t : new String[][]{{"theme/bg2.jpg", "call/c0/"}, {"theme/bg3.jpg", "call/c1/"}}) {
            var a = start();
            assertEquals(asset(t[0]), shown(a.findViewById(R.id.themeBG)));
            assertEquals(asset(t[1] + "0.png"), shown(a.findViewById(R.id.accept)));
            assertEquals(asset(t[1] + "1.png"), shown(a.findViewById(R.id.decline)));
            prefs.edit().putString("bgThemePath", A + "theme/bg3.jpg").putString("CallGreen", A + "call/c1/0.png")
                    .putString("CallRed", A + "call/c1/1.png").commit();
        }
        MediaPlayer mp = start().mediaPlayer;
        assertEquals(State.STARTED, shadowOf(mp).getState());
        assertTrue(mp.isLooping());
        ShadowVibrator v = shadowOf(app.getSystemService(Vibrator.class));
        assertTrue(v.isVibrating());
        // The pattern starts after a 0 ms delay and then alternates on and off times in ms; repeat
        // index 0 loops it from the start.
        assertArrayEquals(new long[]{0, 200, 1000, 400, 1000}, v.getPattern());
        assertEquals(0, v.getRepeat());
    }

    @Test
    public void muteAndUnmuteResumeWhereItPaused() {
        var a = start();
        MediaPlayer mp = a.mediaPlayer;
        ImageView icon = a.findViewById(R.id.imgMuteSound);
        // Playing 1.5 s first makes the paused position non-zero, so resuming from it can be told
        // apart from a restart.
        idle(1500);
        a.findViewById(R.id.loutMuteRingtone).performClick();
        int at = mp.getCurrentPosition();
        assertEquals(State.PAUSED, shadowOf(mp).getState());
        assertEquals(R.drawable.ic_mute, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Another 2 s passes while muted; the position must not move, and playback must resume
        // from the same place.
        idle(2000);
        a.findViewById(R.id.loutMuteRingtone).performClick();
        assertEquals(State.STARTED, shadowOf(mp).getState());
        assertEquals(at, mp.getCurrentPosition());
        assertEquals(R.drawable.ic_unmute, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void acceptOrBackLeavesAndStopsEverything() {
        prefs.edit().putBoolean("vibrate", true).putBoolean("flash", true).commit();
        // Pass 0 leaves through the accept button and pass 1 through back.
        for (int i = 0; i < 2; i++) {
            var a = start();
            MediaPlayer mp = a.mediaPlayer;
            while (!"torch".equals(torch(a.camera))) idle(100);
            // Kept here because leaving clears a.camera.
            Camera c = a.camera;
            if (i == 0) a.findViewById(R.id.accept).performClick();
            else a.onBackPressed();
            assertLeft(a, mp);
            assertTrue(shadowOf(c).isReleased());
            assertEquals("off", torch(c));
        }
    }

    @Test
    public void destroyedWithoutBackLetsPlayerGo() {
        var c = Robolectric.buildActivity(PhotoCallscreen_PreviewActivity.class,
                new Intent(app, PhotoCallscreen_PreviewActivity.class)).setup();
        MediaPlayer mp = c.get().mediaPlayer;
        // Going through pause, stop and destroy without pressing back must still release the
        // player.
        c.pause().stop().destroy();
        assertEquals(State.END, shadowOf(mp).getState());
    }

    @Test
    public void flashBlinksEvery300msOnlyWhenSwitchedOn() {
        prefs.edit().putBoolean("flash", true).commit();
        Camera c = start().camera;
        // The blink phase at the first reading is not fixed, so the checks are relative to it:
        // every 300 ms both torch mode and previewing flip.
        boolean on = "torch".equals(torch(c));
        idle(300);
        assertEquals(on ? "off" : "torch", torch(c));
        assertEquals(!on, shadowOf(c).isPreviewing());
        idle(300);
        assertEquals(on ? "torch" : "off", torch(c));
        assertEquals(on, shadowOf(c).isPreviewing());

        // With flash off no camera is opened even after a second, and vibration stays off because
        // this test never set the vibrate flag.
        prefs.edit().putBoolean("flash", false).commit();
        var a = start();
        idle(1000);
        assertNull(a.camera);
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void customOverlayOpensLinkAndOneBackClosesBoth() {
        AdConfig c = AdConfigHolder.config;
        // showCustomAd = 1 with an image URL makes accept show the in-app overlay instead of
        // finishing.
        c.showCustomAd = 1;
        c.customAdImageUrl = A + "theme/bg1.jpg";
        c.customAdLink = "https://example.com/ad";
        var a = start();
        MediaPlayer mp = a.mediaPlayer;
        a.findViewById(R.id.accept).performClick();
        View overlay = a.findViewById(R.id.mjsintertitial);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.bannerimage).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/ad", link.getDataString());
        // A single back both hides the overlay and leaves the screen.
        a.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertLeft(a, mp);
    }

    @Test
    public void facebookGoogleOverlayCloseAndFailedOverlayImageAllLeave() {
        // Pass 0 is the Facebook interstitial, pass 1 AdMob, pass 2 the custom overlay with an
        // image closed by its close button, and pass 3 the custom overlay with no image URL, which
        // must leave straight away.
        for (int i = 0; i < 4; i++) {
            AdConfig c = AdConfigHolder.config = new AdConfig();
            c.showFbInterstitial = i == 0 ? 1 : 0;
            c.showAdmobInterstitial = i == 1 ? 1 : 0;
            c.showCustomAd = i > 1 ? 1 : 0;
            if (i == 2) c.customAdImageUrl = A + "theme/bg1.jpg";
            var a = start();
            MediaPlayer mp = a.mediaPlayer;
            a.findViewById(R.id.decline).performClick();
            if (i == 0) {
                // The Facebook path shows a dialog first; draining the looper dismisses it, and by
                // then the activity has left.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                assertFalse(a.isFinishing());
                idle(0);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            if (i == 2) a.findViewById(R.id.closebtn).performClick();
            assertLeft(a, mp);
        }
    }

    @Test
    public void bannerContainersFollowConfig() {
        // Index i names the container expected for pass i: 0 the Facebook banner, 1 the AdMob
        // adaptive banner; pass 2 enables neither and expects the ad area and both containers
        // gone.
        int[] ids = {R.id.fbnative_banner_ad_container, R.id.adViewAdaptiveBanner};
        for (int i = 0; i < 3; i++) {
            AdConfig c = AdConfigHolder.config = new AdConfig();
            c.showFbBanner = i == 0 ? 1 : 0;
            c.showAdmobBanner = i == 1 ? 1 : 0;
            var a = start();
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, a.findViewById(R.id.adrelative).getVisibility());
            if (i < 2) {
                FrameLayout banner = a.findViewById(ids[i]);
                assertEquals(View.VISIBLE, banner.getVisibility());
                // A single child shows that the banner view was added to its container.
                assertEquals(1, banner.getChildCount());
            } else for (int id : ids) assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
    }
}
