/*
 * Singleton, built on first use, that schedules keep-alive jobs: AliveJobService under id 1 on API
 * 21 and later, and BellCallJobService under id 2 on API 26 and later. Each job is scheduled only
 * while its service's static isJobServiceAlive check is false. stopJobScheduler cancels every job
 * this app has scheduled. The first context passed in is kept in a static field and used for all
 * later calls.
 */
package com.fenrofen.sdk.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class JobSchedulerManager {
    private static final String TAG = "JobSchedulerManager";
    private static final int JOB_ID_ALIVE = 1;
    private static final int JOB_ID_BELLCALL = 2;
    private static final int JOB_ID_COMMON_DIALOG = 3;

    private static JobSchedulerManager mJobManager = null;
    private JobScheduler mJobScheduler = null;
    private static Context mContext = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private JobSchedulerManager(Context context) {
        mContext = context;
        mJobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static final JobSchedulerManager getJobSchedulerInstance(Context context) {
        // A later call's context argument is ignored once the instance exists.
        if (mJobManager == null) {
            mJobManager = new JobSchedulerManager(context);
        }
        return mJobManager;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startJobScheduler() {

        if (isBelowLOLLIPOP()) {
            return;
        }

        if (!AliveJobService.isJobServiceAlive()) {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_ALIVE, new ComponentName(mContext, AliveJobService.class));
            // The job becomes due within 2000 ms even if charging is not met; setPersisted keeps
            // it across reboots and needs the RECEIVE_BOOT_COMPLETED permission.
            builder.setOverrideDeadline(2000);
            builder.setPersisted(true);
            builder.setRequiresCharging(true);
            JobInfo jobInfo = builder.build();
            // Scheduling with an id already in use replaces the pending job that has that id.
            mJobScheduler.schedule(jobInfo);
        }


        // The bell-call job is scheduled only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!BellCallJobService.isJobServiceAlive()) {
                JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_BELLCALL, new ComponentName(mContext, BellCallJobService.class));
                builder.setOverrideDeadline(2000);
                builder.setPersisted(true);
                builder.setRequiresCharging(true);
                JobInfo jobInfo = builder.build();
                mJobScheduler.schedule(jobInfo);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopJobScheduler() {

        if (isBelowLOLLIPOP()) {
            return;
        }
        // cancelAll removes both the alive and bell-call jobs, along with any other job scheduled
        // by this app.
        mJobScheduler.cancelAll();
    }

    private boolean isBelowLOLLIPOP() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

}
