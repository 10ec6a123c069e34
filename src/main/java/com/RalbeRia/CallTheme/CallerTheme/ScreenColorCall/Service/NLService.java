/*
 * Watches posted notifications and rebroadcasts each one's package name inside the app as a local
 * "Msg" intent carrying a "package" extra. Its component also serves as the notification-listener
 * identity that CallerService.EndCallRunnable passes to getActiveSessions.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NLService extends NotificationListenerService {
    public Context appContext;

    public NLService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set here because onNotificationPosted needs a context for LocalBroadcastManager.
        appContext = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        try {
            String pack = sbn.getPackageName();

            Intent msg = new Intent("Msg");
            msg.putExtra("package", pack);

            // A local broadcast reaches only receivers registered with LocalBroadcastManager
            // inside this app's process.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        return super.getActiveNotifications();
    }

}
