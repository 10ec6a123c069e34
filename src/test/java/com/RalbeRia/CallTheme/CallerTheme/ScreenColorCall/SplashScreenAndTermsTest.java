/*
 * Checks two launch screens under Robolectric by advancing the main looper's clock and reading
 * which activity each one started. The splash test steps time to just before and exactly at 3000
 * ms to pin the delay before the home screen opens. The terms tests run once with
 * AdConfigHolder.config filled by Splash and once with it null. Each checks the text, the links,
 * any toast and what Accept starts, and the filled run also checks the saved date.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_SplashScreenActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.Splash;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.dappsTermsActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdConfigHolder;
import app.config.AdConfig;

/** The splash screen and the terms screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenAndTermsTest {

    private static Intent intentFor(Class<? extends Activity> cls) {
        // Explicit intent for cls; setup() hands it to the activity as its starting intent.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void splashScreenOpensHomeAfterThreeSeconds() {
        Activity a = Robolectric.buildActivity(PhotoCallscreen_SplashScreenActivity.class,
                intentFor(PhotoCallscreen_SplashScreenActivity.class)).setup().get();
        // Together with the 100 ms below this brackets the delay: nothing started and not
        // finishing at 2900 ms, home started and finishing at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(PhotoCallscreen_HomeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void termsWithSplashConfigShowLinksAndAcceptOpensSplash() {
        // Splash fills the config as the app does on launch.
        Robolectric.buildActivity(Splash.class, intentFor(Splash.class)).setup();
        dappsTermsActivity terms = Robolectric.buildActivity(dappsTermsActivity.class,
                intentFor(dappsTermsActivity.class)).setup().get();

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT-06:00"));
        // add() rolls over month and year ends, and MONTH is zero-based, so the +1 below gives the
        // calendar month in the M/D/YYYY string.
        cal.add(Calendar.DAY_OF_MONTH, 3);
        String expected = (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH)
                + "/" + cal.get(Calendar.YEAR);
        // The terms screen is expected to have stored this date, three days ahead in that zone, as
        // "time" in the "isRated" preferences.
        assertEquals(expected, terms.getSharedPreferences("isRated", 0).getString("time", null));

        TextView text = terms.findViewById(R.id.tv_terms_conds);
        // Exactly two URLSpans are expected, the first carrying privacyPolicyUrl and the second
        // termsUrl from the config Splash filled.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals(AdConfigHolder.config.privacyPolicyUrl, links[0].getURL());
        assertEquals(AdConfigHolder.config.termsUrl, links[1].getURL());
        assertTrue(text.getText().toString().contains("Privacy Policy"));
        // No toast here, while the null-config test expects the app_bug_txt toast instead.
        assertNull(ShadowToast.getLatestToast());

        terms.findViewById(R.id.btnAccept).performClick();
        // Accept stores app_conditions as true in "shareddiff" before starting Splash and
        // finishing.
        assertTrue(terms.getSharedPreferences("shareddiff", 0).getBoolean("app_conditions", false));
        assertEquals(Splash.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void termsWithoutConfigKeepLayoutTextAndToast() {
        AdConfig saved = AdConfigHolder.config;
        // Null stands for a launch where Splash never filled the config; the finally block
        // restores it even when an assertion throws.
        AdConfigHolder.config = null;
        try {
            checkTermsWithoutConfig();
        } finally {
            AdConfigHolder.config = saved; // other classes in this sandbox may read it
        }
    }

    private void checkTermsWithoutConfig() {
        dappsTermsActivity terms = Robolectric.buildActivity(dappsTermsActivity.class,
                intentFor(dappsTermsActivity.class)).setup().get();
        TextView text = terms.findViewById(R.id.tv_terms_conds);
        // Without config the layout's own text stays as it is, so there are no link spans to look
        // for.
        assertEquals("By clicking Accept you accept the Privacy Policy and Terms & Conditions",
                text.getText().toString());
        assertEquals(terms.getString(R.string.app_bug_txt), ShadowToast.getTextOfLatestToast());
        // Accept is still wired.
        terms.findViewById(R.id.btnAccept).performClick();
        // Only the started activity is checked on this path, not the app_conditions flag or
        // finishing.
        assertEquals(Splash.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }
}
