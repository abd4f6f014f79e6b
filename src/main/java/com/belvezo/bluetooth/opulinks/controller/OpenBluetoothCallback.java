package com.belvezo.bluetooth.opulinks.controller;

import com.util.LogUtil;

/**
 * Receives the answer to the system's "turn Bluetooth on" dialog. MainActivity holds one (set with
 * setOpenBluetoothCallback) and hands it the result code of request 10006; callers override
 * onResult and call super.onResult first.
 */
public class OpenBluetoothCallback {
    private static final String TAG = "OpenBluetoothCallback";

    /**
     * This only logs. Overrides call super.onResult first, so every result stays logged.
     */
    public void onResult(int resultCode) {
        LogUtil.i(TAG, "open bluetooth result:" + resultCode);
    }
}
