package com.fenrofen.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.UserRequestManager;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.common.ProtocalConstants;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app key and secret (manifest meta-data FENROFEN_APPKEY and FENROFEN_SECRET), the signed
 * headers of every request, and checks on the app's services and processes.
 */
public class SdkUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getAppkey() {
        return getMetaData(ProtocalConstants.APP_KEY);
    }

    public static String getAppSecret() {
        return getMetaData(ProtocalConstants.APP_SECRET);
    }

    /** A string meta-data entry of the app's manifest, or null. */
    public static String getMetaData(String name) {
        Context context = FenrofenSdk.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A nonce of the given length: digits only, or digits and letters. */
    public static String createRandom(boolean numberFlag, int length) {
        String chars = numberFlag ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder random = new StringBuilder();
        for (int i = 0; i < length; i++) {
            random.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return random.toString();
    }

    /**
     * The headers of a request to apiPath: app key, time stamp, nonce, their HMAC-SHA1 signature
     * with the app secret, and the signed-in user's token.
     */
    public static Map<String, String> getOKHttpHeader(String apiPath) {
        Map<String, String> headers = new HashMap<>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = createRandom(true, 8);
        headers.put("X-Ca-Key", FenrofenSmartSdk.mAppKey);
        headers.put("X-Ca-Timestamp", timestamp);
        headers.put("X-Ca-Nonce", nonce);
        try {
            String signed = String.format(ProtocalConstants.APP_LOGIN_SIGN_FORMAT, apiPath, FenrofenSmartSdk.mAppKey, timestamp, nonce);
            headers.put("X-Ca-Signature", BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(signed, FenrofenSmartSdk.mAppSecret)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserInfo user = UserRequestManager.getInstance().getUserInfo();
        if (user != null && user.getUserToken() != null) {
            headers.put("X-Ca-Token", user.getUserToken());
        }
        return headers;
    }

    public static boolean isServiceWork(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a process of the package runs. */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
