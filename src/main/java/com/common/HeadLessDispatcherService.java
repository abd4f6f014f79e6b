/*
 * Runs a React Native headless JS task inside a service that moves itself into the foreground as
 * soon as it is created. onCreate calls setForegroundNotification, which on Android 8.0 and later
 * registers a notification channel and calls startForeground. getTaskConfig then turns the start
 * intent's extras into the arguments of the "HeadLessDispatcher" task.
 */
package com.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.util.LogUtil;
import com.ixsalia.smart.R;

/**
 * 前台服务
 */

public class HeadLessDispatcherService extends HeadlessJsTaskService {

    /**
     * Instance field holding the runtime class name, so log lines carry the concrete class name.
     */
    private String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        // Called after super.onCreate so the service context is fully set up before it reaches
        // getSystemService and startForeground.
        setForegroundNotification();
    }

    private void setForegroundNotification() {
        LogUtil.i(TAG, "setForegroundNotification");
        try {
            // Notification channels exist only from API 26; on older systems no foreground
            // notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.i(TAG, "是 8.0 及以上安卓系统");
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("headless_channel", "HeadlessChannel", NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists does not add a second one, so running
                // this on every onCreate is harmless.
                manager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, "headless_channel")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setAutoCancel(true)
                        .build();

                // The id must be nonzero for startForeground; the same id 1 is reused on every
                // create.
                startForeground(1, notification);
            }
        } catch (Exception e) {
            // A failure is only logged, and the service goes on without foreground status.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }


    @Override
    protected @Nullable
    HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        LogUtil.i(TAG, "getTaskConfig");
        try {
            Bundle extras = intent.getExtras();
            // Without extras there are no task arguments, so the base class decides the
            // configuration.
            if (extras == null) {
                return super.getTaskConfig(intent);
            } else {
                // Extras become the task's data map; 15000 ms is the task timeout, and true lets
                // it run while the app is in the foreground.
                return new HeadlessJsTaskConfig("HeadLessDispatcher",
                        Arguments.fromBundle(extras),
                        15000, // 超时时间
                        true // 是否可以在前台运行
                );
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            // Also reached when intent is null, since getExtras then throws a NullPointerException
            // that this block catches.
            return super.getTaskConfig(intent);
        }
    }


}
