/*
 * Searches the local network for devices on a background thread. A LanSearchModule callback emits
 * one "LAN_SEARCH_RESULT" event with did and ip per reply. The probe is sent four times, 500 ms
 * apart, then the sender closes and the promise resolves "0"; any exception rejects it. setContext
 * must run before replies arrive, because sendJSEvent reads mContext.
 */
package com.raltazo.ihomecare.control;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.raltazo.ihomecare.module.LanSearchModule;
import com.util.LogUtil;

/**
 * 局域网搜索
 */
public class LanSearchConntroller {

    private static final String TAG = "LanSearchConntroller";
    private ReactApplicationContext mContext;

    public static LanSearchConntroller getInstance() {
        return LanSearchConntrollerHolder.instance;
    }

    private LanSearchConntroller() { }

    public void setContext(ReactApplicationContext context) {
        this.mContext = context;
    }

    /**
     * Runs off the caller's thread and spans about two seconds of probing.
     */
    public void startSearch(final Promise promise) {
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.log(TAG, "start search");

                    LanSearchModule lantest = new LanSearchModule(new LanSearchModule.CallBack() {
                        @Override
                        public void onReceiveData(String did, String localIp) {
                            LogUtil.log(TAG, "receive did" + did);

                            WritableMap event = Arguments.createMap();
                            event.putString("did", did);
                            event.putString("ip", localIp);
                            sendJSEvent("LAN_SEARCH_RESULT", event);
                        }
                    });
                    lantest.join();

                    for (int i = 0; i < 4; i++) {
                        LogUtil.log(TAG, "search time " + i);
                        lantest.sendGetUserMsg();
                        // sleep is static, so this pauses the search thread itself.
                        Thread.currentThread().sleep(500);
                    }
                    LogUtil.log(TAG, "search end");
                    lantest.closesender();
                    promise.resolve("0");
                } catch (Exception e) {
                    LogUtil.log(TAG, "search error");
                    e.printStackTrace();
                    promise.reject(e);
                }
            }
        });
        searchThread.start();
    }

    private void sendJSEvent(String eventName, WritableMap params) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call, even with
     * concurrent callers.
     */
    private static class LanSearchConntrollerHolder {
        private static final LanSearchConntroller instance = new LanSearchConntroller();
    }
}
