package com.coolkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belvonia.RNReactNativePnChartPackage;
import com.dradelia.RNReactNativeCkMdnsPackage;
import com.facebook.react.ReactPackage;
import com.raltalix.BusinessReactPackage;
import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IMessageCallback;
import com.ixsalia.smart.BuildConfig;
import com.reactlibrary.RNReactNativeCkCameraPackage;
import com.tencent.bugly.crashreport.CrashReport;
import com.util.LogUtil;
import com.util.PreferencesUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import push.PushHelper;

/**
 * The app's Application: the program's start. It keeps the state the rest of the tree reads
 * through getInstance() and lists the ReactPackages that React Native creates its modules from.
 */
public class MainApplication extends Application {
    private static final String TAG = "MainApplication";
    /**
     * Set in onCreate; getInstance() returns null before that.
     */
    private static MainApplication instance;

    /** The tails of the keys that sign cloud requests (MomokoAuth), for the beta and the release cloud. */
    private static final String SIGN_KEY_BETA = "SIGN_KEY_BETA_PLACEHOLDER";
    private static final String SIGN_KEY_RELEASE = "SIGN_KEY_RELEASE_PLACEHOLDER";
    /** The app's id on Bugly's crash report, which BuglyUploadLogModule's lines go with. */
    private static final String BUGLY_APP_ID = "BUGLY_APP_ID_PLACEHOLDER";

    /** True while an activity of the app is started (the app is in the foreground). */
    public boolean appForeground;
    public PreferencesUtil preferencesUtil;
    /** The launcher activity while it lives, else null. */
    public MainActivity mMainActivity;
    /** The cameras the last camera search found, by serial number (the camera cloud's set-up). */
    public Map<String, CameraInfo> cameraInfoMap = new HashMap<>();
    private boolean fenrofenCameraInitialised;

    private int startedActivities;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything initialised below can already use getInstance().
        instance = this;
        preferencesUtil = new PreferencesUtil(this);
        PushHelper.init(BuildConfig.DEBUG);
        // The last argument turns on Bugly's debug mode in debug builds only.
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, BuildConfig.DEBUG);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // A count rather than a flag: when switching activities the next one starts before
                // the previous one stops.
                startedActivities++;
                appForeground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The app counts as background only once every started activity has stopped, so a
                // switch between two activities keeps it foreground.
                startedActivities--;
                appForeground = startedActivities > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public WifiManager getWifiManager() {
        // Taken from the application context, so the WifiManager holds no activity.
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The tail of the signing key for the beta (true) or the release cloud. */
    public String getParams(boolean betaFlag) {
        // Only the tail of the key lives here; the full key is built elsewhere.
        return betaFlag ? SIGN_KEY_BETA : SIGN_KEY_RELEASE;
    }

    /**
     * Starts the camera cloud SDK once; its messages (doorbell calls) arrive in the callback.
     */
    public void initFenrofenCamera() {
        // The flag is never reset, so the camera SDK starts at most once per process.
        if (fenrofenCameraInitialised) {
            return;
        }
        fenrofenCameraInitialised = true;
        FenrofenSdk.init(this, new IMessageCallback() {
            @Override
            public void messageArrived(String message) {
                LogUtil.i(TAG, "camera cloud message: " + message);
            }

            @Override
            public void checkSuccess(String message) {
                LogUtil.i(TAG, "camera cloud check passed: " + message);
            }

            @Override
            public void checkFailed(String message) {
                LogUtil.i(TAG, "camera cloud check failed: " + message);
            }
        });
    }

    /** Starts the JPush client, which delivers the camera cloud's alarm notifications. */
    public void initJPush() {
        JPushInterface.init(this);
    }

    /** The packages React Native creates the native modules and view managers from. */
    public List<ReactPackage> getPackages() {
        // Arrays.asList gives a fixed-size list; a new package has to be added in this call.
        return Arrays.<ReactPackage>asList(
                new BusinessReactPackage(),
                new RNReactNativePnChartPackage(),
                new RNReactNativeCkCameraPackage(),
                new RNReactNativeCkMdnsPackage());
    }
}
