/*
 * Runs a multi-device Wi-Fi provisioning session with the Esptouch library, on behalf of JS.
 * startEspTouchWithSsid stops any current session and starts a MultiEspTouchTaskManager thread.
 * That thread rewrites the password, broadcasts with a 180000 timeout value and collects every
 * device that responds. Each device is sent to JS as soon as it appears, through an
 * ESP_TOUCH_FOUND_DEVICE event carrying its IP. The promise itself resolves only true or false, at
 * the end. Stopping sets a volatile flag and interrupts the task, and each stop check before the
 * broadcast resolves the promise with false.
 */
package com.raltalix.module;

import android.content.Context;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.util.LogUtil;

import java.util.List;

import javax.annotation.Nullable;

@ReactModule(name = MultiMEspTouchManager.MODULE_NAME)
public class MultiMEspTouchManager extends ReactContextBaseJavaModule {
    /**
     * Kept so that the thread's listener can send events through it.
     */
    private ReactApplicationContext mReactContext ;
    /**
     * module name
     */
    public static final String MODULE_NAME = "MultiMEspTouchManager";
    private String TAG = getClass().getSimpleName();
    /**
     * The current session, or null when idle.
     */
    private MultiEspTouchTaskManager mMulEspTaskManager = null;


    public MultiMEspTouchManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext ;
    }

    @ReactMethod
    public void stopEspTouch(final Callback cb) {
        LogUtil.i(TAG, "stopEspTouch(final Callback callback)");
        if (mMulEspTaskManager != null) {
            mMulEspTaskManager.stopTask();
            mMulEspTaskManager = null;
        }
        // Internal callers pass null to stop without notifying JS.
        if (cb != null) {
            cb.invoke();
        }

    }

    @ReactMethod
    public void startEspTouchWithSsid(String ssid, String password, String bssid, final Promise promise) {
        LogUtil.log(TAG, "startEspTouchWithSsid ssid:" + ssid);
        // 开启新线程配网 之前线程先停止
        stopEspTouch(null);
        mMulEspTaskManager = new MultiEspTouchTaskManager(getReactApplicationContext(), ssid, bssid, password, promise);
        mMulEspTaskManager.start();
    }



    /**
     * Called from the Esptouch listener. A null context is only logged; otherwise the event is
     * emitted to JS.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        LogUtil.i(TAG, "sendEvent params:" + params);

        if (reactContext== null) {
            LogUtil.i(TAG, "send event context is null");
        } else{
            LogUtil.i(TAG, "send event context is not null");
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 配网设备管理线程
     */
    public class MultiEspTouchTaskManager extends Thread {
        private Context context = null;
        /**
         * Volatile so that run sees the write made by stopTask without locking.
         */
        private volatile boolean stopped = false;
        private String ssid = null;
        private String password = null;
        private String bssid = null;
        private Promise promise = null;
        private EsptouchTask mEsptouchTask = null;

        public MultiEspTouchTaskManager(Context context, String ssid, String bssid, String password, Promise promise) {
            this.context = context;
            this.ssid = ssid;
            this.bssid = bssid;
            this.password = password;
            this.promise = promise;
        }

        public void stopTask() {
            stopped = true;
            if (mEsptouchTask != null && !mEsptouchTask.isCancelled()) {
                mEsptouchTask.interrupt();
                mEsptouchTask = null;
            }
        }

        @Override
        public void run() {
            LogUtil.i(TAG, "home wifi info:  ssid:" + ssid + " ,bssid:" + bssid);
            // A missing context, promise or password ends the thread without touching the promise.
            if (context == null || promise == null || password == null) {
                return;
            }
            // Each stop check resolves false before returning, so JS learns that the session
            // ended.
            if (stopped) {
                promise.resolve(false);
                return;
            }
            //加密密码
            byte[] apPassword = password.getBytes();
            int[] hex_pwd = new int[apPassword.length];
            for (int i = 0; i < apPassword.length; i++) {
                if (stopped) {
                    promise.resolve(false);
                    return;
                }

                // Even indexes get +7 and odd indexes get +2, wrapped to a byte. For example, 0x31
                // 0x32 0x33 becomes 0x38 0x34 0x3A.
                if (i % 2 == 0) {
                    hex_pwd[i] = (byte) (apPassword[i] + 7);
                } else {
                    hex_pwd[i] = (byte) (apPassword[i] + 2);
                }
                apPassword[i] = (byte) (hex_pwd[i] & 0xFF);
            }
            try {
                mEsptouchTask = new EsptouchTask(ssid, bssid, apPassword, true,  180 * 1000, context);    //3分钟

                // Registered before execution, so each device reaches JS as soon as the library
                // adds it, separately from the final promise.
                mEsptouchTask.setEsptouchListener(new IEsptouchListener() {
                    @Override
                    public void onEsptouchResultAdded(final IEsptouchResult result) {
                        LogUtil.log(TAG, "onEsptouchResultAdded result ip:" + result.getInetAddress());
                        // Results without an address are logged but not emitted.
                        if (result.getInetAddress() != null) {
                            String ip = result.getInetAddress().getHostAddress();
                            WritableMap ipMap = Arguments.createMap();
                            ipMap.putString("ip", ip);
                            LogUtil.log(TAG, "onEsptouchResultAdded ipMap :" + ip);
                            sendEvent(mReactContext, "ESP_TOUCH_FOUND_DEVICE", ipMap);
                        }
                    }
                });
                if (stopped) {
                    promise.resolve(false);
                    return;
                }

                LogUtil.log(TAG, "开始查找esptouch设备");
                // Blocks this thread until the library returns the list. The -1 argument is passed
                // straight through.
                List<IEsptouchResult> results = mEsptouchTask.executeForResults(-1);
                LogUtil.log(TAG, "查找esptouch 结束");
                // There is no stop check after the blocking call, so a session stopped in the
                // meantime still resolves through these branches.
                if (results.size() == 0) {
                    LogUtil.log(TAG, "未查找到esptouch设备");
                    promise.resolve(false);
                    stopTask();
                } else {
                    // Counts the responders that have an address. For example, two results where
                    // one has no address give size 1 and resolve true.
                    WritableArray dataArray = Arguments.createArray();
                    for (int i = 0; i < results.size(); i++) {
                        LogUtil.log(TAG, "list.get(" + i + "):" + results.get(i).getInetAddress());
                        if(results.get(i).getInetAddress() != null) {
                            dataArray.pushString(results.get(i).getInetAddress().getHostAddress());
                        }
                    }

                    if(dataArray.size() == 0) {
                        LogUtil.log(TAG, "找到esptouch设备,但是result.getInetAddress()==null");
                        promise.resolve(false);
                        stopTask();
                    } else {
                        // Success resolves true without calling stopTask, so the session stays in
                        // mMulEspTaskManager until the next stop or start.
                        promise.resolve(true);
                    }
                }
            } catch (Exception e) {
                LogUtil.log(TAG, "查找esptouch 异常:" + e.getMessage());
                // Any exception, including one raised after a stop, resolves false.
                promise.resolve(false);
            }
        }
    }
}
