/*
 * Tests the notification listener service and the reminder that runs at boot. The listener test
 * builds NLService directly and checks that it rebroadcasts the posting package locally under the
 * action "Msg". The reminder tests fake the local hour by swapping the default time zone instead
 * of the clock, then broadcast BOOT_COMPLETED and inspect the alarm and notifications left behind.
 * Hours come from the notification_time resource, so the tests follow whatever hours it lists.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.settings.PrefsEditor;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The notification listener and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerAndReminderTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = new PrefsEditor(app).prefs;
    AlarmManager alarms = app.getSystemService(AlarmManager.class);
    /**
     * Entries are compared as text with String.valueOf(hour) and parsed with parseInt, so each
     * must be a plain integer with no spaces or leading zeros.
     */
    List<String> hours = Arrays.asList(app.getString(R.string.notification_time).split(","));
    TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // bootAt replaces the default zone, so it is put back after each test to keep later time
        // readings unaffected.
        TimeZone.setDefault(zone);
    }

    /** Boots the phone at half past the hour (a default time zone chosen for Calendar.getInstance()). */
    void bootAt(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes the zone must run ahead of UTC for local time to read hour:30, wrapped into
        // 0..1439; e.g. UTC 22:10 and hour 9 give 570 - 1330 = -760, and floorMod turns that into
        // 680.
        int offset = Math.floorMod(hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        // Offsets above twelve hours become negative to stay within ±12 h (800 becomes -640); 680
        // stays as +11:20.
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "test"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast's receiver work is queued on the main looper and runs only when it is
        // drained here.
        PreviewActivityTest.idle(0);
    }

    List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void postedNotificationsPackageGoesOutAsMsg() {
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.add(i.getStringExtra("package")); }
        }, new IntentFilter("Msg"));
        // The package is passed as both package and op package; only its name is expected to come
        // out in the "Msg" broadcast.
        Robolectric.buildService(NLService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.example.chat", "com.example.chat", 1, null, 0, 0, 0, new Notification(), Process.myUserHandle(), 0));
        // LocalBroadcastManager delivers through the main looper, so the receiver fires only after
        // this drain.
        PreviewActivityTest.idle(0);
        assertEquals(Arrays.asList("com.example.chat"), got);
    }

    @Test
    public void bootArmsNextRunAndPostsOnceInListedHour() {
        bootAt(Integer.parseInt(hours.get(0)));
        ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        // Booted at half past a listed hour, the next run is expected about a minute later, within
        // a 2 s tolerance.
        assertEquals(60000, next.triggerAtTime - System.currentTimeMillis(), 2000);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals(app.getString(R.string.notification_tital), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_message), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PhotoCallscreen_HomeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second run inside the same hour must not post another notification, yet it must arm
        // another alarm.
        shadowOf(alarms).fireAlarm(next);
        PreviewActivityTest.idle(0);
        assertEquals(1, posted().size());
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void outsideListedHoursClearsDailyAndPostsNothing() {
        // Smallest hour, counting up from 0, that the resource does not list.
        int hour = 0;
        while (hours.contains(String.valueOf(hour))) hour++;
        // daily starts true, and the getBoolean default is also true, so only an explicit reset to
        // false passes.
        prefs.edit().putBoolean("daily", true).commit();
        bootAt(hour);
        assertFalse(prefs.getBoolean("daily", true));
        assertTrue(posted().isEmpty());
    }
}
