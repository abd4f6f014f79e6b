// Plain stand-in for the Gizwits SDK's device network states (GizWifiSDK can't be had here).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
    GizDeviceOnline,
    GizDeviceUnavailable
}
