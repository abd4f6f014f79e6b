// Plain stand-in for the Gizwits SDK's device (GizWifiSDK can't be had here): a device as the
// cloud holds it, put there by a test or the host example (GizWifiSDK.putDevice). It keeps the
// data written to it; report() hands on data as the device would send it.
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice {

    private final String macAddress;
    private final String did;
    private final String productKey;
    private final String productName;
    private boolean subscribed;
    private boolean bind;
    private GizWifiDeviceListener listener;
    private final List<Map<String, Object>> receivedData = new ArrayList<>();

    public GizWifiDevice(String macAddress, String did, String productKey, String productName) {
        this.macAddress = macAddress;
        this.did = did;
        this.productKey = productKey;
        this.productName = productName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDid() {
        return did;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    /** A device the cloud holds is online. */
    public GizWifiDeviceNetStatus getNetStatus() {
        // Fixed here; the SDK reports the device's current state, which changes as it connects and
        // drops.
        return GizWifiDeviceNetStatus.GizDeviceOnline;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribe(boolean subscribed) {
        // Takes effect at once with no answer; the SDK confirms through the listener's
        // didSetSubscribe.
        this.subscribed = subscribed;
    }

    public boolean isBind() {
        return bind;
    }

    void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Sends data points to the device; only a subscribed device takes them.
     */
    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        GizWifiErrorCode result;
        if (!subscribed) {
            result = GizWifiErrorCode.GIZ_SDK_DEVICE_NOT_SUBSCRIBED;
        } else {
            receivedData.add(new ConcurrentHashMap<>(data));
            result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        }
        GizWifiSDK.post(() -> {
            if (listener != null) {
                listener.didReceiveData(result, this, null, sn);
            }
        });
    }

    /** The data points the device has taken, in order. */
    public List<Map<String, Object>> getReceivedData() {
        return receivedData;
    }

    /** Hands on data points as the device sends them. */
    public void report(ConcurrentHashMap<String, Object> data) {
        GizWifiSDK.post(() -> {
            if (listener != null) {
                listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, data, 0);
            }
        });
    }

    @Override
    public String toString() {
        return "GizWifiDevice [mac=" + macAddress + ", did=" + did + ", productKey=" + productKey
                + ", subscribed=" + subscribed + ", bind=" + bind + "]";
    }
}
