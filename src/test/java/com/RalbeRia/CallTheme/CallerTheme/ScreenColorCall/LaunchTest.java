/*
 * Resolves the launcher intent through the package manager the way a home screen would, checks
 * that it names Splash, then drives Splash through setup() and follows the activity it starts on
 * to Home. Splash receives the intent with the resolved class set, so it gets what a real launch
 * delivers. Home is built from the exact intent Splash started, so anything Splash puts on that
 * intent reaches it.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import app.ads.AdConfigHolder;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher entry, as Android does, and follows it to Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSplashThenHome() throws Exception {
        // Limiting the query to this app's package keeps launcher entries of other installed
        // packages out of the resolution.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Splash.class.getName(), entry.activityInfo.name);

        // setup() takes Splash through create, start and resume before the ad holder and the
        // started intent are checked.
        Activity splash = Robolectric.buildActivity(Splash.class, launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
        assertNotNull(AdConfigHolder.config);
        // getNextStartedActivity pops from Robolectric's record of started activities, so Home
        // must have been started during setup alone, with no clock advance.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PhotoCallscreen_HomeActivity.class.getName(), next.getComponent().getClassName());

        PhotoCallscreen_HomeActivity home = Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class, next).setup().get();
        // Both the field and the button view must be present, which shows Home's layout was
        // inflated and bound by setup().
        assertNotNull(home.previewButton);
        assertNotNull(home.findViewById(R.id.linearCallBtn));
        System.out.println("Launched " + entry.activityInfo.name + ", landed on " + home.getClass().getSimpleName());
    }
}
