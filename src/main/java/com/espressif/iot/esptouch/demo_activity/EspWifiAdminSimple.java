package com.espressif.iot.esptouch.demo_activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the phone is connected to.
 */
public class EspWifiAdminSimple {
    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    /**
     * The connected network's SSID without the quotes Android puts around it, or null when Wi-Fi
     * is not connected.
     */
    public String getWifiConnectedSsid() {
        WifiInfo wifiInfo = getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        // Example: "\"Home\"" gives "Home". The length check stops a lone quote character from
        // reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The connected access point's BSSID, or null when Wi-Fi is not connected.
     */
    public String getWifiConnectedBssid() {
        WifiInfo wifiInfo = getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getBSSID();
    }

    private WifiInfo getConnectionInfo() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A network id of -1 means no configured network is connected, so both getters return
        // null.
        if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
            return null;
        }
        return wifiInfo;
    }
}
