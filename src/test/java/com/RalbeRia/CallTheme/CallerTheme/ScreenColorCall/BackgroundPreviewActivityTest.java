/*
 * Tests PhotoCallscreen_BackgroundPreviewActivity. It is started with a theme asset path in
 * OffLineUri and shows it on the call screen. When those settings are on, it plays the ringtone,
 * vibrates and blinks the camera torch, then stores the theme for all contacts or for chosen
 * numbers. Before each test, Glide is rebuilt with a global listener that records every model it
 * was asked to load, so a test can wait for the call-button images. openWithAccess grants the
 * permissions, overlay drawing and notification access through shadows. Without them, Set opens
 * the missing settings screens and stores nothing.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.*;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

/** BackgroundPreview: the call screen, then Set for all contacts or for chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPreviewActivityTest {
    /**
     * BG is the asset handed to the screen and expected back in each stored value; ASSET is the
     * prefix of asset uris given to Glide.
     */
    private static final String BG = "theme/bg2.jpg", ASSET = "file:///android_asset/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every model Glide reported, whether loaded or failed, kept as a string.
     */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        setListeners(""); // androidx keeps the last list it read, across tests
        // Gives the default ringtone uri 30 seconds of media info, so the shadow MediaPlayer can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Glide tells which images the screen asked for.
        Glide.tearDown();
        // Both callbacks return false, so Glide still updates its target as usual after recording
        // the model.
        Glide.init(app, new GlideBuilder().addGlobalRequestListener(new RequestListener<Object>() {
            @Override public boolean onLoadFailed(GlideException e, Object m, Target<Object> t, boolean f) {
                shown.add(String.valueOf(m));
                return false;
            }
            @Override public boolean onResourceReady(Object r, Object m, Target<Object> t,
                    com.bumptech.glide.load.DataSource d, boolean f) {
                shown.add(String.valueOf(m));
                return false;
            }
        }));
    }

    @After
    public void tearDown() {
        // Drops the recording listener so it does not reach into the next test's list.
        Glide.tearDown();
    }

    private void setListeners(String value) {
        // Writes the secure setting that lists enabled notification listeners, then reads it back
        // through androidx so its cached copy matches.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", value);
        NotificationManagerCompat.getEnabledListenerPackages(app);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("callscreen_settings", 0);
    }

    private ActivityController<PhotoCallscreen_BackgroundPreviewActivity> start() {
        // Starts the preview with BG in OffLineUri and runs it through create, start and resume.
        return Robolectric.buildActivity(PhotoCallscreen_BackgroundPreviewActivity.class,
                new Intent().putExtra("OffLineUri", BG)).setup();
    }

    private PhotoCallscreen_BackgroundPreviewActivity open() {
        return start().get();
    }

    private void awaitShown(String... images) throws InterruptedException {
        // Drains the looper and sleeps 10 ms per round, for at most 1000 rounds, until every given
        // model has been reported; on failure the message lists what was shown.
        for (int i = 0; i < 1000 && !shown.containsAll(Arrays.asList(images)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(images)));
    }

    private PhotoCallscreen_BackgroundPreviewActivity openWithAccess() {
        PhotoCallscreen_BackgroundPreviewActivity a = open();
        // Access is granted after the screen has opened, so it counts when Set is tapped, not at
        // start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(a.requiredPermissions);
        ShadowSettings.setCanDrawOverlays(true);
        // Enables the app's NLService as notification listener in the package/class form the
        // setting uses.
        setListeners(app.getPackageName() + "/" + app.getPackageName() + ".Service.NLService");
        return a;
    }

    private Dialog chooseSet(Activity a, int option) {
        // Taps Set, then taps the option with the given id in the dialog that appears, and returns
        // that dialog.
        a.findViewById(R.id.btnSetForAll).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(option).performClick();
        return d;
    }

    private Intent contactPicker(Activity a) {
        chooseSet(a, R.id.loutAnIndividual);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Choosing individual contacts must start the contact list for a result, with BG in
        // SetVideoURI and request code 101.
        assertEquals(PhotoCallscreen_ContactListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(BG, pick.intent.getStringExtra("SetVideoURI"));
        assertEquals(101, pick.requestCode);
        return pick.intent;
    }

    private void assertSetAndOpensHome(Activity a) {
        // Consumes the next started activity, which must be Home with FLAG_ACTIVITY_CLEAR_TOP; the
        // preview must also be finishing and the success text must be the latest toast.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoCallscreen_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.background_is_set_sucessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsSavedScreenWithRingtoneVibrationFlashAndTogglesPanel() throws Exception {
        // A real image file copied from BG, so the screen can decode the saved background from
        // bgThemePath.
        File bg = new File(app.getFilesDir(), "bg.jpg");
        try (InputStream in = app.getAssets().open(BG)) {
            Files.copy(in, bg.toPath());
        }
        // defaultCheck true with bgThemePath set selects the saved file; CallGreen and CallRed
        // give the call-button images as asset uris.
        prefs().edit().putString("bgThemePath", bg.getAbsolutePath()).putBoolean("defaultCheck", true)
                .putString("CallGreen", ASSET + "call/c1/0.png").putString("CallRed", ASSET + "call/c1/1.png")
                .putBoolean("vibrate", true).putBoolean("flash", true).commit();
        PhotoCallscreen_BackgroundPreviewActivity a = open();
        BitmapDrawable theme = (BitmapDrawable) ((ImageView) a.findViewById(R.id.themeBG)).getDrawable();
        // The theme must be decoded from the stored file path, not from the BG extra.
        assertEquals(bg.getAbsolutePath(), shadowOf(theme.getBitmap()).getCreatedFromPath());
        awaitShown(ASSET + "call/c1/0.png", ASSET + "call/c1/1.png");
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue(shadowOf(a.getSystemService(Vibrator.class)).isVibrating());
        for (int i = 0; i < 2; i++) { // the torch flips every 300 ms
            boolean on = a.flashOn;
            // Each 300 ms step flips flashOn, and the flash mode becomes torch when turning on and
            // off when turning off.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(!on, a.flashOn);
            assertEquals(on ? "off" : "torch", a.camera.getParameters().getFlashMode());
        }

        View back = a.findViewById(R.id.ivBack), set = a.findViewById(R.id.btnSetForAll);
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            // A tap on the call area hides the back and Set buttons, and a second tap shows them
            // again.
            a.findViewById(R.id.videoLay).performClick();
            assertEquals(visibility, back.getVisibility());
            assertEquals(visibility, set.getVisibility());
        }
    }

    @Test
    public void leavingPausesRingtoneAndFlashAndDestroyLetsPlayerGo() {
        prefs().edit().putBoolean("flash", true).commit();
        ActivityController<PhotoCallscreen_BackgroundPreviewActivity> c = start();
        MediaPlayer mp = c.get().mediaPlayer;
        // Draining the looper lets the ringtone start, so the pause below has something to stop.
        shadowOf(Looper.getMainLooper()).idle();
        c.pause();
        assertFalse(mp.isPlaying());
        // After 600 ms, two blink periods, the screen's camera field is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(c.get().camera);
        // Resume restarts playback and opens a camera that has not been released.
        c.resume();
        assertTrue(mp.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(c.get().camera).isReleased());
        c.pause().stop().destroy();
        // Destroying the screen ends the player, leaving it in state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    /** A phone whose camera takes no flash setting. */
    @Implements(Camera.class)
    public static class NoFlashCamera extends ShadowCamera {
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Every flash change throws here.
            throw new RuntimeException("setParameters failed");
        }
    }

    @Test
    @Config(shadows = NoFlashCamera.class)
    public void cameraWhoseFlashFailsIsLetGo() {
        prefs().edit().putBoolean("flash", true).commit();
        ActivityController<PhotoCallscreen_BackgroundPreviewActivity> c = start();
        shadowOf(Looper.getMainLooper()).idle();
        // Captured before the pause, so its released state can be checked afterwards.
        Camera camera = c.get().camera;
        c.pause();
        // Even though switching the flash off throws, pausing must still release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void vibrationAndFlashOffLeaveVibratorAndCameraAlone() {
        PhotoCallscreen_BackgroundPreviewActivity a = open();
        // With vibrate and flash unset, the vibrator stays idle and no camera is opened across two
        // blink periods.
        assertFalse(shadowOf(a.getSystemService(Vibrator.class)).isVibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(a.camera);
    }

    @Test
    public void setForAllContactsStoresBackgroundAndOpensHome() {
        PhotoCallscreen_BackgroundPreviewActivity a = openWithAccess();
        // Choosing all contacts closes the dialog and clears the player.
        assertFalse(chooseSet(a, R.id.loutAllContacts).isShowing());
        assertNull(a.mediaPlayer);
        // The theme is stored in coloruri and videoThumb, with isColor true, alvideo false and
        // checkAllConService true.
        assertEquals(BG, prefs().getString("coloruri", null));
        assertEquals(BG, prefs().getString("videoThumb", null));
        assertTrue(prefs().getBoolean("isColor", false));
        assertFalse(prefs().getBoolean("alvideo", true));
        assertTrue(prefs().getBoolean("checkAllConService", false));
        assertSetAndOpensHome(a);
    }

    @Test
    public void setForAllWithoutAccessOpensWhatIsMissing() {
        // No notification listener, no overlay access and no granted permissions: choosing all
        // contacts must open each missing settings screen and request permissions with code 100,
        // storing nothing.
        setListeners("");
        PhotoCallscreen_BackgroundPreviewActivity a = open();
        chooseSet(a, R.id.loutAllContacts);
        List<String> opened = new ArrayList<>();
        // Consumes every started activity as action plus data, so their order does not matter to
        // the check.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            opened.add(i.getAction() + " " + i.getDataString());
        }
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS null",
                "android.settings.action.MANAGE_OVERLAY_PERMISSION package:" + app.getPackageName())));
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(prefs().getString("coloruri", null));
        assertFalse(a.isFinishing());
    }

    @Test
    public void individualStoresEachChosenNumberAndCheckAllAppliesToAll() {
        PhotoCallscreen_BackgroundPreviewActivity a = openWithAccess();
        Intent picker = contactPicker(a);
        ShadowMediaPlayer.resetStaticState(); // no ringtone can be played when the picker returns
        // With CheckAllSelect false, BG is stored under each number from Data_V in VideoSave, and
        // coloruri stays unset.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("CheckAllSelect", false)
                .putExtra("Data_V", new ArrayList<>(Arrays.asList("111", "222"))));
        SharedPreferences saved = app.getSharedPreferences("VideoSave", 0);
        assertEquals(Map.of("111", BG, "222", BG), saved.getAll());
        assertNull(prefs().getString("coloruri", null));
        assertSetAndOpensHome(a);

        a = openWithAccess();
        // With CheckAllSelect true, every per-number entry from the round before is removed and BG
        // becomes coloruri.
        shadowOf(a).receiveResult(contactPicker(a), Activity.RESULT_OK, new Intent().putExtra("CheckAllSelect", true));
        assertTrue(saved.getAll().isEmpty());
        assertEquals(BG, prefs().getString("coloruri", null));
        assertTrue(prefs().getBoolean("checkAllConService", false));
        assertSetAndOpensHome(a);
    }
}
