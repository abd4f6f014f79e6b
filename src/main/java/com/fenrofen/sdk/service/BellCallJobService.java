/*
 * Job service that listens for "fenrofen.bell.call" local broadcasts and passes the "bellInfo"
 * extra of each one to the SDK callback. Each job start records the instance for isJobServiceAlive
 * and posts the job parameters to mHandler, which finishes the job at once. It also swaps in a
 * fresh BellCallReceiver held in a static field. The receiver wakes the screen if it is off, then
 * sends the bell info through a second handler, so the callback runs on the main thread that
 * created that handler.
 */
package com.fenrofen.sdk.service;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrofen.sdk.FenrofenSdk;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BellCallJobService extends JobService {
    private static final int MESSAGE_ID_TASK = 0x01;
    private static final String TAG = "BellCallJobService";
    private static volatile Service mBellCallJobService = null;
    private static BellCallReceiver sBellCallReceiver = null;
    public static SoundPool soundPool;
    public static int soundID;

    public static boolean isJobServiceAlive() {
        return mBellCallJobService != null;
    }

    /**
     * what code that marks bell-info messages for handler.
     */
    static final int MSG_WAKEUP_SCREEN = 0x1001;

    @Override
    public boolean onStartJob(JobParameters params) {
        mBellCallJobService = this;
        Message msg = Message.obtain(mHandler, MESSAGE_ID_TASK, params);
        mHandler.sendMessage(msg);
        // A new receiver is registered on every job start; the one from the previous start is
        // unregistered first, so only one receiver stays registered.
        if (sBellCallReceiver != null) {
            LocalBroadcastManager.getInstance(BellCallJobService.this).unregisterReceiver(sBellCallReceiver);
        }
        BellCallReceiver bellCallReceiver = new BellCallReceiver();
        sBellCallReceiver = bellCallReceiver;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fenrofen.bell.call");
        // The registration outlives the job: neither jobFinished nor onStopJob unregisters it, so
        // broadcasts keep arriving until the next job start replaces the receiver.
        LocalBroadcastManager.getInstance(BellCallJobService.this).registerReceiver(bellCallReceiver, intentFilter);

        // true keeps the job running until mHandler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removing the queued message skips jobFinished for a stopped job; false asks for no
        // retry.
        mHandler.removeMessages(MESSAGE_ID_TASK);
        return false;
    }

    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Finishes the job right away; the registered receiver keeps handling
            // "fenrofen.bell.call" broadcasts.
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });


    public class BellCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "===内部类：接收到消息===");
            // The screen is woken synchronously inside onReceive, before the callback work is
            // queued.
            wakeupScreen();

            Message message = Message.obtain();
            message.what = MSG_WAKEUP_SCREEN;
            // getExtras returns null for an intent without extras, so every sender must attach a
            // "bellInfo" string.
            Bundle bundle = intent.getExtras();
            String bellInfo = bundle.getString("bellInfo");
            message.obj = bellInfo;
            // Posting moves the SDK callback out of onReceive; messages are handled in the order
            // the broadcasts arrived.
            handler.sendMessage(message);

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAKEUP_SCREEN:
                    String bellInfo = (String) msg.obj;

                    // getCallback is used without a null check, so a callback must be set on
                    // FenrofenSdk before any bell broadcast arrives.
                    FenrofenSdk.getInstance().getCallback().messageArrived(bellInfo);



                    break;
            }

        }
    };
    private void wakeupScreen() {
        PowerManager pm = (PowerManager) BellCallJobService.this.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            // The lock is released right after acquire; it is used for the wakeup that
            // ACQUIRE_CAUSES_WAKEUP triggers, not to hold the screen on.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();  //点亮屏幕
            wl.release();
        }
    }


}
