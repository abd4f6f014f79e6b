// Plain stand-in for Umeng push's UmengMessageHandler: Umeng's SDK and its cloud can't be had here.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

/**
 * Handles the messages PushAgent delivers: a custom message goes to the app alone, a notification
 * is shown in the notification bar with the icons the app gives.
 */
public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        PushAgent agent = PushAgent.getInstance(context);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                agent.notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(getSmallIconId(context, message))
                .setLargeIcon(getLargeIcon(context, message))
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setAutoCancel(true)
                .build();
        // Ids go round, so past the display number the oldest notification is replaced.
        manager.notify(agent.nextNotificationId(), notification);
    }

    public Bitmap getLargeIcon(Context context, UMessage message) {
        return null;
    }

    public int getSmallIconId(Context context, UMessage message) {
        return context.getApplicationInfo().icon;
    }
}
