/*
 * Exposes a camera SDK to JavaScript as a React Native module. Nearly every bridge method logs its
 * arguments and hands them, together with the JS promise, to the FenrofenCameraMethod singleton
 * fetched with this module's context, and that singleton settles the promise. A few calls first
 * run initFenrofenSDK on the application object, and the login-based flows wrap the SDK's login
 * callback so that success resolves and failure rejects with the code "1000000". Camera search
 * results are sent as "findDevice" events, while the QR-device search resolves its promise only
 * once. The constructor hands the React context to JPushReceiver through a static field so that
 * receiver can reach the JS side.
 */
package com.fenrofen;

import com.coolkit.MainApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fenrofen.camera_push.JPushReceiver;
import com.fenrofen.camera_utils.FenrofenCameraMethod;
import com.fenrofen.camera_utils.SearchCameraCallBack;
import com.fenrofen.sdk_callback.LoginFenrofenCallBack;
import com.util.LogUtil;

/**
 * The annotation uses MODULE_NAME, but getName() returns "RNFenrofenKit", and that is the name JS
 * uses.
 */
@ReactModule(name = FenrofenCameraModule.MODULE_NAME)
public class FenrofenCameraModule extends ReactContextBaseJavaModule {

    public static final String TAG = "FenrofenCameraModule";
    public static final String MODULE_NAME = "FenrofenCameraModule";
    private ReactApplicationContext mContext;

    //SDK 是否已初始化
    private boolean hasInitFenrofen = false;

    public FenrofenCameraModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
        // Static assignment, so JPushReceiver holds the context of the most recently constructed
        // module.
        JPushReceiver.mReactContext = context;

    }
    @ReactMethod
    public void getAlarmList(String deviceID, Promise promise) {
        LogUtil.i(TAG, "获取报警历史记录接口:" + deviceID);
        // The SDK is initialized on each call, before the alarm query is delegated.
        initFenrofenSDK();
       FenrofenCameraMethod.getInstance(mContext).getDeviceAlarmList(deviceID, promise);
    }

    @ReactMethod
    public void initFenrofenSDK() {
        // Runs the application object's camera initialization; getAlarmList, loginWithUID and
        // logout call this before using the SDK.
        MainApplication.getInstance().initFenrofenCamera();

    }

    /**
     * 获取设备设置的数据
     */
    @ReactMethod
    public void getDeviceSettingParams(String deviceID, Promise promise) {
        LogUtil.i(TAG, "获取设备设置数据:" + deviceID);
        FenrofenCameraMethod.getInstance(mContext).getDeviceSettingParams(deviceID, promise);
    }





    /**
     * 设置设备推送开关
     */
    @ReactMethod
    public void setDefence(boolean isPush, String deviceID, String phone, Promise promise) {
        LogUtil.i(TAG, "native调用是否开启推送开关:" + isPush + " ,设备id:" + deviceID);
        FenrofenCameraMethod.getInstance(mContext).setDeviceDefence(isPush, deviceID, promise);
    }


    /**
     * 设置镜像状态
     */
    @ReactMethod
    public void setMirrorStatus(String deviceID, boolean isMirror, Promise promise) {
        LogUtil.i(TAG, "native调用设置镜像状态");
        FenrofenCameraMethod.getInstance(mContext).setMirrorStatus(deviceID, isMirror, promise);
    }

    /**
     * 删除报警历史记录
     */
    @ReactMethod
    public void deleteAlarmMsg(ReadableArray array, Promise promise) {
        LogUtil.i(TAG, "删除报警历史记录:" + array);
        // Resolves with null at once; the array is only logged.
        promise.resolve(null);
    }

    /**
     * 前端登录后调用传递一些重要数据给原生
     */
    @ReactMethod
    public void setLoginMsg(String userName, String countryCode, String phoneCode) {
        LogUtil.i(TAG, "保存登录信息到原生层 uid:" + userName + " ,countryCode:" + countryCode + " ,phoneCode:" + phoneCode);
        // No promise and no event: the three values are only passed to saveLoginMsg.
        FenrofenCameraMethod.getInstance(mContext).saveLoginMsg(userName, countryCode, phoneCode);
    }

    /**
     * 美瑞登录
     */
    @ReactMethod
    public void loginWithUID(Promise promise) {
        initFenrofenSDK();

        // The callback's msg is ignored; JS sees either a fixed success string or a rejection with
        // code "1000000".
        FenrofenCameraMethod.getInstance(mContext).LoginWithUID(new LoginFenrofenCallBack() {
            @Override
            public void loginCallback(String msg, boolean success) {
                if (success) {
                    promise.resolve("登录成功");
                } else {
                    promise.reject("1000000", "登录失败");
                }
            }
        });
    }


    /**
     * 退出登录
     */
    @ReactMethod
    public void logout(Promise promise) {

        initFenrofenSDK();
        FenrofenCameraMethod.getInstance(mContext).logout(promise);
    }


    /**
     * 获取设备列表
     */
    @ReactMethod
    public void loadAllDeviveByUser(Promise promise) {
        LogUtil.i(TAG, "获取设备列表");
        FenrofenCameraMethod.getInstance(mContext).getDeviceList(promise);
    }

    /**
     * 美瑞查找摄像头
     */
    @ReactMethod
    public void startSearchCamera(String ssid, String pwd) {
        LogUtil.i(TAG, "原生调用查找设备");
        // No promise is involved: each result list the callback delivers is emitted as a
        // "findDevice" event, so JS must listen for that event to see the cameras.
        FenrofenCameraMethod.getInstance(mContext).startSearchCamera(ssid, pwd, 0, new SearchCameraCallBack() {
            @Override
            public void getCameraInfoList(WritableArray writableArray) {
                LogUtil.i(TAG, "回调获取设备数据传递到js：" + writableArray.toString());
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("findDevice", writableArray);
            }
        });
    }

    /**
     * 美瑞SDK登录后生成二维码
     */
    @ReactMethod
    public void getQrCodeImage(String ssid, String pwd, ReadableMap info, Promise promise) {
        // The password is masked in the log; the info map is only logged and is not passed to the
        // QR code call.
        LogUtil.i(TAG, "原生调用创建二维码 ssid:" + ssid + " ,pwd:***" + " ,size:" + info);
        // Logs in first and creates the QR code only after a successful login, handing the promise
        // on; a failed login rejects with "1000000" and no QR code is made.
        FenrofenCameraMethod.getInstance(mContext).LoginWithUID(new LoginFenrofenCallBack() {
            @Override
            public void loginCallback(String msg, boolean success) {
                if (success) {
                    LogUtil.i(TAG, "登录成功,直接调用创建二维码图片");

                    FenrofenCameraMethod.getInstance(mContext).createQRCode(ssid, pwd, promise);
                } else {
                    LogUtil.i(TAG, "登录失败,重新登录:");
                    promise.reject("1000000", "登录失败");
                }
            }
        });


    }


    /**
     * 原生查找二维码设备
     */
    @ReactMethod
    public void startSearchQrDevice(Promise promise) {
        LogUtil.i(TAG, "原生调用开始查找二维码设备");

        // A one-element array because the anonymous callback cannot assign a captured local; it
        // records whether the promise has already been resolved.
        final boolean[] hasPromise = {false};

        FenrofenCameraMethod.getInstance(mContext).startSearchQrDevice(new SearchCameraCallBack() {
            @Override
            public void getCameraInfoList(WritableArray writableArray) {
                LogUtil.i(TAG, "原生二维码设备:"+writableArray);

                // Only the first entry's addStatus is looked at.
                int addStatus = writableArray.getMap(0).getInt("addStatus");

                //addStatus为3时只回调一次
                if (3 == addStatus) {
                    // For callbacks with addStatus 1, 3, 3, the promise resolves on the second and
                    // the third is only logged; if 3 never arrives, the promise stays pending.
                    if (!hasPromise[0]) {
                        promise.resolve(writableArray);
                        hasPromise[0] = true;
                    }else {
                        LogUtil.i(TAG, "已经触发了回调");
                    }

                }

            }
        });
    }

    /**
     * 删除设备
     */
    @ReactMethod
    public void deleteFenrofenDevice(String deviceID, Promise promise) {
        LogUtil.i(TAG, "原生调用删除设备:" + deviceID);
        FenrofenCameraMethod.getInstance(mContext).deleteFenrofenDevice(deviceID, promise);
    }


    /**
     * 添加摄像头
     */
    @ReactMethod
    public void addCamera(String deviceID, Promise promise) {
        FenrofenCameraMethod.getInstance(mContext).addDevice(deviceID, promise);
    }

    /**
     * 停止查找摄像头
     */
    @ReactMethod
    public void stopSearchCamera(Promise promise) {
        FenrofenCameraMethod.getInstance(mContext).stopSearchCamera(promise);
    }

    /**
     * 设置门铃人体侦测
     */
    @ReactMethod
    public void setBellPirStatus(String deviceID, boolean isPush, int pirStatus, Promise promise) {
        LogUtil.i(TAG, "原生设置门铃人体侦测 ，开启:" + isPush + " ,等级:" + pirStatus);
        FenrofenCameraMethod.getInstance(mContext).setBellPirStatus(deviceID, isPush, pirStatus, promise);
    }

    /**
     * 设置摄像头侦测
     */
    @ReactMethod
    public void setCameraPirStatus(String deviceID, boolean isAlarm, int sensitivity, String pirType, Promise promise) {
        LogUtil.i(TAG, "原生设置摄像头侦测:" + deviceID + " ,enable:" + isAlarm + " ,level:" + sensitivity + " ,alarmType:" + pirType);
        // pirType arrives as a string and is parsed with Integer.valueOf, so "2" becomes 2, while
        // a non-numeric value throws NumberFormatException before the SDK is called.
        FenrofenCameraMethod.getInstance(mContext).setCameraPirStatus(deviceID, isAlarm, sensitivity, Integer.valueOf(pirType), promise);
    }


    /**
     * 原生设置电池锁 关闭
     */
    @ReactMethod
    public void closeBatteryLock(String device_id, Promise promise) {
        LogUtil.i(TAG, "原生设置关闭电池锁");
        // The SDK method called is closeBatteryUnlock.
        FenrofenCameraMethod.getInstance(mContext).closeBatteryUnlock(device_id, promise);

    }

    /**
     * 修改设备名字
     */
    @ReactMethod
    public void changedFenrofenName(String deviceID, String changName, Promise promise) {
        LogUtil.i(TAG, "Native调用修改设备名称:" + changName);
        FenrofenCameraMethod.getInstance(mContext).changedName(deviceID, changName, promise);
    }

    @ReactMethod
    public void clearAndroidLocalJPush() {
        LogUtil.i(TAG, "清除本地Jpush推送");

        // Clears the stored push message through the application's preferences helper; there is no
        // promise, so JS gets no confirmation.
        MainApplication.getInstance().preferencesUtil.clearJpushMessage();

    }


    /**
     * 获取安卓本地存储的美瑞的JPush
     */
    @ReactMethod
    public void getAndroidLocalJpush(Promise promise) {
        String jpushMsg = MainApplication.getInstance().preferencesUtil.getJpushMessage();
        LogUtil.i(TAG, "android本地jpush数据:" + jpushMsg);
        // Resolves with the stored message string exactly as it is read back.
        promise.resolve(jpushMsg);
    }



    @ReactMethod
    public void deleteJPushAlias() {
        LogUtil.i(TAG, "原生清除JPush别名");

        // Handled entirely by the singleton; no result goes back to JS.
        FenrofenCameraMethod.getInstance(mContext).deleteJPushAlias();
    }



    @Override
    public String getName() {
        // JS looks up this module as "RNFenrofenKit", not MODULE_NAME.
        return "RNFenrofenKit";
    }

}
