/*
 * Sets up a process-wide singleton that reads an app id from the manifest meta-data and starts
 * GizWifiSDK with app and product credentials. The credentials come from three places: values
 * already stored by GosDeploy, values passed to init, or a JSON array fetched on a background
 * thread. The fetched array goes through mHandler to the thread that built the instance. Before
 * GizWifiSDK starts, the GosDeploy config must be filled in, because startGizSDK reads its app id,
 * secret, product lists and domains. After the SDK starts, MessageCenter and DeviceManager are
 * created.
 */
package com.calvirio.sdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.calvirio.sdk.giz.GosDeploy;
import com.calvirio.sdk.giz.MessageCenter;
import com.calvirio.sdk.ir.InitYkanListener;
import com.calvirio.sdk.ir.YkanIRInterfaceImpl;
import com.calvirio.sdk.model.Giz;
import com.calvirio.sdk.model.YKAppInfo;
import com.calvirio.sdk.model.YKAppInfoList;
import com.calvirio.sdk.utils.Logger;
import com.calvirio.sdk.utils.Utility;
import com.calvirio.sdk.wifi.DeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YkanSDKManager {
    /**
     * Static and set to the application context, so the shared instance does not keep an Activity
     * alive.
     */
    private static Context ctx;
    private static String TAG = "YkanSDKManager";
    public volatile static YkanSDKManager yKanSDKManager;
    private InitYkanListener initYkanListener;
    /**
     * Every constructor overwrites this with getYKAppID, which may return an empty string.
     */
    private String appId = "fc61c67dae2";
    private String deviceId = "";
    private boolean initFinished = false;
    private boolean isInitGiz = true;

    private static final String APP_KEY = "yk_key";

    /**
     * Stored configuration wins. The passed credentials are only serialized and saved when
     * GosDeploy has no Giz app id yet; otherwise the arguments are ignored.
     */
    private YkanSDKManager(Context context, String appID, String appSecretKey, List<String> productKey, List<String> productSecret) {
        ctx = context.getApplicationContext();
        appId = getYKAppID(ctx);
        //gosDeploy保存giz信息配置
        GosDeploy gosDeploy = new GosDeploy(ctx);
        if (Utility.isEmpty(gosDeploy.getGIZAppID())) {
            Logger.q(TAG, "gosDeploy:" + gosDeploy);
            Giz giz = new Giz();
            giz.setApp_id(appID);
            giz.setApp_secret(appSecretKey);
            giz.setProduct_key(productKey);
            giz.setProduct_secret(productSecret);
            String json = new JsonParser().parseToObjecta(giz, Giz.class);
            gosDeploy.setGiz(json);
            gosDeploy.readJSON(json);
        }
        startGizSDK(ctx, gosDeploy);
        MessageCenter.getInstance(ctx);//初始化通信
        DeviceManager deviceManager = DeviceManager.instanceDeviceManager(ctx);
        // Gives DeviceManager the same key and secret lists that startGizSDK just used.
        deviceManager.setProductKeyList(gosDeploy.getProductKeyList(), gosDeploy.getPrductSecret());
    }


    /**
     * With isInitGiz false, only the app id is read and no SDK setup happens. Otherwise the order
     * is: stored config, then a network fetch, then give up with a log line.
     */
    private YkanSDKManager(Context context, boolean isInitGiz) {
        ctx = context.getApplicationContext();
        this.isInitGiz = isInitGiz;
        appId = getYKAppID(ctx);
        if (isInitGiz) {
            //gosDeploy保存giz信息配置
            GosDeploy gosDeploy = new GosDeploy(ctx);
            if (!Utility.isEmpty(gosDeploy.getGIZAppID())) {
                startGizSDK(ctx, gosDeploy);
                DeviceManager.instanceDeviceManager(ctx);
            } else if (Utility.isNetworkAvailable(ctx)) {
                initGiz();
            } else {
                Logger.d(TAG, "请打开网络，否则sdk无法初始化");
            }
        }
    }

    /**
     * 自定义初始化
     *
     * @param context
     * @param isInitGiz
     * @return
     */
    public static YkanSDKManager custInit(Context context, boolean isInitGiz) {
        // Double-checked locking on the volatile field. Whichever init or custInit call runs first
        // builds the instance, and later calls return it unchanged, ignoring their arguments.
        if (yKanSDKManager == null) {
            synchronized (YkanSDKManager.class) {
                if (yKanSDKManager == null) {
                    yKanSDKManager = new YkanSDKManager(context, isInitGiz);
                }
            }
        }
        return yKanSDKManager;
    }

    /**
     * 获取设备版本型号
     *
     * @param mcontext
     * @param device
     * @return
     */
    public static int getLittleAppleVersion(Context mcontext, GizWifiDevice device) {
        YKAppInfoList ykInfoList = new GosDeploy(mcontext).getAppInfoList();
        // Returns 1 when there is no stored app info list, no device, or no product key on the
        // device.
        if (ykInfoList == null || ykInfoList.getAppInfo() == null || device == null || TextUtils.isEmpty(device.getProductKey())) {
            return 1;
        }
        List<YKAppInfo> appInfoList = ykInfoList.getAppInfo();
        String product_key = device.getProductKey();
        // The first entry whose giz product key matches the device's key decides the result. A
        // product type that does not parse as an integer, for example "a", also gives 1.
        for (YKAppInfo appInfo : appInfoList) {
            if (product_key.equals(appInfo.getGiz_product_key())) {
                try {
                    return Integer.valueOf(appInfo.getGiz_product_type());
                } catch (Exception e) {
                    return 1;
                }
            }
        }
        return 1;
    }

    public void startGizSDK(Context ctx, GosDeploy gosDeploy) {
        ConcurrentHashMap cloudServiceInfo = new ConcurrentHashMap();
        // The default host is used when the domain key is empty, else the configured domain.
        cloudServiceInfo.put("openAPIInfo", TextUtils.isEmpty((String) GosDeploy.infoMap.get("openAPIDomain")) ? "api.gizwits.com" : (String) GosDeploy.infoMap.get("openAPIDomain"));
        cloudServiceInfo.put("siteInfo", TextUtils.isEmpty((String) GosDeploy.infoMap.get("siteDomain")) ? "site.gizwits.com" : (String) GosDeploy.infoMap.get("siteDomain"));
        /**启动sdk */
        Logger.e(TAG, "sdk初始化:" + System.currentTimeMillis());
        ConcurrentHashMap appInfo = new ConcurrentHashMap();
        appInfo.put("appId", gosDeploy.getGIZAppID());
        appInfo.put("appSecret", gosDeploy.getGIZAppSecret());
        List<ConcurrentHashMap<String, String>> productInfo = new ArrayList<>();

        // Keys and secrets are paired by index, so the secret list must be at least as long as the
        // key list. Otherwise get(i) throws IndexOutOfBoundsException. Example: keys [k1, k2] with
        // secrets [s1, s2] gives two maps, {k1, s1} and {k2, s2}.
        int i = 0;
        for (String key : gosDeploy.getProductKeyList()) {
            ConcurrentHashMap map = new ConcurrentHashMap();
            map.put("productKey", key);
            map.put("productSecret", gosDeploy.getPrductSecret().get(i));
            productInfo.add(map);
            i++;
        }
        GizWifiSDK.sharedInstance().startWithAppInfo(ctx, appInfo, productInfo, cloudServiceInfo, true);
        Logger.e(TAG, "sdk已启动:" + System.currentTimeMillis());
    }


    /**
     * Starts the SDK from an app id alone, with no product or cloud-domain information.
     */
    public static void startGizSDK(Context context, String appKey) {
        GizWifiSDK.sharedInstance().startWithAppID(context, appKey);
        Logger.e(TAG, "sdk已启动:" + System.currentTimeMillis());

    }

    /**
     * 获取appid
     */
    public static String getYKAppID(Context context) {
        try {
            // Any failure, such as the application having no meta-data bundle, lands in the catch
            // and gives an empty string.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String metaString = applicationInfo.metaData.getString(APP_KEY);
            // If the value is not a non-empty string, it is read as a double with default -1. A
            // missing double entry then becomes the text "-1.0".
            if (TextUtils.isEmpty(metaString)) {
                metaString = String.valueOf(applicationInfo.metaData.getDouble(APP_KEY, -1));
            }
            String appId = "";
            // If "yk" appears anywhere in the value, the first two characters are dropped. For
            // example, "yk12345" becomes "12345".
            if (metaString.contains("yk")) {
                appId = metaString.substring(2);
            } else {
                appId = metaString;
            }
            if (Utility.isEmpty(appId)) {
                Logger.e(TAG, APP_KEY + " 没有在androidmanifest.xml 中配置");
            } else {
                Logger.q(TAG, "appID :" + appId);
            }
            return appId;
        } catch (Exception e) {
            Logger.e(TAG, APP_KEY + " 没有在androidmanifest.xml 中配置");
            return "";
        }
    }

    /**
     * 初始化一个context实例
     *
     * @param context
     */
    public static YkanSDKManager init(Context context, InitYkanListener initYkanListener) {
        if (yKanSDKManager == null) {
            synchronized (YkanSDKManager.class) {
                if (yKanSDKManager == null) {
                    yKanSDKManager = new YkanSDKManager(context, initYkanListener);
                }
            }
        }
        return yKanSDKManager;
    }

    /**
     * 手动传入giz参数初始化
     *
     * @param context
     * @param appID
     * @param appSecretKey
     * @param productKey
     * @param productSecret
     * @return
     */
    public static YkanSDKManager init(Context context, String appID, String appSecretKey, List<String> productKey, List<String> productSecret) {
        if (yKanSDKManager == null) {
            synchronized (YkanSDKManager.class) {
                if (yKanSDKManager == null) {
                    yKanSDKManager = new YkanSDKManager(context, appID, appSecretKey, productKey, productSecret);
                }
            }
        }
        return yKanSDKManager;
    }


    public InitYkanListener getInitYkanListener() {
        return initYkanListener;
    }

    /**
     * onInitStart fires before any setup. Within this class, onInitFinish is only called with 0,
     * on the no-network path and on a failed fetch. Other code can reach the listener through
     * getInitYkanListener.
     */
    private YkanSDKManager(Context context, InitYkanListener initYkanListener) {
        ctx = context.getApplicationContext();
        this.initYkanListener = initYkanListener;
        appId = getYKAppID(ctx);
        //gosDeploy保存giz信息配置
        GosDeploy gosDeploy = new GosDeploy(ctx);
        if (initYkanListener != null){
            initYkanListener.onInitStart();
            Logger.e(TAG,"init-->start");
        }
        // A stored Giz app id means a previous fetch or init already saved the config, so the SDK
        // starts right away. Without one, a network fetch is needed.
        if (!Utility.isEmpty(gosDeploy.getGIZAppID())) {
            startGizSDK(ctx, gosDeploy);
            DeviceManager.instanceDeviceManager(ctx);
        } else if (Utility.isNetworkAvailable(ctx)) {
            initGiz();
        } else {
            if (initYkanListener != null)
                initYkanListener.onInitFinish(0, "没有连接网络");
            Logger.e(TAG, "请打开网络，否则sdk无法初始化");
        }
    }

    /**
     * A Handler built without a Looper is bound to the Looper of the thread that builds the
     * instance. Field initializers run before the constructor body, so mHandler exists before a
     * constructor calls initGiz.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            // the json carries app and product secrets, so only its size is logged
            Logger.q(TAG, "handleMessage  json length:" + (json == null ? 0 : json.length()));
            GosDeploy gosDeploy = new GosDeploy(ctx);
            // The JSON is saved first and then loaded into this GosDeploy. This fills the app id,
            // secret, product lists and infoMap that startGizSDK reads next.
            gosDeploy.setGiz(json);
            gosDeploy.readJSON(json);
            startGizSDK(ctx, gosDeploy);
            MessageCenter.getInstance(ctx);//初始化通信
            DeviceManager deviceManager = DeviceManager.instanceDeviceManager(ctx);
            deviceManager.setProductKeyList(gosDeploy.getProductKeyList(), gosDeploy.getPrductSecret());
        }
    };

    /**
     * The fetch runs off the calling thread. Its result reaches mHandler only on success; parse
     * errors go to the listener instead.
     */
    public void initGiz() {

        //初始化接口
        new Thread() {
            @Override
            public void run() {
                YkanIRInterfaceImpl mYkanIRInterfaceImpll = new YkanIRInterfaceImpl(ctx);
                // The result is expected to be a JSON array of objects, each holding giz_appid,
                // giz_app_secret, giz_product_key and giz_product_secret.
                String result = mYkanIRInterfaceImpll.init();
                // the result carries app and product secrets, so only its size is logged
                Logger.q(TAG, "init: json length:" + (result == null ? 0 : result.length()));
                try {
                    Giz giz = new Giz();
                    JSONArray jsonArray = new JSONArray(result);
                    List<String> appKey = new ArrayList<>();
                    List<String> appSecret = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        // App id and secret are overwritten on each pass, so the last element's
                        // values stay. Product keys and secrets add up in array order, which keeps
                        // the index pairing that startGizSDK relies on. An empty array leaves both
                        // lists empty and the app id unset.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            giz.setApp_id(object.getString("giz_appid"));
                            Logger.q(TAG, "App_id" + object.getString("giz_appid"));
                            giz.setApp_secret(object.getString("giz_app_secret"));
                            appKey.add((String) object.get("giz_product_key"));
                            appSecret.add((String) object.get("giz_product_secret"));
                        }
                    }
                    // The whole raw array is also wrapped under appInfo and stored as info.
                    giz.setInfo(String.format("{'appInfo':%s}", result));
                    giz.setProduct_key(appKey);
                    giz.setProduct_secret(appSecret);
                    String gizStr = new JsonParser().parseToObjecta(giz, Giz.class);
                    Message msg = mHandler.obtainMessage();
                    msg.obj = gizStr;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                    if (initYkanListener != null)
                        initYkanListener.onInitFinish(0, "其他错误信息：" + e.getMessage());
                    Logger.d(TAG, "初始化失败");
                }
            }
        }.start();

    }


    /**
     * Returns null until an init or custInit call has built the instance, so callers must check
     * the result.
     */
    public static YkanSDKManager getInstance() {
        if (yKanSDKManager != null)
            return yKanSDKManager;
        Looper.getMainLooper();
        Logger.e(TAG, "没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行");
        return null;
    }


    public void setLogger(boolean show) {
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * No code in this class sets this to true; it only changes through setInitFinished.
     */
    public boolean isInitFinished() {
        return initFinished;
    }

    public void setInitFinished(boolean initFinished) {
        this.initFinished = initFinished;
    }

}
