// Plain stand-in for the Gizwits SDK's device listener (GizWifiSDK can't be had here).
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDeviceListener {

    /**
     * A write's answer (data null) or data the device reported, on the main thread.
     */
    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                               ConcurrentHashMap<String, Object> dataMap, int sn) {
    }
}
