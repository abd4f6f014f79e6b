/*
 * Holds Wi-Fi credentials and mode with its own CameraPlayer behind a lazily created shared
 * instance. getInstance creates the instance only on its first call; later calls keep the first
 * SSID, password and mode and only update bSend. stop drops the shared reference, so the next
 * getInstance builds a new instance.
 */
package com.dormelin.ppsplayer;

@Deprecated
public class UtilSearchDevice {
    private static final String TAG = "UtilSearchDevice";
    private static UtilSearchDevice _instance;
    private String _ssid;
    private String _pwd;
    private int _wifiMode;
    private boolean bSend = true;
    public CameraPlayer mCameraPlayer;

    public UtilSearchDevice(String wifiSsid, String wifiPwd, int wifiMode) {
        _ssid = wifiSsid;
        _pwd = wifiPwd;
        _wifiMode = wifiMode;
        mCameraPlayer = new CameraPlayer();
    }

    public static UtilSearchDevice getInstance(String wifiSsid, String wifiPwd, int wifiMode, boolean bSend) {
        if (_instance == null) {
            _instance = new UtilSearchDevice(wifiSsid, wifiPwd, wifiMode);
        }
        _instance.bSend = bSend;
        return _instance;
    }

    public static void stop() {
        _instance = null;
    }


    public void setDeviceWifiStop(){
        CameraPlayer.setDeviceWifiStop();
    }


    public void stopSearchIPC() {
        mCameraPlayer.stopsearchIPC();
    }

}
