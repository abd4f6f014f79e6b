/*
 * Runs timed Bluetooth LE scans that collect nearby named devices and report them as a list of
 * name, MAC and RSSI maps, and separately listens for manufacturer-specific advertising data from
 * one company id. One shared instance holds the adapter, the device maps, the name filter and the
 * scan callbacks, each callback created once and reused, so stopScan and stopScanAdv pass the same
 * objects that started each scan. The public startScan checks the adapter and BLE support and, if
 * Bluetooth is off, asks the user to turn it on before scanning. The private startScan picks the
 * API 21 scanner or the older startLeScan call and delivers results after the timeout through a
 * posted Runnable.
 */
package com.belvezo.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.coolkit.MainActivity;
import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.belvezo.bluetooth.opulinks.controller.BLEController;
import com.belvezo.bluetooth.opulinks.controller.OpenBluetoothCallback;
import com.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BLEPairUtils {
    private final static String TAG = "BLEPairUtils";

    private BluetoothAdapter mBtAdapter;
    private ScanCallback mScanCallBack;
    private ScanCallback mAdvScanCallBack;
    /**
     * Results of the API 21 scan, keyed by MAC address; only the first ScanResult seen for an
     * address is kept, so its RSSI is from that first sighting.
     */
    private Map<String, ScanResult> mBleDevices = new HashMap<>();
    /**
     * Devices found by the pre-21 startLeScan path, keyed by MAC address and filled by
     * mLeScanCallback.
     */
    private Map<String, BluetoothDevice> mBleLEDevices = new HashMap<>();
    /**
     * Name substrings a device must contain; a null or empty array accepts every device that
     * reports a name.
     */
    private String[] mFilter;

    private int mCompanyId;
    /**
     * Last payload handed to mAdvCallback, used to drop repeats; it starts empty and payloads
     * reaching the compare are non-empty, so the first payload is always delivered.
     */
    private byte[] mReceiveAdvData = new byte[]{};
    private BLEController.AdvListenCallBack mAdvCallback;

    /**
     * Pre-21 scan callback that keeps devices with a name matching the filter. With filter {"SW",
     * "Plug"}, a device named "SW-Plug" matches both entries, but the containsKey check stores it
     * only once.
     */
    @TargetApi(18)
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            LogUtil.log(TAG, "onScanResult ：" + device.getName());

            String deviceName = device.getName();
            String deviceMac = device.getAddress();
            if (deviceName == null) {
                return;
            }

            if (mFilter != null && mFilter.length != 0) {
                for (int i = 0; i < mFilter.length; i++) {
                    if (deviceName.contains(mFilter[i])) {
                        LogUtil.log(TAG, "get device ：" + deviceName);
                        if (mBleLEDevices.containsKey(deviceMac) == false) {
                            mBleLEDevices.put(deviceMac, device);
                        }
                    }
                }
            } else {
                if (mBleLEDevices.containsKey(deviceMac) == false) {
                    mBleLEDevices.put(deviceMac, device);
                }
            }
        }
    };

    /**
     * The holder class creates the instance on its first use, and class initialization by the JVM
     * makes that creation happen once even across threads.
     */
    public static BLEPairUtils getInstance() {
        return BLEPairUtilsHolder.instance;
    }

    private static class BLEPairUtilsHolder {
        private static final BLEPairUtils instance = new BLEPairUtils();
    }

    private BLEPairUtils() {
    }

    /**
     * Returns false when there is no adapter, no BLE feature, or Bluetooth is off with no main
     * activity. Returns true once the enable request is sent, before the user answers, and
     * otherwise returns the private startScan result. Here the promise is only rejected when
     * Bluetooth stays off; the device list goes to callBack.
     */
    public boolean startScan(final ReactApplicationContext context, final Promise promise, final String[] filter, final int timeout, final BLEController.ScanCallBack callBack) {

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            LogUtil.d(TAG, "bluetooth adapter is null");
            return false;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            LogUtil.d(TAG, "not support ble");
            return false;
        }

        if (!mBtAdapter.isEnabled()) {
            LogUtil.d(TAG, "not open bluetooth");
            final MainActivity mainActivity = MainApplication.getInstance().mMainActivity;
            if (mainActivity != null) {
                // Runs when the enable request finishes: it scans if the adapter is now on,
                // otherwise rejects the promise. It then clears itself so a later activity result
                // cannot start another scan.
                mainActivity.setOpenBluetoothCallback(new OpenBluetoothCallback() {
                    @Override
                    public void onResult(int result) {
                        super.onResult(result);
                        if (mBtAdapter.isEnabled()) {
                            startScan(filter, timeout, callBack);
                        } else {
                            if (promise != null) {
                                promise.reject("NOT_OPEN_BLUETOOTH");
                            }
                        }
                        mainActivity.setOpenBluetoothCallback(null);
                    }
                });

                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives later in onResult above, not in this call.
                mainActivity.startActivityForResult(enableBtIntent, 10006);
            } else {
                return false;
            }
        } else {
            return startScan(filter, timeout, callBack);
        }

        return true;
    }

    /**
     * Starts the scan and posts a Runnable that stops it after timeout seconds and passes the
     * collected devices to callBack. Returns false below API 18 or when the API 21 scanner is
     * unavailable.
     */
    private boolean startScan(String[] filter, int timeout, final BLEController.ScanCallBack callBack) {
        if (mBtAdapter == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 21) {

            final android.bluetooth.le.BluetoothLeScanner bluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();

            if (bluetoothLeScanner != null) {
                // A new map each time keeps devices from an earlier scan out of this scan's
                // report.
                mBleDevices = new HashMap<>();
                mFilter = filter;
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                // No ScanFilter is passed, so every advertisement reaches the callback, and name
                // filtering happens there against mFilter.
                bluetoothLeScanner.startScan(null, scanSettings, getScanCallBack());
                // The Handler is bound to the calling thread's Looper, so the Runnable runs on
                // that thread after the delay.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // Stopping needs the same callback object that started the scan,
                                // which getScanCallBack returns from its cache.
                                mBtAdapter.getBluetoothLeScanner().stopScan(getScanCallBack());
                                WritableArray allDevices = Arguments.createArray();
                                Iterator iter = mBleDevices.values().iterator();
                                while (iter.hasNext()) {
                                    ScanResult result = (ScanResult) iter.next();
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("name", result.getDevice().getName());
                                    writableMap.putString("mac", result.getDevice().getAddress());
                                    writableMap.putInt("rssi", result.getRssi());
                                    allDevices.pushMap(writableMap);
                                }
                                callBack.onDiscoverBLEDevice(allDevices);
                            }
                        },
                        timeout * 1000);
                return true;
            } else {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 18) {
            // Pre-21 devices use startLeScan with mLeScanCallback, which fills mBleLEDevices
            // instead of mBleDevices.
            mBtAdapter.startLeScan(mLeScanCallback);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            mBtAdapter.stopLeScan(mLeScanCallback);
                            WritableArray allDevices = Arguments.createArray();
                            Iterator iter = mBleLEDevices.values().iterator();
                            while (iter.hasNext()) {
                                BluetoothDevice result = (BluetoothDevice) iter.next();
                                WritableMap writableMap = Arguments.createMap();
                                writableMap.putString("name", result.getName());
                                writableMap.putString("mac", result.getAddress());
                                // RSSI is reported as 0 because this map stores only
                                // BluetoothDevice objects and the rssi given to onLeScan is not
                                // kept.
                                writableMap.putInt("rssi", 0);
                                allDevices.pushMap(writableMap);
                            }
                            callBack.onDiscoverBLEDevice(allDevices);
                        }
                    },
                    timeout * 1000);
            return true;
        } else {
            LogUtil.log(TAG, "sdk version is low");
            return false;
        }
    }

    /**
     * Saves the company id and callback before starting, because the advertising callback reads
     * both on each result. Unlike startScan, there is no timeout; listening lasts until
     * stopScanAdv. Returns false below API 21 or when no LE scanner is available.
     */
    public boolean startListener(int companId, BLEController.AdvListenCallBack advCallBack) {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            LogUtil.d(TAG, "bluetooth adapter is null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            if (mBtAdapter.getBluetoothLeScanner() == null) {
                LogUtil.log(TAG, "mBtAdapter.getBluetoothLeScanner() is null");
                return false;
            }
            ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            LogUtil.log(TAG, "start scan");

            mCompanyId = companId;
            mAdvCallback = advCallBack;
            mBtAdapter.getBluetoothLeScanner().startScan(null, scanSettings, getAdvCallBack());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops only the API 21 device scan; a delayed Runnable already posted by startScan is not
     * cancelled and will still stop the scan again and report devices.
     */
    public void stopScan() {
        LogUtil.log(TAG, "stop scam");
        if (Build.VERSION.SDK_INT >= 21 && mBtAdapter != null && mBtAdapter.getBluetoothLeScanner() != null) {
            LogUtil.log(TAG, "stop scam");
            mBtAdapter.getBluetoothLeScanner().stopScan(getScanCallBack());
        }
    }

    /**
     * Ends the listening started by startListener, using the same cached advertising callback.
     */
    public void stopScanAdv() {
        LogUtil.log(TAG, "stop scam");
        if (Build.VERSION.SDK_INT >= 21 && mBtAdapter != null && mBtAdapter.getBluetoothLeScanner() != null) {
            LogUtil.log(TAG, "stop scam");
            mBtAdapter.getBluetoothLeScanner().stopScan(getAdvCallBack());
        }
    }

    /**
     * Created on first use and then reused, so start and stop calls match the same callback;
     * returns null below API 21.
     */
    private ScanCallback getAdvCallBack() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mAdvScanCallBack == null) {
                mAdvScanCallBack = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, final ScanResult result) {
                        super.onScanResult(callbackType, result);
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (result.getScanRecord() == null) {
                                return;
                            }
                            LogUtil.i(TAG, "on receive result :" + Arrays.toString(result.getScanRecord().getBytes()));

                            // Gets only the manufacturer data stored under mCompanyId; records
                            // without an entry for that id give null and are skipped.
                            byte[] advData = result.getScanRecord().getManufacturerSpecificData(mCompanyId);

                            if (advData == null || advData.length == 0) {
                                return;
                            }

                            // Only consecutive repeats are dropped: payloads A, A, B, A are
                            // delivered as A, B, A.
                            if (Arrays.equals(mReceiveAdvData, advData)) {
                                return;
                            }

                            mReceiveAdvData = advData;
                            LogUtil.log(TAG, "get advData :" + Arrays.toString(advData));
                            mAdvCallback.onReceiveAdvertising(advData);
                        }
                    }
                };
            }
            return mAdvScanCallBack;
        } else {
            return null;
        }
    }

    /**
     * Created once and cached, so the delayed stop in startScan and the public stopScan end the
     * scan that this same object started.
     */
    private ScanCallback getScanCallBack() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (mScanCallBack == null) {
                mScanCallBack = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, final ScanResult result) {
                        super.onScanResult(callbackType, result);
                        LogUtil.log(TAG, "onScanResult ：" + result.getDevice().getName());

                        // Devices that report no name are skipped entirely, even when no filter is
                        // set.
                        String deviceName = result.getDevice().getName();
                        String deviceMac = result.getDevice().getAddress();
                        if (deviceName == null) {
                            return;
                        }

                        // A device is kept if its name contains any filter string, and the first
                        // sighting of each MAC address wins. For example, with filter {"Plug"},
                        // "Plug-01" is stored and "Lamp" is ignored.
                        if (mFilter != null && mFilter.length != 0) {
                            for (int i = 0; i < mFilter.length; i++) {
                                if (deviceName.contains(mFilter[i])) {
                                    LogUtil.log(TAG, "get device ：" + deviceName);
                                    if (mBleDevices.containsKey(deviceMac) == false) {
                                        mBleDevices.put(deviceMac, result);
                                    }
                                }
                            }
                        } else {
                            if (mBleDevices.containsKey(deviceMac) == false) {
                                mBleDevices.put(deviceMac, result);
                            }
                        }
                    }
                };
            }
            return mScanCallBack;
        } else {
            return null;
        }
    }
}
