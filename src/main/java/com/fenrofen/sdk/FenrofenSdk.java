/*
 * Wires the SDK into an Android app through a lazily created singleton that holds the app context,
 * the message callback and a pre-environment flag. The static init methods copy the app key and
 * secret from SdkUtils into FenrofenSmartSdk's static fields and then run the private init. That
 * init registers a system-event receiver, checks the credentials, starts audio and QR setup on a
 * background thread and launches background services. Later calls such as setSpeakerOn read the
 * stored context, so init must run first.
 */
package com.fenrofen.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.receiver.GlobalPhoneReceiver;
import com.fenrofen.sdk.service.BellCallService;
import com.fenrofen.sdk.service.JobSchedulerManager;
import com.fenrofen.sdk.utils.SdkUtils;
import com.fenrofen.sdk.zxing.ZXingLibrary;
import com.mw.audio.api.MwAudioSdk;

public class FenrofenSdk {

    private Context mContext;
    private IMessageCallback mCallback;
    private static FenrofenSdk mInstance;
    private boolean isPreUrl;

    /**
     * The null test outside the lock skips synchronizing once the instance exists, and the inner
     * test stops two racing first callers from each building an instance.
     */
    public static FenrofenSdk getInstance() {
        if (null == mInstance) {
            synchronized (FenrofenSdk.class) {
                if (null == mInstance) {
                    mInstance = new FenrofenSdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * FenrofenSmartSdk.init must run before the private init, so the static key and secret are set
     * before anything that reads them.
     */
    public static void init(Context context, IMessageCallback callback) {
        getInstance().setContext(context);
        final String appKey = SdkUtils.getAppkey();
        final String appSecret = SdkUtils.getAppSecret();
        FenrofenSmartSdk.init(context, appKey, appSecret);
        getInstance().init(context, callback, appKey, appSecret);
        FenrofenUser.getInstance();
    }

    /**
     * Same steps as the two-argument init, except the flag is stored last. The two-argument form
     * leaves the flag at its current value, which is false unless setPreUrl has run.
     */
    public static void init(Context context, IMessageCallback callback, boolean isPreUrl) {
        getInstance().setContext(context);
        final String appKey = SdkUtils.getAppkey();
        final String appSecret = SdkUtils.getAppSecret();
        FenrofenSmartSdk.init(context, appKey, appSecret);
        getInstance().init(context, callback, appKey, appSecret);
        FenrofenUser.getInstance();
        getInstance().isPreUrl = isPreUrl;
    }
    private void init(final Context application, IMessageCallback callback, String appKey, String appSecret) {
        setCallback(callback);
        setContext(application);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Screen on and off, the per-minute time tick and connectivity changes all go to one
        // GlobalPhoneReceiver registered on the given context.
        application.registerReceiver(new GlobalPhoneReceiver(), mFilter);

        // The credential check comes after registration. An empty key or secret therefore throws
        // after the receiver is already registered and after FenrofenSmartSdk already holds the
        // empty values.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("appkey and appSecret cannot be null ");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread, and mContext is the context set just above. init
                // returns without waiting for the audio SDK or the ZXing setup to finish.
                MwAudioSdk.sdkInit(mContext);
                ZXingLibrary.initDisplayOpinion(application);
            }
        }).start();
        initService(application);
    }

    private void initService(Context context) {
        // Job scheduling needs API 21, and the direct startService call runs only below API 26,
        // where background service starts are still allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerManager.getJobSchedulerInstance(context).startJobScheduler();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, BellCallService.class));
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_TIME_TICK);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A GlobalPhoneReceiver is registered here for the same four actions as in init.
        context.registerReceiver(new GlobalPhoneReceiver(), mFilter);
    }

    /**
     * 设置debug模式
     *
     * @param enable 是否启用 debug模式
     */
    public static void setDebugMode(boolean enable) {
        FenrofenSmartSdk.setDebugMode(enable);
    }

    public IMessageCallback getCallback() {
        return mCallback;
    }

    public void setCallback(IMessageCallback callback) {
        this.mCallback = callback;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setSpeakerOn(boolean speakerOn) {
        // Uses mContext, so it depends on init or setContext having run first.
        MwAudioSdk.setSpeakerOn(mContext, speakerOn);
    }

    public boolean isPreUrl() {
        return isPreUrl;
    }

    public void setPreUrl(boolean preUrl) {
        isPreUrl = preUrl;
    }

    /**
     * 根据tag取消某一条请求(慎用:tag相同的接口也会一同取消)
     *
     * @param tag 请求tag
     */
    public void cancelRequestByTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 取消一切正在执行请求
     */
    public void cancelAllRequest() {
        OkGo.getInstance().cancelAll();
    }
}
