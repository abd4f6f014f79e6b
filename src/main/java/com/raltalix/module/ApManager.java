/*
 * Bridges Wi-Fi actions to React Native JS: scanning for hotspots whose SSID fits the ITEAD
 * pattern, reporting the current SSID, re-enabling a saved home network, and joining a named
 * network with an optional password. The join runs on a new thread. connectAssignWifiStatus turns
 * Wi-Fi on and finds the SSID in the latest scan results. It builds a WifiConfiguration with
 * getWifiConfiguration, merges it into a matching saved entry or adds it, and then tries
 * enableNetwork up to six times, checking each success with checkConnectWifi after a 3-second
 * wait. The scan and join paths use the WifiManager held by MainApplication, while the
 * current-connection readers use getCurrentWifiInfo, which needs a current activity.
 */
package com.raltalix.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.coolkit.MainActivity;
import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native bridge module that scans for, configures and connects to Wi-Fi networks. Each
 * method settles its promise on the JS side.
 */
@ReactModule(name = ApManager.MODULE_NAME)
public class ApManager extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "ApManager";
    /**
     * Resolved at runtime to the simple class name, "ApManager" here, and used as the tag of every
     * log call in this class.
     */
    private String TAG = this.getClass().getSimpleName();
    private ReactApplicationContext reactContext;

    /**
     * getWifiConfiguration switches on these values, but connectAssignWifiStatus only ever passes
     * WPA or NOPASS. WIFICIPHER_INVALID matches no case, so it yields a configuration with only
     * the quoted SSID set and all bit sets empty.
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private boolean isStop = false;

    public ApManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void stopApTask() {
        isStop = true;
    }

    /**
     * True only for a non-null name that starts with "ITEAD-" and is 16 characters long after
     * trimming, e.g. "ITEAD-1000abcdef" (6 + 10). Trim affects only the length test, so a name
     * with a leading space fails the prefix check.
     */
    public boolean isIteadDevice(String name) {
        return name != null && name.trim().length() == 16 && name.startsWith("ITEAD-");
    }

    /**
     * Every allowed bit set is cleared first, so only the bits set by the chosen case remain. The
     * SSID is wrapped in double quotes, the form WifiConfiguration uses for text SSIDs, so "Home"
     * becomes "\"Home\"".
     */
    public WifiConfiguration getWifiConfiguration(String ssid, String pszPwd,
            WifiCipherType cipherType) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        wifiConfig.SSID = "\"" + ssid + "\"";

        switch (cipherType) {
            case WIFICIPHER_NOPASS:
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WEP:
                // A null or empty password leaves wepKeys[0] untouched. A key that passes
                // isWifiWepKey is stored bare as hex, and any other key is quoted as an ASCII key,
                // e.g. "abc12" becomes "\"abc12\"".
                if (!TextUtils.isEmpty(pszPwd)) {
                    if (isWifiWepKey(pszPwd)) {
                        wifiConfig.wepKeys[0] = pszPwd;
                    } else {
                        wifiConfig.wepKeys[0] = "\"" + pszPwd + "\"";
                    }
                }
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.wepTxKeyIndex = 0;
                break;
            case WIFICIPHER_WPA:
                // The pre-shared key is quoted as a passphrase. hiddenSSID makes scans send a
                // probe for this exact SSID. Allowing both TKIP and CCMP for the group and
                // pairwise ciphers lets the same configuration fit WPA and WPA2 personal access
                // points.
                wifiConfig.preSharedKey = "\"" + pszPwd + "\"";
                wifiConfig.hiddenSSID = true;
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.status = WifiConfiguration.Status.ENABLED;
                break;
        }

        LogUtil.i(TAG, "config:" + wifiConfig);
        return wifiConfig;
    }

    /**
     * Accepts only hex strings of length 10, 26 or 58. For example, "0123456789" returns true and
     * "01234567G9" returns false. The key must be non-null, which the caller ensures with its
     * isEmpty test.
     */
    public boolean isWifiWepKey(String key) {
        int length = key.length();

        // Hex key lengths of WEP-40, WEP-104 and WEP-232
        if (length != 10 && length != 26 && length != 58) {
            return false;
        }

        // Scan order does not affect the result; the first non-hex character returns false at
        // once.
        for (int i = length - 1; i >= 0; --i) {
            char c = key.charAt(i);
            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))) {
                return false;
            }
        }

        return true;
    }

    /**
     * With notFirstTime false, the promise resolves with the first matching SSID as a string. With
     * notFirstTime true, it resolves with an array of every matching SSID. It resolves "" when
     * nothing matches. startScan is asynchronous, so getScanResults returns the latest finished
     * scan, which may predate this call.
     */
    @ReactMethod
    public void scanIteadHeaderWifi(boolean notFirstTime, Promise promise) {
        try {
            WifiManager wifiManager = MainApplication.getInstance().getWifiManager();
            List<ScanResult> wifiFilter = new ArrayList<>();

            if (!wifiManager.isWifiEnabled()) {
                // The outcome of enabling Wi-Fi is only logged, and the scan goes ahead either
                // way.
                boolean result = wifiManager.setWifiEnabled(true);
                LogUtil.log(TAG, "open wifi:" + result);
            } else {
                LogUtil.log(TAG, "wifi has already enabled");
            }

            LogUtil.log(TAG, "startScan");
            wifiManager.startScan();
            List<ScanResult> results = wifiManager.getScanResults();
            LogUtil.log(TAG, "results:" + results.size());

            if (results == null || results.isEmpty()) {
                promise.resolve("");
                return;
            } else if (results.size() == 1) {
                if ("00:00:00:00:00:00".equals(results.get(0).BSSID)) {
                    LogUtil.log(TAG, "only \"00:00:00:00:00:00\"");
                    promise.resolve("");
                    return;
                }
            }

            // On a first call the loop stops at the first match, so wifiFilter holds at most one
            // entry. Later calls collect every match in scan order.
            for (ScanResult r : results) {
                if (isIteadDevice(r.SSID)) {
                    wifiFilter.add(r);
                    LogUtil.log(TAG, "已找到第一代设备热点");
                    if (!notFirstTime) {
                        break;
                    }
                }
            }

            if (wifiFilter.size() == 0) {
                promise.resolve("");
                LogUtil.log(TAG, "未找到设备热点");
                return;
            }
            if (notFirstTime) {
                WritableArray wArray = Arguments.createArray();
                for (int i = 0; i < wifiFilter.size(); i++) {
                    wArray.pushString(wifiFilter.get(i).SSID);
                }
                promise.resolve(wArray);
            } else {
                promise.resolve(wifiFilter.get(0).SSID);
                LogUtil.log(TAG, "返回设备热点:" + wifiFilter.get(0).SSID);
            }
        } catch (Exception e) {
            LogUtil.log(TAG, e.getMessage());
            promise.reject(e);
        }

    }

    /**
     * Works on its own thread and returns to JS at once. It stops early when the active network is
     * Wi-Fi and already on the given SSID. Otherwise it enables the first saved network with that
     * SSID. The outcome goes only to the log.
     */
    @ReactMethod
    public void connectHomeWiFi(final String ssid, Callback callback) {
        final MainApplication app = (MainApplication) this.getReactApplicationContext()
                .getApplicationContext();
        new Thread() {
            public void run() {
                LogUtil.log(TAG, "start connect home ssid thread");
                final WifiManager wifiMgr = app.getWifiManager();
                wifiMgr.startScan();

                final String home_ssid = ssid;
                LogUtil.log(TAG, "home ssid is:" + home_ssid);

                final ConnectivityManager connManager = (ConnectivityManager) app
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without a ConnectivityManager the thread ends with no attempt to connect.
                if (connManager == null) {
                    LogUtil.log(TAG, ",connectivityManager == null");
                    return;
                }
                NetworkInfo mobNetInfo = connManager.getActiveNetworkInfo();
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (null != mobNetInfo && null != wifiInfo) {
                    //判断网络类型
                    if (ConnectivityManager.TYPE_WIFI == mobNetInfo.getType()) {
                        String currentSsid = wifiInfo.getSSID();

                        LogUtil.log(TAG, "connectted ssid is:" + currentSsid);
                        // getSSID may return the name in quotes, so both forms are compared
                        // without regard to case. For example, a home SSID of "Lab" matches
                        // "\"Lab\"" and "LAB".
                        if (!TextUtils.isEmpty(currentSsid) && (("\"" + home_ssid + "\"")
                                .equalsIgnoreCase(currentSsid) || currentSsid
                                .equalsIgnoreCase(home_ssid))) {
                            LogUtil.log(TAG, " has already connect to home ssid ");
                            return;
                        }
                    }
                }

                boolean result = false;
                List<WifiConfiguration> wifiConfigurations = wifiMgr.getConfiguredNetworks();
                if (wifiConfigurations != null) {
                    for (WifiConfiguration wc : wifiConfigurations) {
                        // An empty home SSID never matches. Saved SSIDs are normally stored
                        // quoted, and the first match wins.
                        if (!TextUtils.isEmpty(home_ssid) && (("\"" + home_ssid + "\"")
                                .equalsIgnoreCase(wc.SSID)
                                || home_ssid.toUpperCase().equalsIgnoreCase(wc.SSID))) {
                            LogUtil.log(TAG, "try to mEnable home ssid:" + wc.SSID);
                            // Passing true asks the system to connect to this network now, in
                            // preference to the others.
                            result = wifiMgr.enableNetwork(wc.networkId, true);
                            break;
                        }
                    }
                }
                LogUtil.log(TAG, "try to mEnable home ssid,result is:" + result);

            }
        }.start();
    }

    /**
     * Resolves a map whose SSID is null when there is no current activity or connection info.
     * isHiddenSSID is added only when the info exists, and SSID is passed on as WifiInfo gives it,
     * possibly quoted.
     */
    @ReactMethod
    public void getCurrentWifiSSID(Promise promise) {
        WifiInfo connectionInfo = getCurrentWifiInfo();
        String ssid = null;
        if (connectionInfo != null) {
            ssid = connectionInfo.getSSID();
        }
        WritableMap map = Arguments.createMap();
        map.putString("SSID", ssid);
        if (connectionInfo != null) {
            map.putBoolean("isHiddenSSID", connectionInfo.getHiddenSSID());
        }
        promise.resolve(map);
        LogUtil.e(TAG, "wifiId:" + ssid);
    }

    /**
     * An empty or null SSID resolves "unConnect" at once. Otherwise the blocking work, which can
     * take around 18 seconds, runs on a new thread that resolves "connect" or "unConnect".
     */
    @ReactMethod
    public void connectAssignWifi(final String ssid, final String pwd, final Promise promise) {
        LogUtil.log(TAG, "connectAssignWifi ssid:" + ssid);
        if (ssid == null || ssid.equals("")) {
            promise.resolve("unConnect");
            return;
        }
        new Thread() {
            public void run() {
                boolean result = connectAssignWifiStatus(ssid, pwd);
                LogUtil.log(TAG, "连接：" + ssid + " 结果:" + result);
                if (result) {
                    promise.resolve("connect");
                } else {
                    promise.resolve("unConnect");
                }
            }
        }.start();
    }

    /**
     * Returns true only once checkConnectWifi confirms the device is on ssidString with an IP
     * address. A false result means no scan results, no matching access point, a failed add, or
     * six attempts without a confirmed link.
     */
    private boolean connectAssignWifiStatus(String ssidString, String pwd) {
        MainApplication app = MainApplication.getInstance();
        WifiManager wifiManager = app.getWifiManager();
        WifiConfiguration config = null;
        int netID = -1;

        if (!wifiManager.isWifiEnabled()) {
            boolean result = wifiManager.setWifiEnabled(true);
            LogUtil.log(TAG, "open wifi:" + result);
        } else {
            LogUtil.log(TAG, "wifi has already enabled");
        }

        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();

        if (results == null || results.isEmpty()) {
            return false;
        } else if (results.size() == 1) {
            if ("00:00:00:00:00:00".equals(results.get(0).BSSID)) {
                LogUtil.log(TAG, "only \"00:00:00:00:00:00\"");
                return false;
            }
        }

        ScanResult targetWifi = null;
        for (ScanResult r : results) {
            // The match is exact and case-sensitive against the unquoted scan SSID, and the first
            // hit is used. The access point must appear in the scan results before any
            // configuration is touched.
            if (ssidString.equals(r.SSID)) {
                targetWifi = r;
                LogUtil.log(TAG, "已找到设备热点:" + targetWifi.SSID);
                break;
            }
        }
        if (targetWifi == null) {
            LogUtil.log(TAG, "未找到设备热点");
            return false;
        }

        // Any non-empty password means WPA-PSK; a null or empty one means an open network.
        WifiCipherType type = WifiCipherType.WIFICIPHER_WPA;
        if (pwd == null || pwd.equals("")) {
            type = WifiCipherType.WIFICIPHER_NOPASS;
        }
        WifiConfiguration wifiConfiguration = getWifiConfiguration(ssidString, pwd, type);
        LogUtil.log(TAG,
                "wifiConfiguration after:" + wifiConfiguration.SSID);
        // One pass does two things. It keeps the highest priority across all saved networks, and
        // it updates each saved entry whose quoted SSID equals the new one.
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        int netWorkTempPriority = 0;
        if (existingConfigs != null && existingConfigs.size() > 0) {
            for (WifiConfiguration temp : existingConfigs) {
                boolean sameKeyManagement = temp.allowedKeyManagement
                        .equals(wifiConfiguration.allowedKeyManagement);
                boolean sameProtocols = temp.allowedProtocols
                        .equals(wifiConfiguration.allowedProtocols);
                boolean sameAuthAlgorithm = temp.allowedAuthAlgorithms
                        .equals(wifiConfiguration.allowedAuthAlgorithms);
                boolean sameGroupCiphers = temp.allowedGroupCiphers
                        .equals(wifiConfiguration.allowedGroupCiphers);
                boolean samePairwiseCiphers = temp.allowedPairwiseCiphers
                        .equals(wifiConfiguration.allowedPairwiseCiphers);
                boolean needUpdatePriority = false;

                // netWorkTempPriority starts at 0, so negative saved priorities never lower it.
                if (netWorkTempPriority < temp.priority) {
                    netWorkTempPriority = temp.priority;
                }
                if (temp.SSID != null && temp.SSID.equals(wifiConfiguration.SSID)) {
                    LogUtil.i(TAG, "allowedKeyManagement temp is :" +
                            temp.allowedKeyManagement.toString() + " config setting is : "
                            + wifiConfiguration.allowedKeyManagement.toString());
                    LogUtil.i(TAG, "allowedProtocols temp is :" +
                            temp.allowedProtocols.toString() + " config setting is : "
                            + wifiConfiguration.allowedProtocols.toString());
                    LogUtil.i(TAG, "allowedAuthAlgorithms temp is :" +
                            temp.allowedAuthAlgorithms.toString() + " config setting is : "
                            + wifiConfiguration.allowedAuthAlgorithms.toString());
                    LogUtil.i(TAG, "allowedGroupCiphers temp is :" +
                            temp.allowedGroupCiphers.toString() + " config setting is : "
                            + wifiConfiguration.allowedGroupCiphers.toString());
                    LogUtil.i(TAG, "allowedPairwiseCiphers temp is :" +
                            temp.allowedPairwiseCiphers.toString() + " config setting is : "
                            + wifiConfiguration.allowedPairwiseCiphers.toString());

                    // The saved entry matching the quoted SSID is reused. Its key and security bit
                    // sets are overwritten with the new ones, and updateNetwork is called if any
                    // bit set differed or a pre-shared key is given.
                    temp.preSharedKey = wifiConfiguration.preSharedKey;
                    needUpdatePriority = wifiConfiguration.preSharedKey != null;
                    temp.hiddenSSID = wifiConfiguration.hiddenSSID;
                    // getWifiConfiguration never sets BSSID, so this copies the new object's
                    // default into the saved entry.
                    temp.BSSID = wifiConfiguration.BSSID;

                    if (!sameKeyManagement) {
                        temp.allowedKeyManagement = wifiConfiguration.allowedKeyManagement;
                        needUpdatePriority = true;
                    }
                    if (!sameProtocols) {
                        temp.allowedProtocols = wifiConfiguration.allowedProtocols;
                        needUpdatePriority = true;
                    }
                    if (!sameAuthAlgorithm) {
                        temp.allowedAuthAlgorithms = wifiConfiguration.allowedAuthAlgorithms;
                        needUpdatePriority = true;
                    }
                    if (!sameGroupCiphers) {
                        temp.allowedGroupCiphers = wifiConfiguration.allowedGroupCiphers;
                        needUpdatePriority = true;
                    }
                    if (!samePairwiseCiphers) {
                        temp.allowedPairwiseCiphers = wifiConfiguration.allowedPairwiseCiphers;
                        needUpdatePriority = true;
                    }
                    // When several saved entries carry the same SSID, config ends up as the last
                    // one visited.
                    config = temp;
                    LogUtil.i(TAG, "对比两个config:" + config.toString() + "\n\n"
                            + wifiConfiguration.toString());
                    LogUtil.i(TAG, "对比两个config的优先级:" + config.priority + "\n\n"
                            + wifiConfiguration.priority);
                    if (needUpdatePriority) {
                        // updateNetwork returns the network id or -1. Both branches below
                        // overwrite netID, so this value only reaches the log.
                        netID = wifiManager.updateNetwork(config);
                        LogUtil.log(TAG, "update result :" + netID);
                    }
                }
            }
        }

        // The new or reused network gets one above the highest saved priority. For example, saved
        // priorities 3 and 7 give 8, and with no saved networks the result is 1.
        wifiConfiguration.priority = ++netWorkTempPriority;
        if (config != null) {
            config.priority = netWorkTempPriority;
        }
        // For a password network, a matching saved entry is reused by id and only an unmatched
        // SSID is added. An id of -1 from addNetwork means the add failed.
        if (pwd != null && !pwd.equals("")) {
            LogUtil.log(TAG, "添当前连接需要密码");
            // 需要密码的wifi
            if (config == null) {
                LogUtil.log(TAG, "需要加入到network中");
                netID = wifiManager.addNetwork(wifiConfiguration);
            } else {
                LogUtil.log(TAG, "不需要加入到network中");
                netID = config.networkId;
            }
            LogUtil.log(TAG, "需要密码时的添加结果:" + netID);
            if (netID == -1) {
                return false;
            }
        } else {
            LogUtil.log(TAG, "当前连接不需要密码");
            // 无需密码的wifi
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (config != null) {
                    wifiManager.removeNetwork(config.networkId);
                }
            }
            netID = wifiManager.addNetwork(wifiConfiguration);
            LogUtil.log(TAG, "添加到network中的结果：" + netID);
            if (netID == -1) {
                if (config == null) {
                    return false;
                } else {
                    netID = config.networkId;
                }
            }
        }

        // This pass only logs the saved entry whose id matches netID; it changes nothing.
        if (existingConfigs != null) {
            for (WifiConfiguration temp : existingConfigs) {
                if (netID == temp.networkId) {
                    LogUtil.i(TAG, "已经修改过后的config:" + temp.toString());
                    LogUtil.i(TAG, "该网络的优先级是：" + temp.priority);
                }
            }
        }
        // Dropping the current link first lets enableNetwork switch to netID.
        wifiManager.disconnect();
        // Each attempt that enableNetwork accepts is followed by a 3-second check, so the worst
        // case is about 18 seconds. A refused attempt is retried at once with no delay.
        for (int i = 0; i < 6; i++) {
            boolean success = wifiManager.enableNetwork(netID, true);
            if (success) {
                LogUtil.log(TAG, "连接第一代设备WiFi成功");
                if (this.checkConnectWifi(ssidString)) {
                    return true;
                }
            } else {
                LogUtil.log(TAG, "连接第一代设备WiFi失败");
            }
        }
        return false;
    }

    /**
     * Waits 3 seconds, then returns true only when the current SSID, with all quotes removed,
     * equals ssid exactly and the IP address is non-zero. An interrupted sleep is logged and the
     * check runs straight away.
     */
    private boolean checkConnectWifi(final String ssid) {

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WifiInfo info = getCurrentWifiInfo();
        String currentSsid = null;
        if (info != null) {
            currentSsid = info.getSSID().replaceAll("\"", "");
        }
        int ipAddress = 0;
        if (info != null) {
            ipAddress = info.getIpAddress();
        }

        if (currentSsid != null && currentSsid.equals(ssid) && ipAddress != 0) {
            LogUtil.log(TAG, "connect success :" + currentSsid);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns null when no activity is current. The cast throws ClassCastException if the current
     * activity is not a MainActivity.
     */
    private WifiInfo getCurrentWifiInfo() {
        final MainActivity mainActivity = (MainActivity) getCurrentActivity();
        WifiManager mmainWifi = null;
        if (mainActivity != null) {
            mmainWifi = (WifiManager) mainActivity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        }
        if (mmainWifi != null) {
            return mmainWifi.getConnectionInfo();
        }
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
