/*
 * A React Native module that gives JavaScript access to device checks and actions: location
 * permission and location service, any runtime permission, enabling Bluetooth, the band and
 * identity of the current Wi-Fi, Google Play services, installed packages, BLE scanning, analytics
 * events, and packing files into one gzip file. Some methods need the user to act. On that path
 * they store the JavaScript callback on MainActivity and start a permission request or settings
 * screen with a fixed request code (10001, 10002, 10003, 10004 or 10006), and they do not invoke
 * the callback themselves. The check methods both return their answer and pass it to an optional
 * callback, so other methods here can call them with null. File packing runs readFilesToByte,
 * which uses readFileToByteArray, then createGzip, then writeBytesToFile.
 */
package com.raltalix.module;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.coolkit.MainActivity;
import com.coolkit.MainApplication;
import com.espressif.iot.esptouch.demo_activity.EspWifiAdminSimple;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.belvezo.bluetooth.BLEPairUtils;
import com.belvezo.bluetooth.opulinks.controller.BLEController;
import com.belvezo.bluetooth.opulinks.controller.OpenBluetoothCallback;
import com.umeng.analytics.MobclickAgent;
import com.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@ReactModule(name = AndroidReactModule.MODULE_NAME)
public class AndroidReactModule extends ReactContextBaseJavaModule {
    /**
     * Log tag taken from the runtime class's simple name, so every log line from this module
     * carries "AndroidReactModule".
     */
    private String TAG = this.getClass().getSimpleName();

    public static final String MODULE_NAME = "AndroidReactModule";
    /**
     * Kept so getWiFiInfo and onEventObjectStatistics can pass the React context to helpers that
     * need a Context.
     */
    private ReactApplicationContext reactContext;

    public AndroidReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 查看定位权限是否有
     */
    @ReactMethod
    public boolean hasLocationPermission(Callback callback) {
        // Reports true only when both coarse and fine location are granted. If there is no current
        // activity it returns false and never invokes the callback.
        LogUtil.i(TAG, "hasLocationPermission(Callback callback)");

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return false;
        }

        boolean hasAccessCoarsePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasAccessFineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        LogUtil.i(TAG, "hasAccessCoarsePermission:" + hasAccessCoarsePermission + " ," +
                "hasAccessFineLocationPermission:" + hasAccessFineLocationPermission);

        if (callback != null) {
            callback.invoke(hasAccessCoarsePermission && hasAccessFineLocationPermission);
        }

        return hasAccessCoarsePermission && hasAccessFineLocationPermission;
    }

    /**
     * 获取定位权限
     */
    @ReactMethod
    public void getLocationPermission(Callback mLocationPermissionCallback) {
        LogUtil.i(TAG, "getLocationPermission(Callback callback)");

        // The cast assumes the current activity is MainActivity, because the callback is stored in
        // a field that only that class declares.
        MainActivity activity = (MainActivity) getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Stored before either branch below, so the activity's field is already set when its
        // result handler is reached for code 10001.
        activity.mLocationPermissionCallback = mLocationPermissionCallback;

        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        // If both permissions are already held, no system dialog is shown. The activity's result
        // handler is called directly with the same request code, so both branches end in the same
        // handler.
        if (hasLocationPermission(null)) {
            activity.onRequestPermissionsResult(10001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    10001);
        }
    }

    /**
     * 查看位置服务是否打开
     */
    @ReactMethod
    public boolean hasLocationService(Callback callback) {
        LogUtil.i(TAG, "hasLocationService(Callback callback)");

        // A null activity gives false without invoking the callback, the same as a missing
        // LocationManager below.
        MainActivity activity = (MainActivity) getCurrentActivity();

        if (activity == null) {
            LogUtil.i(TAG, "activity == null");
            return false;
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            LogUtil.i(TAG, "locationManager == null");
            return false;
        }

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // On API 23 and above the service counts as on if either the GPS or the network provider
        // is enabled. Below 23 it is always reported as on, whatever the provider states are.
        boolean hasLocationService = Build.VERSION.SDK_INT >= 23 ? gps || network : true;

        LogUtil.i(TAG, "has location service:" + hasLocationService);

        if (callback != null) {
            callback.invoke(hasLocationService);
        }

        return hasLocationService;
    }

    /**
     * 获取位置服务
     */
    @ReactMethod
    public void getLocationService(Callback mLocationServiceCallback) {
        LogUtil.i(TAG, "getLocationService(Callback callback)");

        MainActivity activity = (MainActivity) getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Passes null so the check only returns its result and does not invoke the caller's
        // callback a second time.
        if (hasLocationService(null)) {
            if (mLocationServiceCallback != null) {
                mLocationServiceCallback.invoke(true);
            }
        } else {
            // The callback is kept only when the settings screen must be opened; it is not invoked
            // here. Code 10002 tells this request apart in the activity's result handling.
            activity.mLocationServiceCallback = mLocationServiceCallback;
            LogUtil.i(TAG, "go to location service setting");
            Intent mapIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(mapIntent, 10002);
        }
    }


    @ReactMethod
    public void hasGoogleService(Promise promise) {
        Activity activity = getCurrentActivity();
        // A null current activity is passed straight to the Play services check. The promise
        // resolves true only for ConnectionResult.SUCCESS; every other status code gives false.
        int googleApiAvailability = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity);
        promise.resolve(googleApiAvailability == ConnectionResult.SUCCESS);
    }

    /**
     * 开启蓝牙
     */
    @ReactMethod
    public void openBlueTooth(final Callback callback) {
        LogUtil.i(TAG, "openBlueTooth");

        // There are three early exits: no adapter gives false, an adapter that is already enabled
        // gives true, and no MainActivity instance gives false. Only the last case asks the user.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            LogUtil.i(TAG, "bluetoothAdapter is null");
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }

        if (bluetoothAdapter.isEnabled()) {
            LogUtil.i(TAG, "bluetoothAdapter is enabled");
            if (callback != null) {
                callback.invoke(true);
            }
            return;
        }

        // Unlike the other methods, this one reads the activity held by the application instance
        // instead of getCurrentActivity().
        final MainActivity mainActivity = MainApplication.getInstance().mMainActivity;
        if (mainActivity == null) {
            LogUtil.i(TAG, "mainActivity is null");
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }

        // When the request comes back, the answer is read again from the adapter rather than from
        // resultCode. The handler then clears itself, so the JavaScript callback is invoked once
        // per request.
        mainActivity.setOpenBluetoothCallback(new OpenBluetoothCallback(){

            @Override
            public void onResult(int resultCode) {
                super.onResult(resultCode);
                if (bluetoothAdapter.isEnabled()) {
                    LogUtil.i(TAG, "bluetoothAdapter has enabled");
                    if (callback != null) {
                        callback.invoke(true);
                    }
                } else {
                    LogUtil.i(TAG, "bluetoothAdapter has not enabled");
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }
                mainActivity.setOpenBluetoothCallback(null);
            }
        });

        Intent openBlueTooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The callback must be registered before this call; it is the only way the
        // enable-Bluetooth result reaches JavaScript.
        mainActivity.startActivityForResult(openBlueTooth, 10006);
    }


    /**
     * 跳转去设置wifi
     */
    @ReactMethod
    public void goSettingChooseWifi(Callback mSwitchWiFiCallback) {
        LogUtil.i(TAG, "getLocationService(Callback callback)");

        MainActivity activity = (MainActivity) getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.mSwitchWiFiCallback = mSwitchWiFiCallback;
        // On API levels above 10 this opens the top-level settings screen; otherwise it opens the
        // wireless settings. Both use request code 10004, which pairs with the stored
        // mSwitchWiFiCallback.
        if (Build.VERSION.SDK_INT > 10) {
            Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(mIntent, 10004);
        } else {
            Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            activity.startActivityForResult(mIntent, 10004);
        }
    }


    /**
     * 获取当前连接的wifi是否5G
     */
    @ReactMethod
    public void isWifi5G(String selectSsid, Callback callback) {
        LogUtil.i(TAG, "isWifi5G selectSsid:" + selectSsid);

        // With a null SSID or callback it returns without any reply. Every later failure replies
        // false.
        if (selectSsid == null || callback == null) {
            LogUtil.i(TAG, "selectSsid == null || callback == null");
            return;
        }

        Context context = getReactApplicationContext().getApplicationContext();
        if (context == null) {
            LogUtil.i(TAG, "isWifi5G context == null");
            callback.invoke(false);
            return;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            LogUtil.i(TAG, "isWifi5G wifiManager == null");
            callback.invoke(false);
            return;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            LogUtil.i(TAG, "isWifi5G wifiInfo == null");
            callback.invoke(false);
            return;
        }

        LogUtil.i(TAG, "isWifi5G Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // From API 21 the connected network's own frequency is used and selectSsid is ignored. Any
        // frequency above 4000 MHz counts as 5 GHz: 5180 gives true and 2437 gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = wifiInfo.getFrequency();
            LogUtil.i(TAG, "isWifi5G SDK_INT >= 21 frequency:" + frequency);
            if (frequency > 4000) {
                callback.invoke(true);
            } else {
                callback.invoke(false);
            }
        } else {
            // Before API 21 the band is found by matching the connected SSID against the last scan
            // results. The first match decides the answer.
            String connectedSsid = wifiInfo.getSSID();
            LogUtil.i(TAG, "isWifi5G connectedSsid:" + connectedSsid);
            if (connectedSsid == null) {
                LogUtil.i(TAG, "isWifi5G connectedSsid == null");
                callback.invoke(false);
                return;
            }

            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults == null) {
                LogUtil.i(TAG, "isWifi5G scanResults == null");
                callback.invoke(false);
                return;
            }

            for (ScanResult scanResult : scanResults) {
                boolean isConnectedSsid = false;
                // The connected SSID may be wrapped in quotes
                boolean wrapped = connectedSsid.length() > 2
                        && connectedSsid.substring(1, connectedSsid.length() - 1).equals(scanResult.SSID);
                if (connectedSsid.equals(scanResult.SSID) || wrapped) {
                    isConnectedSsid = true;
                }

                if (isConnectedSsid) {
                    LogUtil.i(TAG, "isWifi5G scanResult.SSID:" + scanResult.SSID);
                    int frequency = scanResult.frequency;
                    LogUtil.i(TAG, "isWifi5G frequency:" + frequency);

                    if (frequency > 4000) {
                        callback.invoke(true);
                    } else {
                        callback.invoke(false);
                    }

                    return;
                }
            }

            // No scan entry matched, so the band is unknown and reported as not 5 GHz.
            LogUtil.i(TAG, "isWifi5G false");
            callback.invoke(false);
        }
    }

    /**
     * 查看是否有权限
     */
    @ReactMethod
    public boolean hasPermission(String permission, Callback callback) {
        LogUtil.i(TAG, "hasPermission(String permission,Callback callback) permission:" + permission);

        // A null activity answers false through both the callback and the return value.
        Activity activity = getCurrentActivity();

        if (activity == null) {
            LogUtil.i(TAG, "hasPermission(String permission,Callback callback) activity == null");
            if (callback != null) {
                callback.invoke(false);
            }
            return false;
        }

        boolean hasPermission = ContextCompat.checkSelfPermission(activity,
                permission) == PackageManager.PERMISSION_GRANTED;

        LogUtil.i(TAG, "hasPermission(String permission,Callback callback) permission:"
                + permission + ",hasPermission:" + hasPermission);

        if (callback != null) {
            callback.invoke(hasPermission);
        }

        return hasPermission;
    }


    /**
     * 获取权限
     */
    @ReactMethod
    public void getPermission(String permission, Callback mPermissionCallback) {
        LogUtil.i(TAG, "getPermission(String permission,Callback callback) permission:" + permission);

        // The permission request uses code 10003, and the callback is stored on the activity. This
        // method never invokes it, even when the permission is already granted.
        MainActivity activity = (MainActivity) getCurrentActivity();

        if (activity == null) {
            LogUtil.i(TAG, "getPermission(String permission,Callback callback) activity == null");
            return;
        }

        activity.mPermissionCallback = mPermissionCallback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 10003);
    }


    @ReactMethod
    public void hasEwelinkCamera(String packageName, Promise promise) {
        // Scans every installed package and compares names without regard to case. It resolves
        // with the string "exist" on the first match, and rejects with an empty Throwable if
        // nothing matches.
        Context context = ((MainApplication) getReactApplicationContext().getApplicationContext());
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); i++) {
            String packName = packInfos.get(i).packageName;
            if (packName.equalsIgnoreCase(packageName)) {
                if (promise != null) {
                    promise.resolve("exist");
                }
                return;
            }
        }
        if (promise != null) {
            promise.reject(new Throwable());
        }
    }

    @ReactMethod
    public void compressFiles(ReadableArray fileArray, String needTidyPath) {
        // Gives null when the array is empty or no listed file has content. In that case nothing
        // is written and no existing output file is touched.
        byte[] allData = readFilesToByte(fileArray);
        if (allData == null) {
            LogUtil.i(TAG, "data is null");
            return;
        }

        LogUtil.i(TAG, "get data :" + allData.length);
        byte[] tidyData = createGzip(allData);
        if (null == tidyData) {
            return;
        }

        try {
            LogUtil.i(TAG, "set data :" + tidyData.length + needTidyPath);

            // A failure to write is only printed, so the JavaScript caller is never told whether
            // the archive was created.
            writeBytesToFile(tidyData, needTidyPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void startScanBLE(int scanTime, final Promise promise) {
        LogUtil.i("AndroidReactModule", "start scan ble ");
        // The scan is given two name strings, the scan time and a callback. Each discovery
        // resolves the same promise, so the first call to resolve settles what JavaScript
        // receives.
        boolean result = BLEPairUtils.getInstance().startScan(getReactApplicationContext(),
                promise, new String[]{"OPL_","ck_"}, scanTime, new BLEController.ScanCallBack() {
                    @Override
                    public void onDiscoverBLEDevice(ReadableArray args) {
                        if (null != promise) {
                            promise.resolve(args);
                        }
                    }
                });
        // If startScan reports failure, the scan is stopped before rejecting, so nothing keeps
        // scanning after the promise is rejected.
        if (!result && null != promise) {
            BLEPairUtils.getInstance().stopScan();
            promise.reject("start scan fail");
        }
    }

    @ReactMethod
    public void getWiFiInfo(final Callback callback) {
        EspWifiAdminSimple mWifiAdmin = new EspWifiAdminSimple(this.reactContext);

        LogUtil.i(TAG, "getWiFiInfo(final Callback callback)");
        String mSSID = "";
        String mBSSID = "";

        // Stays 0 on every path, including when the lookup below throws. In that case the caller
        // gets empty strings for ssid and bssid instead of an error code.
        int errorCode = 0;

        try {
            mSSID = mWifiAdmin.getWifiConnectedSsid();
            mBSSID = mWifiAdmin.getWifiConnectedBssid();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (callback != null) {

            WritableMap params = Arguments.createMap();
            params.putString("ssid", mSSID);
            params.putString("bssid", mBSSID);

            callback.invoke(errorCode, params);
        }
    }

    @ReactMethod
    public void onEventObjectStatistics(String eventID, String paramName, ReadableArray values) {
        LogUtil.i(TAG, "onEventObjectStatistics eventId :" + eventID + ", eventKey:" + paramName + ", eventValue:" + values);
        // Copies the JavaScript array into a plain list, which is only used for logging and for
        // the loop below.
        ArrayList<?> arrary = values.toArrayList();

        List<Object> valuesDup = new ArrayList<Object>();
        for (int i = 0; i < arrary.size(); i++) {
            valuesDup.add(arrary.get(i));
        }
        LogUtil.i(TAG, "onEventObjectStatistics valueList:" + valuesDup);

        // Every value is put under the same key, paramName, so each put replaces the previous one.
        // For values [a, b, c] the map ends as {paramName: c}, and an empty array sends an empty
        // map.
        Map params = new HashMap();
        for (int i = 0; i < valuesDup.size(); i++) {
            Object value = valuesDup.get(i);

            params.put(paramName, value);
        }
        MobclickAgent.onEventObject(reactContext, eventID, params);
    }

    private byte[] readFilesToByte(ReadableArray fileArray) {
        byte[] data = null;
        // Each readable file is appended by allocating a new array and copying the old bytes and
        // then the new ones. Files of 3 and 5 bytes give an 8-byte result in list order. Missing
        // or empty files are skipped.
        for (int i = 0; i < fileArray.size(); i++) {
            String f = fileArray.getString(i);
            byte[] buf = readFileToByteArray(f);
            if (null != buf) {
                byte[] newData = new byte[(data == null ? 0 : data.length)
                        + buf.length];
                if (null != data) {
                    System.arraycopy(data, 0, newData, 0, data.length);
                }
                System.arraycopy(buf, 0, newData, (data == null ? 0 : data.length), buf.length);
                data = newData;
            }
        }
        return data;
    }


    private byte[] createGzip(byte[] data) {
        // The warning is suppressed because closing a ByteArrayOutputStream has no effect, so
        // leaving it unclosed loses nothing.
        @SuppressWarnings("resource")
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            OutputStream zout = new GZIPOutputStream(result);
            zout.write(data);
            // close() finishes the gzip stream and writes its trailer into result, so it must run
            // before toByteArray(), or the output would be incomplete.
            zout.close();
        } catch (IOException e) {
            return null;
        }
        return result.toByteArray();
    }


    /***************************************** 私有方法开始 *****************************************************/

    /**
     * 功能：读取文件内容并输出到 Byte 数组
     *
     * @param sourcePath 文件路径, 例如: /sdcard/DCIM/Camera/1383053786690.jpg
     * @return Byte array
     */
    private byte[] readFileToByteArray(String sourcePath) {
        LogUtil.d(TAG, "File path is :" + sourcePath);

        File sourcefile = new File(sourcePath);
        // A missing file, an empty file and a read error all give null, which readFilesToByte
        // treats as "skip this file".
        if (!sourcefile.exists()) {
            LogUtil.e(TAG, "File doesn't exist!");
            return null;
        }

        FileInputStream fis = null;
        byte[] bytes = null;

        try {
            fis = new FileInputStream(sourcefile);
            FileChannel fc = fis.getChannel();

            // The channel size is used only to detect an empty file. The buffer itself is sized
            // from available() and filled by a single read call.
            if (fc.size() == 0) {
                LogUtil.d(TAG, "The FileInputStream has no content!");
                bytes = null;
            } else {
                bytes = new byte[fis.available()];
                fis.read(bytes);
            }

            return bytes;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // If close fails, the return in finally replaces the bytes already chosen in the try
            // block, so the whole file is treated as unreadable.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    private void writeBytesToFile(byte[] bs, String sourcePath) throws IOException {

        FileOutputStream out = null;
        ByteArrayInputStream in = new ByteArrayInputStream(bs);
        // FileOutputStream without append truncates any existing file at sourcePath, so the gzip
        // output replaces it.
        out = new FileOutputStream(sourcePath);
        byte[] buff = new byte[1024];
        int len = 0;

        // Copies in 1024-byte chunks until read returns -1. Example: 2500 bytes are written as
        // 1024, 1024 and then 452.
        while ((len = in.read(buff)) != -1) {
            out.flush();
            out.write(buff, 0, len);
        }

        // The streams are closed only on success. An exception thrown above skips these lines and
        // propagates to compressFiles.
        in.close();
        out.close();
    }

    /***************************************** 私有方法结束 *****************************************************/

    @Override
    public String getName() {
        // Returns MODULE_NAME, the same name given in the @ReactModule annotation, which is the
        // name JavaScript uses to find this module.
        return MODULE_NAME;
    }

}
