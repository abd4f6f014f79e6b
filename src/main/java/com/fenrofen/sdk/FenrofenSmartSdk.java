/*
 * Static configuration shared across the SDK. init stores the context, app key and secret, and
 * setDebugMode toggles DEBUG, which stays true until changed. A singleton instance owns a map from
 * "ip:port" keys to server URLs, and getRedirectHost picks the first login host from manifest
 * meta-data or from the preUrl flag.
 */
package com.fenrofen.sdk;

import android.content.Context;

import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;

public class FenrofenSmartSdk {

    public static final String ttid = "a";
    public static String mAppKey;
    public static String mAppSecret;
    public static boolean DEBUG = true;
    private static Context mContext;
    private static FenrofenSmartSdk mInstance;
    private static HashMap<String, String> mUrlServerHash = new HashMap<>();
    public static String partnerId = "1";
    public static String apiServer = "";

    static {
        //1.内存分配方式
        System.setProperty("io.netty.allocator.type", "pooled");
        //2.禁止netty使用Unsafe
        System.setProperty("io.netty.noUnsafe", "true");
    }

    public static FenrofenSmartSdk getInstance() {
        if (null == mInstance) {
            synchronized (FenrofenSmartSdk.class) {
                if (null == mInstance) {
                    mInstance = new FenrofenSmartSdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化SDK
     */
    public static void init(Context context, String appKey, String appSecret) {
        mContext = context;
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    /**
     * The host the first (redirect) request of a login goes to; the manifest meta-data
     * fenrofen_redirect_host points it elsewhere, e.g. at a cloud on this machine.
     */
    public static String getRedirectHost(boolean preUrl) {
        String host = SdkUtils.getMetaData("fenrofen_redirect_host");
        // A meta-data value that is present wins regardless of preUrl; only when it is absent does
        // preUrl choose between the two hosts.
        if (host != null) {
            return host;
        }
        return preUrl ? "https://pre-apis.cloud-service.example" : "https://apis.cloud-service.example";
    }

    public static void setDebugMode(boolean mode) {
        DEBUG = mode;
    }

    public static Context getContext() {
        return mContext;
    }

    public HashMap<String, String> getServerHash() {
        if (mUrlServerHash == null) {
            mUrlServerHash = new HashMap<>();
        }
        return mUrlServerHash;
    }

    public String getServerUrl(String ip, String port) {
        if (mUrlServerHash != null) {
            return mUrlServerHash.get(String.format("%s:%s", ip, port));
        }
        return null;
    }

    public static void addUserServerUrl(String ip, String port, String url) {
        // A second call for the same ip and port replaces the earlier URL.
        getInstance().getServerHash().put(String.format("%s:%s", ip, port), url);
    }

    public static void destroy() {
    }

}
