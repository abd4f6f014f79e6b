/*
 * Exposes Bluetooth LE operations to React Native JavaScript as promise-based methods. Connection,
 * Wi-Fi scanning and provisioning, device-info and disconnect calls are passed to the shared
 * BLEController singleton, which the constructor gives the React context and which settles the
 * promises it receives. Advertising calls turn JS number arrays into bytes and broadcast on a
 * background thread, resolving after a short pause. Advertisement listening goes through
 * BLEPairUtils, and each received payload is sent to JS as a "receiveAdvertisingData" event. One
 * BleBroadCast helper is created on first use and then reused by the permission and advertising
 * methods.
 */
package com.belvezo.bluetooth.opulinks;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.belvezo.bluetooth.BLEPairUtils;
import com.belvezo.bluetooth.BleBroadCast;
import com.belvezo.bluetooth.ZXCastProtocol;
import com.belvezo.bluetooth.opulinks.controller.BLEController;
import com.util.LogUtil;

import javax.annotation.Nonnull;

@ReactModule(name = BLEReactModule.MODULE_NAME)
public class BLEReactModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "BLEReactModule";

    private ReactApplicationContext mContext;
    private BleBroadCast mBroadCast;

    public BLEReactModule(@Nonnull ReactApplicationContext context) {
        super(context);
        // 把上下文对象交给BLEController
        BLEController.getInstance().setContext(context);
        this.mContext = context;
    }

    @ReactMethod
    public void connectBLE(String macAdress, Promise promise) {
        // When the controller reports that the connection could not be started, it is told to
        // disconnect and the promise is rejected here; otherwise the promise stays with the
        // controller, which was given it.
        if (!BLEController.getInstance().connectBLE(macAdress, promise)) {
            BLEController.getInstance().disConnect();
            promise.reject("start connect fail");
        }
    }

    @ReactMethod
    public void getConnectionState(Promise promise) {
        // The state is read from the controller and resolved at once, without waiting for any
        // Bluetooth activity.
        promise.resolve(BLEController.getInstance().getConnectionState());
    }

    /**
     * 搜索wifi.
     *
     * @param promise 回调
     */
    @ReactMethod
    public void scanWifiList(Promise promise) {
        BLEController.getInstance().scanWifi(promise);
    }

    @ReactMethod
    public void getWifiListSize(Promise promise) {
        promise.resolve(BLEController.getInstance().getWifiListSize());
    }

    /**
     * 连接wifi.
     *
     * @param wifiName wifi名称
     * @param psd      密码
     * @param promise  回调
     */
    @ReactMethod
    public void connectWifi(String wifiName, String psd, Promise promise) {
        BLEController.getInstance().connectWifi(wifiName, psd, promise);
    }

    @ReactMethod
    public void connectWifiBySsid(String wifiname, String psd, Promise promise) {
        BLEController.getInstance().connectWifiBySsid(wifiname, psd, promise);
    }

    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        BLEController.getInstance().getDeviceInfo(promise);
    }

    /**
     * 发送绑定信息.
     */
    @ReactMethod
    public void postNetInfo(String initCode, Promise promise) {
        BLEController.getInstance().postNetInfo(initCode, promise);
    }

    /**
     * 断开连接.
     */
    @ReactMethod
    public void disconnect() {
        BLEController.getInstance().disConnect();
    }

    @ReactMethod
    public void stopAllCommod() {
        BLEController.getInstance().stopAllCommodCB();
    }

    @ReactMethod
    public void checkBlePermission(Promise promise) {
        // Created lazily and kept in the field, so this method and both advertising methods share
        // the same broadcaster.
        if (mBroadCast == null) {
            mBroadCast = new BleBroadCast(mContext);
        }
        mBroadCast.checkPermission(new BleBroadCast.CheckPermissionCallBack() {
            @Override
            public void onResult(boolean enable) {
                promise.resolve(enable);
            }
        });
    }

    /**
     * Each JS number is narrowed to its low 8 bits, so 255 and -1 both become byte -1 and 256
     * becomes 0; an empty array gives an empty byte array.
     */
    private byte[] ReadableArray2ByteArray(ReadableArray array) {
        byte[] bs = new byte[array.size()];
        for (int i = 0; i < array.size(); i++) {
            int i1 = array.getInt(i);
            bs[i] = (byte) (i1);
        }
        return bs;
    }

    @ReactMethod
    public void advertisingWithData(ReadableArray data, Integer companyId, Promise promise) {
        LogUtil.i("ANDROID", "接收到js的蓝牙广播数据:" + data + " ,compangyId:" + companyId);
        if (mBroadCast == null) {
            mBroadCast = new BleBroadCast(mContext);
        }
        byte[] bytes = ReadableArray2ByteArray(data);
        // The broadcast and the pause after it run on a new thread so the calling bridge thread is
        // not held up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean advertising = mBroadCast.advertisingWithData(bytes, companyId);
                if (advertising) {
                    try {
                        // After a successful start the promise resolves only after a 500 ms pause;
                        // an interrupt just cuts the wait short and still resolves.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    promise.resolve(null);
                } else {
                    // Any false result from the broadcaster is reported with code "6000" and the
                    // same message, whatever the cause.
                    promise.reject("6000", "not open bluetooth");
                }
            }
        }).start();

    }


    @ReactMethod
    public void advertising(ReadableArray address, Integer commodId, ReadableArray params, Promise promise) {
        Log.i("ANDROID", "接收到js的蓝牙广播数据:" + commodId);
        if (mBroadCast == null) {
            mBroadCast = new BleBroadCast(mContext);
        }
        // Only the low byte of commodId is kept, so 0x1A5 becomes 0xA5.
        byte commod = (byte) (commodId & 0xff);
        byte[] p = ReadableArray2ByteArray(params);
        byte[] a = ReadableArray2ByteArray(address);

        // All protocol fields are filled before the thread starts, so the background broadcast
        // sees the complete command.
        ZXCastProtocol protocol = new ZXCastProtocol();
        protocol.commod = commod;
        protocol.params = p;
        protocol.address = a;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean advertising = mBroadCast.advertising(protocol);
                if (advertising) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    promise.resolve(null);
                } else {
                    promise.reject("6000", "not open bluetooth");
                }
            }
        }).start();
    }


    private void sendJSEvent(String channel, WritableMap data) {
        // JS receives these through the device event emitter by subscribing to the channel name.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(channel, data);
    }

    @Override
    @Nonnull
    public String getName() {
        // The returned name must match the annotation's name, because JS finds the module under
        // it.
        return MODULE_NAME;
    }

    //mark 开始监听消息
    @ReactMethod
    public void startSearchBroad(int commod) {
        // Each advertisement delivered for this commod becomes a JS int array; bytes are signed,
        // so 0xFF arrives in JS as -1.
        BLEPairUtils.getInstance().startListener(commod, new BLEController.AdvListenCallBack() {
            @Override
            public void onReceiveAdvertising(byte[] dataRes) {
                WritableMap params = Arguments.createMap();
                WritableArray data = Arguments.createArray();
                for (byte b : dataRes) {
                    data.pushInt(b);
                }
                params.putArray("data", data);
                sendJSEvent("receiveAdvertisingData", params);
            }
        });
    }

    //mark 结束监听消息
    @ReactMethod
    public void stopSearchBroad() {
        // Stops the listening that startSearchBroad began, after which no further
        // receiveAdvertisingData events come from that listener.
        BLEPairUtils.getInstance().stopScanAdv();
    }

}
