// Plain stand-in for the Gizwits device cloud SDK (GizWifiSDK), which can't be had here. Its cloud
// lives in memory: the accounts registered through it, and the devices that a test or the host
// example puts there (putDevice) as the cloud would hold them. The SDK sees the devices of the
// products it was started with. No device is here to join Wi-Fi, so AirLink answers with the
// SDK's time-out at once. Answers reach the listener on the main thread, as the SDK's do.
package com.gizwits.gizwifisdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class GizWifiSDK {

    private static GizWifiSDK sharedInstance;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private GizWifiSDKListener listener;
    private String appId;
    private final List<String> productKeys = new ArrayList<>();
    /** Accounts by user name: password and uid. */
    private final Map<String, String[]> users = new HashMap<>();
    /** Devices by MAC address. */
    private final Map<String, GizWifiDevice> devices = new LinkedHashMap<>();
    private String token;

    public static synchronized GizWifiSDK sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GizWifiSDK();
        }
        return sharedInstance;
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    private void notifyListener(Consumer<GizWifiSDKListener> call) {
        post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    /**
     * Starts the SDK for an app ("appId", "appSecret") and its products ("productKey",
     * "productSecret" each).
     */
    @SuppressWarnings("rawtypes")
    public void startWithAppInfo(Context context, ConcurrentHashMap appInfo,
                                 List<ConcurrentHashMap<String, String>> productInfo,
                                 ConcurrentHashMap cloudServiceInfo, boolean autoSetDeviceDomain) {
        // appSecret, productSecret, cloudServiceInfo and autoSetDeviceDomain go unused here; the
        // SDK needs the secrets to reach the cloud.
        productKeys.clear();
        for (ConcurrentHashMap<String, String> product : productInfo) {
            productKeys.add(product.get("productKey"));
        }
        startWithAppID(context, (String) appInfo.get("appId"));
    }

    public void startWithAppID(Context context, String appId) {
        this.appId = appId;
        notifyListener(l -> l.didStart(GizWifiErrorCode.GIZ_SDK_SUCCESS));
    }

    public void registerUser(String username, String password) {
        GizWifiErrorCode result;
        if (appId == null) {
            result = GizWifiErrorCode.GIZ_SDK_SDK_NOT_INITIALIZED;
        } else if (users.containsKey(username)) {
            result = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE;
        } else {
            users.put(username, new String[]{password, UUID.randomUUID().toString()});
            result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        }
        String uid = result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? users.get(username)[1] : null;
        notifyListener(l -> l.didRegisterUser(result, uid, null));
    }

    public void userLogin(String username, String password) {
        String[] user = users.get(username);
        GizWifiErrorCode result;
        if (appId == null) {
            result = GizWifiErrorCode.GIZ_SDK_SDK_NOT_INITIALIZED;
        } else if (user == null) {
            result = GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST;
        } else if (!user[0].equals(password)) {
            result = GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR;
        } else {
            result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        }
        token = result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? UUID.randomUUID().toString() : null;
        String uid = token == null ? null : user[1];
        String newToken = token;
        notifyListener(l -> l.didUserLogin(result, uid, newToken));
        if (token != null) {
            List<GizWifiDevice> list = getDeviceList();
            notifyListener(l -> l.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, list));
        }
    }

    /** The devices of the started products. */
    public List<GizWifiDevice> getDeviceList() {
        List<GizWifiDevice> list = new ArrayList<>();
        for (GizWifiDevice device : devices.values()) {
            if (productKeys.contains(device.getProductKey())) {
                list.add(device);
            }
        }
        return list;
    }

    public void bindRemoteDevice(String uid, String token, String mac, String productKey, String productSecret) {
        GizWifiDevice device = devices.get(mac);
        GizWifiErrorCode result;
        if (token == null || !token.equals(this.token)) {
            result = GizWifiErrorCode.GIZ_OPENAPI_TOKEN_INVALID;
        } else if (device == null || !device.getProductKey().equals(productKey)) {
            result = GizWifiErrorCode.GIZ_OPENAPI_DEVICE_NOT_FOUND;
        } else {
            device.setBind(true);
            result = GizWifiErrorCode.GIZ_SDK_SUCCESS;
        }
        String did = device == null ? null : device.getDid();
        notifyListener(l -> l.didBindDevice(result, did));
    }

    /** AirLink: no device is here to join the network, so it times out. */
    public void setDeviceOnboardingDeploy(String ssid, String key, int timeout, List<String> productKeys) {
        // ssid, key and timeout are ignored and the answer comes at once; the SDK waits up to
        // timeout seconds for a device.
        notifyListener(l -> l.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null));
    }

    /** Puts a device where the cloud holds it (for a test or the host example). */
    public void putDevice(GizWifiDevice device) {
        devices.put(device.getMacAddress(), device);
    }
}
