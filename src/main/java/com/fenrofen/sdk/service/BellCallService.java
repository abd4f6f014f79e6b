/*
 * Registers a BellCallReceiver for local bell broadcasts in onCreate and unregisters it in
 * onDestroy, so broadcasts are handled only while the service exists. For a logged-in user, each
 * broadcast wakes the screen if it is off and sends the "bellInfo" extra through the main-thread
 * handler to FenrofenSdk's callback. Broadcasts that arrive while no user is logged in are
 * dropped. onCreate also picks a startup path by API level: startForeground with an empty
 * Notification below 25, and startService on itself from 25 on.
 */
package com.fenrofen.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;

/**
 * Sticky service that receives "fenrofen.bell.call" local broadcasts and forwards bell info to the
 * SDK callback.
 */
public class BellCallService extends Service {
    /**
     * Notification id used by startForeground and by the cancel in onDestroy.
     */
    public static final int NOTICE_ID = 272;
    private static final String TAG = "BellCallService";
    static final int MSG_WAKEUP_SCREEN = 0x1001;
    public static SoundPool soundPool;
    public static int soundID;
    private BellCallService.BellCallReceiver bellCallReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        bellCallReceiver = new BellCallService.BellCallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fenrofen.bell.call");
        LocalBroadcastManager.getInstance(BellCallService.this).registerReceiver(bellCallReceiver, intentFilter);
        // API 18 to 24 goes foreground here; below 18 the final else does the same.
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT < 25) {
            startForeground(NOTICE_ID, new Notification());

        } else if (Build.VERSION.SDK_INT >= 25 && Build.VERSION.SDK_INT < 26) {
            Intent intent = new Intent(this, BellCallService.class);
            startService(intent);

        } else if (Build.VERSION.SDK_INT >= 26) {
            // From API 26, startService can throw IllegalStateException while the app is in the
            // background, so the call is caught and only logged.
            try {
                Intent intent = new Intent(this, BellCallService.class);
                startService(intent);
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            startForeground(NOTICE_ID, new Notification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is cancelled only on API 18 through 23.
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT < 24) {
            NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(NOTICE_ID);
        }
        // Unregisters the receiver registered in onCreate.
        if (bellCallReceiver != null) {
            LocalBroadcastManager.getInstance(BellCallService.this).unregisterReceiver(bellCallReceiver);
            bellCallReceiver = null;
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent; the intent is not read here.
        return Service.START_STICKY;
    }

    private void wakeupScreen() {
        PowerManager pm = (PowerManager) BellCallService.this.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            // The lock is released at once; it serves only to trigger the ACQUIRE_CAUSES_WAKEUP
            // wakeup.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();  //点亮屏幕
            wl.release();
        }
    }

    public class BellCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login is checked for each broadcast, so a bell that arrives while logged out neither
            // wakes the screen nor reaches the callback.
            if (FenrofenUser.getInstance().isLogin()) {
                wakeupScreen();
                Message message = Message.obtain();
                message.what = MSG_WAKEUP_SCREEN;
                Bundle bundle = intent.getExtras();
                // getExtras is null for an intent without extras, so senders must include the
                // "bellInfo" extra.
                String bellInfo = bundle.getString("bellInfo");
                message.obj = bellInfo;
                handler.sendMessage(message);
            }

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAKEUP_SCREEN:
                    String bellInfo = (String) msg.obj;

                    // The callback is used without a null check; FenrofenSdk must have one set
                    // before any bell arrives.
                    FenrofenSdk.getInstance().getCallback().messageArrived(bellInfo);

                    break;
            }

        }
    };


}
