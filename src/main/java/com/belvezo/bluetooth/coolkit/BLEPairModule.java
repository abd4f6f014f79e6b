/*
 * Exposes Bluetooth LE device pairing and Wi-Fi setup to React Native JavaScript by passing each
 * bridge call to the shared BLEPairController singleton. The constructor gives that controller the
 * React context before any bridge method can reach it. Most methods pass the JavaScript Promise to
 * the controller, which settles it later. getConnectionState and getWifiListSize resolve at once
 * with the controller's current value.
 */
package com.belvezo.bluetooth.coolkit;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.belvezo.bluetooth.coolkit.controller.BLEPairController;
import com.util.LogUtil;

/**
 * The annotation name and getName both use MODULE_NAME, so the module is registered and looked up
 * under one name.
 */
@ReactModule(name = BLEPairModule.MODULE_NAME)
public class BLEPairModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "BLEPairModule";
    public static final String TAG = MODULE_NAME;

    private ReactApplicationContext mContext;


    public BLEPairModule(@NonNull ReactApplicationContext context) {

        super(context);
        mContext = context;
        // The controller is a singleton, so each new module instance replaces the context it
        // holds.
        BLEPairController.getInstance().setContext(context);

    }


    @ReactMethod
    public void connectBLEDevice(String mac, Promise promise) {
        LogUtil.e(TAG, "connectBLEDevice mac:" + mac);
        // A false return means the attempt did not start, so the promise is rejected here.
        // disConnect runs first so the controller is not left part-connected.
        if(!BLEPairController.getInstance().connectBLEDevice(mac, promise)){
            BLEPairController.getInstance().disConnect();
            promise.reject("start connect fail");
        }
    }

    @ReactMethod
    public void getConnectionState(Promise promise) {
        promise.resolve(BLEPairController.getInstance().getConnectionState());
    }

    /**
     * This method takes no promise, so JavaScript gets no confirmation that the disconnect
     * finished.
     */
    @ReactMethod
    public void disconnect() {
        LogUtil.e(TAG, "disconnect");
        BLEPairController.getInstance().disConnect();
    }

    @ReactMethod
    public void stopAllCommand() {
        LogUtil.e(TAG, "stopAllCommand");
        // Only asks the controller to stop its commands; any promises already given to it are left
        // for the controller to handle.
        BLEPairController.getInstance().stopAllCommandCB();
    }

    @ReactMethod
    public void blueToothAuth(String code, Promise promise) {
        LogUtil.e(TAG, "blueToothAuth app_code:" + code);
        BLEPairController.getInstance().blueToothAuth(code, promise);
    }

    @ReactMethod
    public void blueToothConfirmAuth(String authData, Promise promise) {
        LogUtil.e(TAG, "blueToothConfirmAuth auth_code:" + authData);
        BLEPairController.getInstance().blueToothConfirmAuth(authData, promise);
    }

    @ReactMethod
    public void scanWifiList(int scanType, Promise promise) {
        LogUtil.e(TAG, "scanWifiList scan_type:" + scanType);
        BLEPairController.getInstance().scanWifiList(scanType, promise);
    }

    @ReactMethod
    public void getWifiListSize( Promise promise) {
        promise.resolve(BLEPairController.getInstance().getWifiListSize());
    }

    @ReactMethod
    public void connectWifi(String wifiBssid, String wifiPassword, int select_type, Promise promise) {
        LogUtil.e(TAG, "connectWifi bssid:" + wifiBssid);
        BLEPairController.getInstance().connectWifi(wifiBssid, wifiPassword, select_type, promise);
    }

    @ReactMethod
    public void connectWifiBySsid(String ssid, String wifiPassword, int select_type, Promise promise) {
        LogUtil.e(TAG, "connectWifiBySsid ssid:" + ssid);
        BLEPairController.getInstance().connectWifiBySsid(ssid, wifiPassword, select_type, promise);
    }

    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        LogUtil.e(TAG, "getDeviceInfo");
        BLEPairController.getInstance().getDeviceInfo( promise);
    }

    @ReactMethod
    public void postNetInfo(String netRet, Promise promise) {
        LogUtil.e(TAG, "postNetInfo url:" + netRet);
        BLEPairController.getInstance().postNetInfo(netRet, promise);
    }

    /**
     * JavaScript finds this module under the returned name.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }


}
