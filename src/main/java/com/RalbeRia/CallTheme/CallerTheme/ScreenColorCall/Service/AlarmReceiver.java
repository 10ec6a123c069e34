/*
 * Broadcast receiver that reschedules itself one minute ahead on every run and posts a reminder
 * notification once per listed hour. The hours come from the comma-separated notification_time
 * resource. A "daily" boolean in PrefsEditor's preferences records whether the current matched
 * hour has already produced a notification. Ticks in a listed hour notify only while "daily" is
 * false and then set it. Any tick outside a listed hour clears it. For example, with hours "9,21"
 * the first tick between 9:00 and 9:59 notifies, later ticks that hour do nothing, and the 10:00
 * tick resets the flag for 21:00.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.settings.PrefsEditor;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_HomeActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Filled from the resource on each broadcast; each entry must parse as an int.
     */
    public String[] notificationHours;
    /**
     * Created per broadcast; its prefs field is read and its editor field is written.
     */
    public PrefsEditor prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RRR", "Receiver");
        notificationHours = context.getString(R.string.notification_time).split(",");
        prefs = new PrefsEditor(context);
        intent.getStringExtra("first");
        // Same component, request code 0 and FLAG_UPDATE_CURRENT each time, so the one
        // PendingIntent is reused and re-arming replaces the earlier alarm rather than adding
        // more.
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("first", "second");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP can wake the device; this one-shot set is what keeps the roughly
        // once-a-minute loop going.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60), pendingIntent);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        boolean isDaily = prefs.prefs.getBoolean("daily", false);

        Log.d("HHH", "" + hour);
        boolean matched = false;
        // Integer.parseInt throws on any entry that is not a plain integer, such as " 9" with a
        // space, which ends onReceive after the alarm is already re-armed.
        for (String hr : notificationHours) {
            if (Integer.parseInt(hr) == hour) {
                matched = true;
                break;
            }
        }

        if (matched) {
            Log.d("HHH", "Hour matched");

            if (!isDaily) {
                String title = context.getString(R.string.notification_tital);
                String message = context.getString(R.string.notification_message);

                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        new Intent(context, PhotoCallscreen_HomeActivity.class), 0);

                Notification.Builder builder;

                int icon = R.drawable.ic_launcher_background;

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel;
                // Channels exist only from Android O; older versions set priority on the builder
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel("notification_id", "notification", NotificationManager.IMPORTANCE_HIGH);
                    builder = new Notification.Builder(context, "notification_id")
                            .setSmallIcon(R.drawable.ic_launcher_background)
                            .setChannelId("notification_id")
                            .setContentIntent(contentIntent)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true);

                    builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                } else {
                    builder = new Notification.Builder(context).setSmallIcon(icon)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentIntent(contentIntent).setContentTitle(title)
                            .setContentText(message).setAutoCancel(true);

                    builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

                }


                builder.setSmallIcon(icon);
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // setColor exists only from Lollipop onward.
                        builder.setColor(context.getResources().getColor(R.color.black));
                    }
                }
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                if (notificationManager != null) {
                    // The id comes from the current time cast to int, so each notification gets a
                    // new id and does not replace an earlier one.
                    notificationManager.notify((int) System.currentTimeMillis(), notification);
                }

                // commit writes synchronously, so the next tick a minute later sees the flag.
                prefs.editor.putBoolean("daily", true);
                prefs.editor.commit();
            }
        } else {
            prefs.editor.putBoolean("daily", false);
            prefs.editor.commit();

        }


        Log.d("HHH", "func end");
    }


}
