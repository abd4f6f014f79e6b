/*
 * Broadcast receiver that, on about every other broadcast, restarts the background bell service or
 * jobs and reconnects MQTT for a stored user. onReceive flips isNeedCheckAlive on every broadcast,
 * forces it false on a connectivity change, and, when it is true, posts message 1001 to mHandler,
 * which runs checkAlive. checkAlive starts BellCallService below Android O or schedules jobs
 * through JobSchedulerManager on O and later. It then adds an MQTT connection when none exists or
 * the existing one is neither connected nor connecting. The static instance becomes whichever
 * receiver object last got a broadcast.
 */
package com.fenrofen.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.mqttUtils.MqttMangerUtils;
import com.fenrofen.sdk.service.BellCallService;
import com.fenrofen.sdk.service.JobSchedulerManager;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;

public class GlobalPhoneReceiver extends BroadcastReceiver {

    private final static String TAG = "GlobalPhoneReceiver";
    private static GlobalPhoneReceiver globalPhoneReceiver;
    private int mPhoneStatus = 0;
    public HashMap<String , String> mCameraInfoStatusHas;

    private boolean isNeedCheckAlive = true;

    /**
     * what 1001 runs checkAlive; other codes, such as the 1000 posted on a connectivity change,
     * match no case and do nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                checkAlive();
            }
        }

    };


    /**
     * Creates a shared instance on first use; onReceive overwrites it with the system-created
     * receiver, so callers get the last one that received a broadcast.
     */
    public static synchronized GlobalPhoneReceiver getInstance() {
        if (null == globalPhoneReceiver) {
            globalPhoneReceiver = new GlobalPhoneReceiver();
        }
        return globalPhoneReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        globalPhoneReceiver = this;
        // Starting from true, the first broadcast makes this false (no check), the second true
        // (check), and so on.
        isNeedCheckAlive = !isNeedCheckAlive;
        context.getApplicationContext();

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL") || intent.getAction().equals("android.intent.action.TIME_TICK")) {
            // 如果是去电
        } else if (intent.getAction().equals("android.intent.action.USER_PRESENT") || intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            mHandler.sendEmptyMessage(1000);
            // A connectivity change never runs the check; because the flag is left false, the next
            // broadcast flips it to true and runs it.
            isNeedCheckAlive = false;
        }

        if (isNeedCheckAlive) {
            mHandler.sendEmptyMessage(1001);
        }


    }

    private void checkAlive() {
        Context context = FenrofenSdk.getInstance().getContext();
        if (context == null) {
            return ;
        }
        // Below O the service is started directly when SdkUtils reports it not running; from O on,
        // the job scheduler is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!SdkUtils.isServiceWork(context, "com.dormelin.weeye.service.BellCallService")) {
                Intent intent = new Intent(context, BellCallService.class);
                context.startService(intent);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobSchedulerManager.getJobSchedulerInstance(context).startJobScheduler();
        }

        // With no stored user the check ends after the service step, so MQTT is not touched.
        if (FenrofenUser.getInstance().getUserInfo() == null) {
            return;
        }

        // Reconnects only for a user with a nonzero ID and a non-empty MQTT hostname.
        if (FenrofenUser.getInstance().getUserInfo() != null && FenrofenUser.getInstance().getUserInfo().getUserID() != 0 && !FenrofenUser.getInstance().getMqttInfo().getHostname().equals("")) {
            if (MqttMangerUtils.getInstance().getConnection() == null) {
                MqttMangerUtils.getInstance().addConnect(FenrofenUser.getInstance().getMqttInfo(), context);

            } else {
                // A connection that is connected or still connecting is left alone, so repeated
                // checks don't start overlapping attempts.
                if (!MqttMangerUtils.getInstance().getConnection().isConnected() && !MqttMangerUtils.getInstance().getConnection().isConnecting()) {

                    MqttMangerUtils.getInstance().addConnect(FenrofenUser.getInstance().getMqttInfo(), context);
                }
            }
        }

    }

    /**
     * Only the setter below changes this value; nothing else in the class reads or writes it.
     */
    public int getPhoneStatus() {
        return mPhoneStatus;
    }

    public void setPhoneStatus(int phoneStatus) {
        this.mPhoneStatus = phoneStatus;
    }


}
