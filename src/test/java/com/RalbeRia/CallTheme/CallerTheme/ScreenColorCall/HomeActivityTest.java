package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.ads.AdConfigHolder;
import app.config.AdConfig;
import app.listeners.HomeNativeAdListener;
import c.d.b.a.e.a.e5;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_BackgroundActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_PreviewActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_RingtoneActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_SelectButtonActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.Splash;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home, started by the intent Splash sends, with the config Splash writes. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String[] SETUP = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.CAMERA"};
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noListenerAccess() {
        // androidx keeps the last listener list it read, across tests
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        NotificationManagerCompat.getEnabledListenerPackages(app);
    }

    /** Runs Splash and returns the intent it starts Home with; AdConfigHolder.config is then filled. */
    private Intent splash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    private PhotoCallscreen_HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class, intent).setup().get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("callscreen_settings", Context.MODE_PRIVATE);
    }

    /** Class names (or actions) of the activities started since the last call, oldest first. */
    private static List<String> started(Activity a) {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            out.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return out;
    }

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First start on a Xiaomi: disclaimer, OK asks for setup, auto-start Allow with the box ticked. */
    @Test
    public void firstStartDisclaimerThenAutoStartOnXiaomi() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        PhotoCallscreen_HomeActivity home = home(splash());
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertFalse(prefs().getBoolean("disclaimShown", true));
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(started(home).isEmpty());

        disclaimer.findViewById(R.id.okay).performClick();
        assertFalse(disclaimer.isShowing());
        assertArrayEquals(SETUP, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(REQUEST, LISTENER_SETTINGS, Settings.ACTION_MANAGE_OVERLAY_PERMISSION), started(home));

        Dialog autoStart = ShadowDialog.getLatestDialog();
        assertNotSame(disclaimer, autoStart);
        assertTrue(autoStart.isShowing());
        ((CheckBox) autoStart.findViewById(R.id.skip)).setChecked(true);
        autoStart.findViewById(R.id.tvallow).performClick();
        assertFalse(autoStart.isShowing());
        assertEquals("checked", prefs().getString("skipMessage", null));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"), settings.getComponent());
        assertEquals("Turn on autostart for this app from the list", ShadowToast.getTextOfLatestToast());
    }

    /** Later starts: no disclaimer; only what is still missing is asked for. */
    @Test
    public void laterStartsAskOnlyForWhatIsMissing() {
        Intent intent = splash();
        home(intent);
        ShadowDialog.reset();

        shadowOf(app).grantPermissions(SETUP);
        PhotoCallscreen_HomeActivity second = home(intent);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(Arrays.asList(LISTENER_SETTINGS, Settings.ACTION_MANAGE_OVERLAY_PERMISSION), started(second));
        assertEquals("Please Enable application Permission", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".Service.NLService");
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        PhotoCallscreen_HomeActivity third = home(intent);
        assertArrayEquals(SETUP, shadowOf(third).getLastRequestedPermission().requestedPermissions);
        assertEquals(Arrays.asList(REQUEST), started(third));
        // A refusal is asked again only while the phone would still show the question.
        ShadowActivity.PermissionsRequest asked = shadowOf(third).getLastRequestedPermission();
        int[] cameraRefused = new int[SETUP.length];
        cameraRefused[5] = PackageManager.PERMISSION_DENIED;
        third.onRequestPermissionsResult(100, SETUP, cameraRefused);
        assertSame(asked, shadowOf(third).getLastRequestedPermission());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        third.onRequestPermissionsResult(100, SETUP, cameraRefused);
        assertNotSame(asked, shadowOf(third).getLastRequestedPermission());

        shadowOf(app).grantPermissions("android.permission.CAMERA");
        PhotoCallscreen_HomeActivity fourth = home(intent);
        assertNull(shadowOf(fourth).getLastRequestedPermission());
        assertTrue(started(fourth).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The auto-start dialog follows the manufacturer, then the brand, and the skip flag. */
    @Test
    public void autoStartDialogFollowsBrandAndSkipFlag() {
        Intent intent = splash();
        // brand, manufacturer, stored skip flag, expected settings package (null: no dialog)
        String[][] cases = {
                {"vivo", "vivo", null, "com.vivo.permissionmanager"},
                {"HONOR", "huawei", "NOT checked", "com.huawei.systemmanager"},
                {"oppo", "oppo", "checked", null},
                {"google", "xiaomi", "checked", null},
                {"oneplus", "oneplus", null, null},
                {"google", "google", null, null},
        };
        for (String[] c : cases) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", c[0]);
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", c[1]);
            prefs().edit().clear().putString("skipMessage", c[2]).commit();
            PhotoCallscreen_HomeActivity home = home(intent);
            Dialog disclaimer = ShadowDialog.getLatestDialog();
            disclaimer.findViewById(R.id.okay).performClick();
            started(home);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (c[3] == null) {
                assertSame(c[1], disclaimer, latest);
                continue;
            }
            assertTrue(c[1], latest.isShowing());
            latest.findViewById(R.id.tvallow).performClick();
            assertEquals("NOT checked", prefs().getString("skipMessage", null));
            assertEquals(c[3], shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    /** The caller-ID switch flips "inCall" (on by default) and its icon. */
    @Test
    public void callerIdSwitchFlipsInCall() {
        PhotoCallscreen_HomeActivity home = home(splash());
        ImageView image = home.findViewById(R.id.callerIdIV);
        assertEquals(R.drawable.ic_on1, icon(image));

        home.findViewById(R.id.RLoutCallerId).performClick();
        assertFalse(prefs().getBoolean("inCall", true));
        assertEquals(R.drawable.ic_off1, icon(image));

        home.findViewById(R.id.RLoutCallerId).performClick();
        assertTrue(prefs().getBoolean("inCall", false));
        assertEquals(R.drawable.ic_on1, icon(image));
    }

    /** Vibrate is set on at each start; the settings dialog flips "vibrate" and "flash". */
    @Test
    public void settingsDialogFlipsVibrateAndFlash() {
        prefs().edit().putBoolean("vibrate", false).commit();
        PhotoCallscreen_HomeActivity home = home(splash());
        assertTrue(prefs().getBoolean("vibrate", false));

        home.findViewById(R.id.imgSetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView vibrate = dialog.findViewById(R.id.img_Vibrate);
        ImageView flash = dialog.findViewById(R.id.img_Flash);
        assertEquals(R.drawable.ic_on1, icon(vibrate));
        assertEquals(R.drawable.ic_off1, icon(flash));

        dialog.findViewById(R.id.lout_Vibrate).performClick();
        dialog.findViewById(R.id.lout_Flash).performClick();
        assertFalse(prefs().getBoolean("vibrate", true));
        assertTrue(prefs().getBoolean("flash", false));
        assertEquals(R.drawable.ic_off1, icon(vibrate));
        assertEquals(R.drawable.ic_on1, icon(flash));

        dialog.findViewById(R.id.lout_Flash).performClick();
        assertFalse(prefs().getBoolean("flash", true));
        assertEquals(R.drawable.ic_off1, icon(flash));
    }

    /** Home opened by the daily reminder before Splash ever ran: each button opens its screen. */
    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        // The sandbox has run Splash already: take the config as a new process holds it.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{new File("target/classes").toURI().toURL()}, null)) {
            Object config = fresh.loadClass(AdConfigHolder.class.getName()).getField("config").get(null);
            AdConfigHolder.config = new AdConfig();
            for (Field f : config.getClass().getFields()) {
                AdConfig.class.getField(f.getName()).set(AdConfigHolder.config, f.get(config));
            }
        }
        PhotoCallscreen_HomeActivity home = home(new Intent(app, PhotoCallscreen_HomeActivity.class));
        for (int id : new int[]{R.id.linearPreview, R.id.linearSetBG, R.id.linearCallBtn, R.id.linerRingtone}) {
            home.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(PhotoCallscreen_PreviewActivity.class.getName(),
                PhotoCallscreen_BackgroundActivity.class.getName(),
                PhotoCallscreen_SelectButtonActivity.class.getName(),
                PhotoCallscreen_RingtoneActivity.class.getName()), started(home));
    }

    /** Facebook first (opens on its error callback), then Google (never loaded), then the overlay. */
    @Test
    public void adPathsInOrderStillOpenTheScreen() {
        PhotoCallscreen_HomeActivity home = home(splash());
        View overlay = home.findViewById(R.id.mjsintertitial);
        AdConfigHolder.config.facebookInterstitialEnabled = 1;
        AdConfigHolder.config.googleInterstitialEnabled = 1;
        AdConfigHolder.config.customAdEnabled = 1;

        home.findViewById(R.id.linearPreview).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.progress_bar));
        assertTrue(loading.isShowing());
        assertTrue(started(home).isEmpty());
        idle();
        assertFalse(loading.isShowing());
        assertEquals(Arrays.asList(PhotoCallscreen_PreviewActivity.class.getName()), started(home));

        AdConfigHolder.config.facebookInterstitialEnabled = 0;
        home.findViewById(R.id.linearSetBG).performClick();
        assertEquals(Arrays.asList(PhotoCallscreen_BackgroundActivity.class.getName()), started(home));
        assertEquals(View.GONE, overlay.getVisibility());

        AdConfigHolder.config.googleInterstitialEnabled = 0;
        AdConfigHolder.config.bannerImageUrl = "file:///android_asset/theme/bg2.jpg";
        home.findViewById(R.id.linerRingtone).performClick();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(started(home).isEmpty());
        home.findViewById(R.id.closebtn).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(Arrays.asList(PhotoCallscreen_RingtoneActivity.class.getName()), started(home));
    }

    /** Back shows the exit dialog; No closes it, Yes finishes Home with an "Exit" toast. */
    @Test
    public void backShowsExitDialog() {
        PhotoCallscreen_HomeActivity home = home(splash());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_yes).performClick();
        assertTrue(home.isFinishing());
        assertEquals("Exit", ShadowToast.getTextOfLatestToast());
    }

    /** Back with an overlay up opens the screen behind it; with none left, the exit dialog. */
    @Test
    public void backWithOverlayOpensItsScreen() throws Exception {
        Intent intent = splash();
        AdConfigHolder.config.customAdEnabled = 1;
        AdConfigHolder.config.bannerImageUrl = "file:///android_asset/theme/bg2.jpg";
        PhotoCallscreen_HomeActivity home = home(intent);
        View overlay = home.findViewById(R.id.mjsintertitial);
        Dialog before = ShadowDialog.getLatestDialog();

        home.findViewById(R.id.linearCallBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        home.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(Arrays.asList(PhotoCallscreen_SelectButtonActivity.class.getName()), started(home));
        assertSame(before, ShadowDialog.getLatestDialog());

        // After the overlay's close button, nothing is pending: back offers the exit dialog.
        home.findViewById(R.id.linearSetBG).performClick();
        home.findViewById(R.id.closebtn).performClick();
        assertEquals(Arrays.asList(PhotoCallscreen_BackgroundActivity.class.getName()), started(home));
        home.onBackPressed();
        assertTrue(started(home).isEmpty());
        assertNotSame(before, ShadowDialog.getLatestDialog());

        // A banner image that fails to load opens the screen, and leaves nothing pending for back.
        AdConfigHolder.config.bannerImageUrl = "file:///android_asset/theme/missing.jpg";
        home.findViewById(R.id.linearPreview).performClick();
        for (int i = 0; i < 300 && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10); // Glide fails the load on its own thread
            idle();
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(Arrays.asList(PhotoCallscreen_PreviewActivity.class.getName()), started(home));
        Dialog exit = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        assertTrue(started(home).isEmpty());
        assertNotSame(exit, ShadowDialog.getLatestDialog());
    }

    /** Hidden with Splash's config; with Google's on, each loaded ad replaces the one before. */
    @Test
    public void nativeAdHiddenByDefaultAndGoogleAdReplacesOlder() {
        PhotoCallscreen_HomeActivity plain = home(splash());
        assertEquals(View.GONE, plain.findViewById(R.id.gooogleadViewNative).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.fbnative_ad_container).getVisibility());

        Intent intent = splash();
        AdConfigHolder.config.googleNativeEnabled = 1;
        PhotoCallscreen_HomeActivity home = home(intent);
        HomeNativeAdListener listener = new HomeNativeAdListener(home);
        e5 first = new e5();
        e5 second = new e5();
        listener.onUnifiedNativeAdLoaded(first);
        assertEquals(View.VISIBLE, home.googleAdcontainer.getVisibility());
        assertEquals(1, home.googleAdcontainer.getChildCount());
        View firstView = home.googleAdcontainer.getChildAt(0);
        assertTrue(firstView instanceof UnifiedNativeAdView);
        assertSame(first, home.googleNativeAd);

        listener.onUnifiedNativeAdLoaded(second);
        assertEquals(1, home.googleAdcontainer.getChildCount());
        assertNotSame(firstView, home.googleAdcontainer.getChildAt(0));
        assertSame(second, home.googleNativeAd);
    }

    /** The review request fails here (no Play Store); Home stays as it is. */
    @Test
    public void failedReviewRequestLeavesHomeAsItIs() {
        PhotoCallscreen_HomeActivity home = home(splash());
        idle();
        assertFalse(home.isFinishing());
        assertTrue(started(home).isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app,
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity")));
    }
}
