/*
 * Job service that, each time its job runs, starts BellCallService when SdkUtils reports the app
 * not alive and that service not running. onStartJob stores the instance in a static field, which
 * JobSchedulerManager reads through isJobServiceAlive. It then passes the job parameters to a
 * main-thread handler that does the check and finishes the job without asking for a reschedule.
 * Nothing in the class clears the static field, so once set it stays non-null for the rest of the
 * process.
 */
package com.fenrofen.sdk.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenrofen.sdk.utils.SdkUtils;

/**
 * 任务管理
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveJobService extends JobService {
    private static final int MESSAGE_ID_TASK = 0x01;

    private static final String TAG = "KeepAliveService";
    private static volatile Service mKeepAliveService = null;
    String packName  = "com.fenrofen.sdk.service";
    public static boolean isJobServiceAlive() {
        return mKeepAliveService != null;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mKeepAliveService = this;
        Message msg = Message.obtain(mHandler, MESSAGE_ID_TASK, params);
        mHandler.sendMessage(msg);
        // Returning true keeps the job running until the handler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removing the pending message means jobFinished is not called for a stopped job;
        // returning false asks the scheduler not to retry it.
        mHandler.removeMessages(MESSAGE_ID_TASK);
        return false;
    }



    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Context context = getApplicationContext();
            boolean isAppAlive = SdkUtils.isAppAlive(context, context.getPackageName());
            if (!isAppAlive) {

                // The service name checked is built from packName, while the log line below prints
                // the app's own package name.
                if (!SdkUtils.isServiceWork(context, packName  +".service.BellCallService")) {
                    Log.i(TAG, context.getPackageName() +".service.BellCallService" );

                    Log.i(TAG,  "reboot Bell Call service connection!");
                    context.startService(new Intent(context, BellCallService.class));
                }
            }
            jobFinished((JobParameters) msg.obj, false);
            return true;
        }
    });

}
