/*
 * Runs one Wi-Fi provisioning session at a time with the Esptouch library, on behalf of JS.
 * startEspTouchWithSsid stops any running session, then starts an EspTaskManager thread. That
 * thread rewrites the password bytes, broadcasts the credentials with EsptouchTask and reports
 * back through the JS callback. stopEspTouch sets the thread's volatile stop flag and interrupts
 * the task. The thread checks the flag between steps, so a stopped session usually ends without a
 * callback.
 */
package com.raltalix.module;

import android.content.Context;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.util.LogUtil;

import java.net.InetAddress;

@ReactModule(name = MEspTouchManager.MODULE_NAME)
public class MEspTouchManager extends ReactContextBaseJavaModule {
    /**
     * module name
     */
    public static final String MODULE_NAME = "MEspTouchManager";
    private String TAG = getClass().getSimpleName();
    /**
     * The current session, or null when idle.
     */
    private EspTaskManager mEspTaskManager = null;


    public MEspTouchManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void stopEspTouch(final Callback cb) {
        LogUtil.log(TAG, "stopEspTouch");

        if (mEspTaskManager != null) {
            mEspTaskManager.stopTask();
            mEspTaskManager = null;
        }
        // Internal callers pass null to stop without notifying JS.
        if (cb != null) {
            cb.invoke();
        }

    }

    @ReactMethod
    public void startEspTouchWithSsid(String mSsid, String password, String bssid, final Callback cb) {
        LogUtil.log(TAG, "startEspTouchWithSsid ssid:" + mSsid);
        // 开启新线程配网 之前线程先停止
        stopEspTouch(null);
        mEspTaskManager = new EspTaskManager(getReactApplicationContext(), mSsid, bssid, password, cb);
        mEspTaskManager.start();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 配网设备管理线程
     */
    public class EspTaskManager extends Thread {
        private Context context = null;
        /**
         * Volatile so that run sees the write made by stopTask on the JS bridge thread without
         * locking.
         */
        private volatile boolean stopped = false;
        private String ssid = null;
        private String password = null;
        private String bssid = null;
        private Callback callback = null;
        private EsptouchTask mEsptouchTask = null;

        public EspTaskManager(Context context, String ssid, String bssid, String password, Callback cb) {
            this.context = context;
            this.ssid = ssid;
            this.bssid = bssid;
            this.password = password;
            this.callback = cb;
        }

        /**
         * Sets the flag first, so run exits at its next check even if mEsptouchTask has not been
         * created yet.
         */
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
            // A missing context, callback or password ends the thread with no callback. An empty
            // password passes this check.
            if (context == null || callback == null || password == null) {
                return;
            }
            if (stopped)
                return;
            //加密密码
            byte[] apPassword = password.getBytes();
            // Even indexes get +7 and odd indexes get +2, each wrapped to a byte. For example, the
            // bytes 0x61 0x62 become 0x68 0x64.
            int[] hex_pwd = new int[apPassword.length];
            for (int i = 0; i < apPassword.length; i++) {
                if (stopped)
                    return;

                if (i % 2 == 0) {
                    hex_pwd[i] = (byte) (apPassword[i] + 7);
                } else {
                    hex_pwd[i] = (byte) (apPassword[i] + 2);
                }
                // hex_pwd[i] already holds a sign-extended byte. The mask and cast store the same
                // 8 bits back, so apPassword is changed in place.
                apPassword[i] = (byte) (hex_pwd[i] & 0xFF);
            }
            try {
                mEsptouchTask = new EsptouchTask(ssid, bssid, apPassword, true, context);
                if (stopped)
                    return;
                LogUtil.log(TAG, "开始查找esptouch设备");
                // Blocks this thread until the library returns a single result.
                IEsptouchResult er = mEsptouchTask.executeForResult();
                if (stopped)
                    return;
                LogUtil.log(TAG, "查找esptouch 结束");
                WritableMap map = Arguments.createMap();
                // Callback results: failure gives (map with code -1 or -2, false), success gives
                // (0, map with inetAddress), and an exception gives (null, null). The argument
                // order differs between failure and success.
                if (!er.isSuc()) {
                    LogUtil.log(TAG, "未查找到esptouch设备");
                    map.putInt("code", -1);
                    callback.invoke(map, false);
                    stopTask();
                } else {
                    InetAddress inetAddress = er.getInetAddress();
                    if (inetAddress == null) {
                        LogUtil.log(TAG, "找到esptouch设备,但是result.getInetAddress()==null");
                        map.putInt("code", -2);
                        callback.invoke(map, false);
                        stopTask();
                    } else {
                        String addressStr = er.getInetAddress().getHostAddress();
                        LogUtil.log(TAG, "找到esptouch设备 inetAddress.getHostAddress()===" + addressStr);
                        map.putString("inetAddress", addressStr);
                        // Checked once more so that a stop during lookup suppresses the success
                        // callback. The failure paths above do not check the flag.
                        if (stopped)
                            return;
                        callback.invoke(0, map);
                    }
                }
            } catch (Exception e) {
                LogUtil.log(TAG, "查找esptouch 异常:" + e.getMessage());
                // This path does not check the stop flag, so it runs even after stopTask.
                callback.invoke(null, null);
            }
        }
    }
}
