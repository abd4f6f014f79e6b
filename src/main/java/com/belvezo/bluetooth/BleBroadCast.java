/*
 * Sends short bursts of BLE manufacturer-data advertisements on API 21 and above. checkPermission
 * must run first. It fetches the adapter and, if Bluetooth is off, asks the user through the main
 * activity to turn it on. Only once Bluetooth is on does it obtain the advertiser and callback
 * that advertisingWithData needs; until then advertising returns false. advertising gets its
 * payload from a CastProtocol, passing a running byte counter, and a background thread stops each
 * advertisement again after 500 ms.
 */
package com.belvezo.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.coolkit.MainApplication;
import com.belvezo.bluetooth.opulinks.controller.OpenBluetoothCallback;
import com.util.LogUtil;

public class BleBroadCast {

    private final static String TAG = "BleBroadCast";

    private android.bluetooth.BluetoothAdapter mBlueToothAdapter;

    private android.bluetooth.le.BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    private android.bluetooth.le.AdvertiseCallback mAdvertiseCallback;

    private Context mContext;

    /**
     * Set while the enable-Bluetooth request is on screen so a repeated checkPermission does not
     * launch a second one; a call made meanwhile returns without invoking its callback, and the
     * flag is cleared when the request returns.
     */
    private boolean isShowPermissionDialog = false;

    /**
     * Sequence number handed to the protocol on each advertising call; being a byte, it wraps from
     * 127 to -128.
     */
    private byte count = 0;

    public BleBroadCast(Context context) {
        mContext = context;
    }

    /**
     * Builds the callback used for both starting and stopping advertising; it only logs success.
     * Below API 21 it returns null.
     */
    private AdvertiseCallback createAdvertiseCallback() {
        if (Build.VERSION.SDK_INT >= 21) {
            return new AdvertiseCallback() {
                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    LogUtil.i(TAG, "onStartSuccess: 广播成功" + settingsInEffect.toString());
                    super.onStartSuccess(settingsInEffect);
                }

                @Override
                public void onStartFailure(int errorCode) {
                    super.onStartFailure(errorCode);
                }
            };
        } else {
            LogUtil.i(TAG, "create CallBack fail");
            return null;
        }
    }

    /**
     * Looks up the adapter through the Bluetooth system service on API 18 and above; below that
     * the field stays null.
     */
    private void initBleAdapter() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBlueToothAdapter = ((android.bluetooth.BluetoothManager) mContext.getSystemService("bluetooth")).getAdapter();
        }
    }

    /**
     * Reports through callBack whether advertising can proceed: false below API 18, true at once
     * if Bluetooth is already on, otherwise the user's answer to the enable request. As a side
     * effect it fills the advertiser and callback fields.
     */
    public void checkPermission(final CheckPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT < 18) {
            LogUtil.i(TAG, "sdk version is too low");
            if (callBack != null) callBack.onResult(false);
            return;
        }
        //初始化Ble蓝牙适配器实例
        if (mBlueToothAdapter == null) {
            LogUtil.i(TAG, "mBlueToothAdapter == null");
            initBleAdapter();
        }
        //判断Ble蓝牙适配器
        if (mBlueToothAdapter.isEnabled() == false) {//是否打开了权限
            LogUtil.i(TAG, "advertising: 没有打开开关");
            //没有打开权限，产生intent并且启动。
            if (isShowPermissionDialog == false) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                MainApplication.getInstance().mMainActivity.setOpenBluetoothCallback(new OpenBluetoothCallback() {
                    @Override
                    public void onResult(int result) {
                        super.onResult(result);
                        // The advertiser is fetched only on RESULT_OK; after a refusal the fields
                        // stay null and advertisingWithData keeps returning false.
                        if (result == Activity.RESULT_OK) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                if (mBluetoothLeAdvertiser == null) {
                                    mBluetoothLeAdvertiser = mBlueToothAdapter.getBluetoothLeAdvertiser();
                                }
                            }

                            if (Build.VERSION.SDK_INT >= 21) {
                                if (mAdvertiseCallback == null) {
                                    mAdvertiseCallback = createAdvertiseCallback();
                                }
                            }
                        }

                        if (callBack != null) callBack.onResult(result == Activity.RESULT_OK);
                        isShowPermissionDialog = false;
                    }
                });

                MainApplication.getInstance().mMainActivity.startActivityForResult(intent, 10006);
                isShowPermissionDialog = true;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                if (mBluetoothLeAdvertiser == null) {
                    mBluetoothLeAdvertiser = mBlueToothAdapter.getBluetoothLeAdvertiser();
                }
            }

            if (Build.VERSION.SDK_INT >= 21) {
                if (mAdvertiseCallback == null) {
                    mAdvertiseCallback = createAdvertiseCallback();
                }
            }

            if (callBack != null) callBack.onResult(true);
        }
    }

    /**
     * Post-increments count so each advertisement carries the next sequence value, e.g. the first
     * call sends 0 and leaves count at 1.
     */
    public boolean advertising(CastProtocol protocol) {
        return advertisingWithData(protocol.getBytes(count++), protocol.getCompanyId());
    }

    /**
     * Returns true once a start has been requested, not once it succeeded; the outcome goes only
     * to mAdvertiseCallback. Returns false if checkPermission has not yet produced an advertiser
     * or the API is below 21.
     */
    public boolean advertisingWithData(byte[] data, int companyId) {
        LogUtil.i(TAG, "advertising: 广播数据为:" + bytes2hex(data));
        if (mBluetoothLeAdvertiser == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Stops any earlier advertisement using the same callback first, because the platform
            // rejects a start with a callback that is still advertising.
            mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
            AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder().addManufacturerData(companyId, data);

            // The timeout is in milliseconds, so the system ends the advertisement after 500 ms,
            // the same delay the thread below waits.
            AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true).setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .setTimeout(500).build();

            if (mBluetoothLeAdvertiser != null) {
                mBluetoothLeAdvertiser.startAdvertising(advertiseSettings, dataBuilder.build(), mAdvertiseCallback);
                // The stop runs on a separate thread so the caller is not blocked for the 500 ms
                // wait.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Renders bytes as lowercase hex with two digits per byte, e.g. {0x0A, (byte) 0xFF} becomes
     * "0aff"; this file uses it for logging.
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();

    }

    /**
     * Receives true when Bluetooth is on and advertising has been prepared.
     */
    public interface CheckPermissionCallBack {
        void onResult(boolean hasPermission);
    }
}
