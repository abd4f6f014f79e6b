/*
 * Reads and writes the app's settings in the default SharedPreferences for a given Context: user
 * and device data kept as JSON text, login and widget states, push messages, tokens and the chosen
 * language. Each setter puts one value through a single Editor shared by the instance and commits
 * at once, so the write is on disk when the call returns. String getters fall back to an empty
 * string, and the JSON getters parse the stored text and return null when it is empty or not valid
 * JSON. Values tied to one app widget use a key prefix followed by the widget id.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于SharedPreference的存储管理类
 */
public class PreferencesUtil {
    /**
     * Resolved at run time from the actual class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    private SharedPreferences preferences;
    /**
     * Obtained once in the constructor and reused by every setter and clear method; each of them
     * commits right after its own put or remove, so no edits stay pending between calls.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    //登录状态
    public static final int LOGIN_STATE_INIT = 0; //初始化
    public static final int LOGIN_STATE_UNLOGIN = 1; //未登录
    public static final int LOGIN_STATE_LOGINED = 2; //已登录

    //APPWGIDET-设备列表状态
    public static final int APPWIDGET_DEVICELIST_STATE_INIT = 0; //初始化
    public static final int APPWIDGET_DEVICELIST_STATE_SHOW = 1; //显示列表状态
    public static final int APPWIDGET_DEVICELIST_STATE_HIDE = 2; //隐藏列表状态




    /**
     * Private, so outside code must supply a Context; an instance built here would hold a null
     * preferences and editor.
     */
    private PreferencesUtil() {
    }

    public PreferencesUtil(Context mContext) {
        context = mContext;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // Applies an editor with no pending changes, so nothing is written at construction.
        editor.apply();
    }

    // =======================================================
    // 觅睿摄像头
    /**
     * 保存摄像头token
     */
    public void setFenrofenCameraToken(String fenrofenCameraToken) {
        LogUtil.i(TAG, "保存觅睿摄像头到本地:" + fenrofenCameraToken);
        editor.putString("FenrofenCameraToken", fenrofenCameraToken);
        editor.commit();
    }

    public String getFenrofenCameraToken() {
        String token = preferences.getString("FenrofenCameraToken", "");
        LogUtil.i(TAG, "获取到的觅睿摄像头Token:" + token);
        return token;
    }


    // =======================================================

    /**
     * 从本地获取到用户信息JSON
     */
    public JSONObject getUserJSONObject() {
        // Missing and unparseable data both give null, so callers cannot tell the two apart; an
        // unparseable value is passed to LogUtil.e and left in storage.
        String userJsonStr = preferences.getString("UserJsonStr", "");
        if (!TextUtils.isEmpty(userJsonStr)) {
            JSONObject userJSONObject = null;
            try {
                userJSONObject = new JSONObject(userJsonStr);
                return userJSONObject;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the same key as getUserJSONObject but returns the raw text, empty when nothing was
     * saved.
     */
    public String getUserJsonStr() {
        return preferences.getString("UserJsonStr", "");
    }

    public void setUserJsonStr(String userJsonStr) {
        editor.putString("UserJsonStr", userJsonStr);
        editor.commit();
    }

    public String getUserIdStr() {
        return preferences.getString("UserIdStr", "");
    }

    public void setUserIdStr(String userIdStr) {
        editor.putString("UserIdStr", userIdStr);
        editor.commit();
    }

    public String getUserNicknameStr() {
        return preferences.getString("UserNicknameStr", "");
    }

    public void setUserNicknameStr(String nickname) {
        editor.putString("UserNicknameStr", nickname);
        editor.commit();
    }

    /**
     * 获取所有设备JsonStr
     */
    public JSONArray getAllDeviceJSONArray() {
        // Same parse-or-null handling as getUserJSONObject, but expects a JSON array, so text
        // holding an object rather than an array also gives null.
        String allDeviceJsonStr = preferences.getString("AllDeviceJsonStr", "");
        if (!TextUtils.isEmpty(allDeviceJsonStr)) {
            JSONArray allDeviceJsonArray = null;
            try {
                allDeviceJsonArray = new JSONArray(allDeviceJsonStr);
                return allDeviceJsonArray;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    public String getAllDeviceJsonStr() {
        return preferences.getString("AllDeviceJsonStr", "");
    }

    public void setAllDeviceJsonStr(String allDeviceJsonStr) {
        editor.putString("AllDeviceJsonStr", allDeviceJsonStr);
        editor.commit();
    }


    /**
     * 获取当前app widget所有数据
     */
    public JSONArray getAppWidgetDataJSONArray() {
        // Widget data for all widgets shares this one key, unlike the per-widget keys further down
        // that append an id.
        String appWidgetDataStr = preferences.getString("AppWidgetDataJsonStr", "");
        if (!TextUtils.isEmpty(appWidgetDataStr)) {
            JSONArray appwidgetDataJsonArray = null;
            try {
                appwidgetDataJsonArray = new JSONArray(appWidgetDataStr);
                return appwidgetDataJsonArray;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                return null;
            }
        } else {
            return null;
        }

    }

    public String getAppWidgetDataJsonStr() {
        return preferences.getString("AppWidgetDataJsonStr", "");
    }

    public void setAppWidgetDataJsonStr(String appWidgetDataJsonStr) {
        editor.putString("AppWidgetDataJsonStr", appWidgetDataJsonStr);
        editor.commit();
    }

    /**
     * 获取当前的登录状态
     */
    public int getLoginStateInt() {
        // Defaults to LOGIN_STATE_INIT (0) before any save; the setter stores any int unchecked,
        // so values outside 0 to 2 come back as they were written.
        int loginState = preferences.getInt("LoginStateInt", LOGIN_STATE_INIT);
        return loginState;
    }

    public void setLoginStateInt(int loginStateInt) {
        editor.putInt("LoginStateInt", loginStateInt);
        editor.commit();
    }


    public int getAppWidgetLoginState(int appWidgetId) {
        // Key is the prefix plus the id, so widget 42 reads "AppWidgetLoginState42"; each widget
        // keeps its own state, independent of the app-wide LoginStateInt.
        int loginState = preferences.getInt("AppWidgetLoginState" + appWidgetId, LOGIN_STATE_INIT);
        return loginState;
    }

    public void setAppWidgetLoginState(int appWidgetId, int loginStateInt) {
        editor.putInt("AppWidgetLoginState" + appWidgetId, loginStateInt);
        editor.commit();
    }

    /**
     * 获取app widget之间传送的Intent数据
     */
    public String getAppWidgetIntentJsonStr() {
        String appWidgetIntentJsonStr = preferences.getString("AppWidgetIntentJsonStr", "");
        return appWidgetIntentJsonStr;
    }

    public void setAppWidgetIntentJsonStr(String intentJsonStr) {
        editor.putString("AppWidgetIntentJsonStr", intentJsonStr);
        editor.commit();
    }

    /**
     * 上次点击的时间
     */
    public long getLastClickTimeLong() {
        // Defaults to 0 when no click time has been saved.
        long lastclickTime = preferences.getLong("LastClickTimeLong", 0l);
        return lastclickTime;
    }

    public void setLastClickTimeLong(long clickTime) {
        editor.putLong("LastClickTimeLong", clickTime);
        editor.commit();
    }

    /**
     * 保存来自push的即时消息
     */
    public void savePushMessageToLocal(JSONObject pushMessageJson) {
        // A null argument throws NullPointerException on toString before anything is put.
        editor.putString("PushMessageInfo", pushMessageJson.toString());
        editor.commit();
    }

    /**
     * 获取本地保存的push即时消息
     */
    public String getLocalPushMessage() {
        String pushMessageStr = preferences.getString("PushMessageInfo", "");
        return pushMessageStr;
    }

    /**
     * 清除本地缓存的push即时消息
     */
    public void clearPushMessage() {
        // Removes the key, so getLocalPushMessage then returns an empty string.
        editor.remove("PushMessageInfo");
        editor.commit();
    }

    /**
     * 保存来自Jpush的即时消息
     */
    public void saveJpushMessage(JSONObject pushMessageJson) {
        // Uses a different key from savePushMessageToLocal, so the two message kinds are stored
        // and cleared separately; the key text must match in save, get and clear.
        editor.putString("JpushMassegeInfo", pushMessageJson.toString());
        // commit returns false when the write fails; the result is only logged, not passed to the
        // caller.
        boolean saveResult = editor.commit();
        LogUtil.i(TAG, "保存到本地的jpush数据:" + saveResult);
    }

    /**
     * 获取本地保存的Jpush即时消息
     */
    public String getJpushMessage() {
        String pushMessageStr = preferences.getString("JpushMassegeInfo", "");
        return pushMessageStr;
    }

    /**
     * 清除保存的Jpush即时消息
     */
    public void clearJpushMessage() {
        editor.remove("JpushMassegeInfo");
        editor.commit();
    }


    public void setGoogleAppFlipJson(JSONObject googleAppFlipJson) {
        // Stored as the object's JSON text and returned as text by getGoogleAppFlipJson, which
        // does not parse it.
        editor.putString("GoogleAppFlipJson", googleAppFlipJson.toString());
        editor.commit();
    }

    public String getGoogleAppFlipJson() {
        return preferences.getString("GoogleAppFlipJson", "");
    }

    /**
     * 上次更新app widget的Json数据
     */
    public String getLastAppWidgetUpdateJsonStr() {
        String lastAppWidgetUpdateJsonStr = preferences.getString("LastAppWidgetUpdateJsonStr", "");
        return lastAppWidgetUpdateJsonStr;
    }

    public void setLastAppWidgetUpdateJsonStr(String appWidgetUpdateJsonStr) {
        editor.putString("LastAppWidgetUpdateJsonStr", appWidgetUpdateJsonStr);
        editor.commit();
    }

    /**
     * 上次更新的widget名称
     */
    public String getLastAppWidgetTitleStr(int appWidgetId) {
        // Per-widget key as above, e.g. "LastAppWidgetTitleStr7" for widget 7; empty string when
        // that widget has no saved title.
        String lastAppWidgetTitle = preferences.getString("LastAppWidgetTitleStr" + appWidgetId, "");
        return lastAppWidgetTitle;
    }

    public void setLastAppWidgetTitleStr(int appWidgetId, String appWidgetTitle) {
        editor.putString("LastAppWidgetTitleStr" + appWidgetId, appWidgetTitle);
        editor.commit();
    }

    /**
     * 每个小工具缓存的设备列表数据,key=appWidgetId
     */
    public String getAppWidgetDevicesJsonStr(int appWidgetId) {
        String appWidgetDevicesJsonStr = preferences.getString("AppWidgetDevicesJsonStr" + appWidgetId, "");
        return appWidgetDevicesJsonStr;
    }

    public void setAppWidgetDevicesJsonStr(int appWidgetId, String devicesJsonStr) {
        // Holds text that getAppWidgetDevicesJSONArray parses from the same key; storing text that
        // is not a JSON array makes that getter return null.
        editor.putString("AppWidgetDevicesJsonStr" + appWidgetId, devicesJsonStr);
        editor.commit();
    }

    public JSONArray getAppWidgetDevicesJSONArray(int appWidgetId) {
        String appWidgetDevicesJsonStr = preferences.getString("AppWidgetDevicesJsonStr" + appWidgetId, "");
        if (!TextUtils.isEmpty(appWidgetDevicesJsonStr)) {
            JSONArray allDeviceJsonArray = null;
            try {
                allDeviceJsonArray = new JSONArray(appWidgetDevicesJsonStr);
                return allDeviceJsonArray;
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * 当前小组件的列表显示状态
     */
    public int getAppWidgetDeviceListState(int appWidgetId) {
        // Defaults to APPWIDGET_DEVICELIST_STATE_INIT (0) for a widget whose state was never set.
        int deviceListState = preferences.getInt("AppWidgetDeviceListState" + appWidgetId, APPWIDGET_DEVICELIST_STATE_INIT);
        return deviceListState;
    }

    public void setAppWidgetDeviceListState(int appWidgetId, int deviceListState) {
        editor.putInt("AppWidgetDeviceListState" + appWidgetId, deviceListState);
        editor.commit();
    }

    /**
     * 设备是否可以振动
     */
    public boolean getVibrateAble() {
        // False until setVibrateAble stores otherwise.
        return preferences.getBoolean("VibrateAble", false);
    }

    public void setVibrateAble(boolean vibrateAble) {
        editor.putBoolean("VibrateAble", vibrateAble);
        editor.commit();
    }

    /**
     * 上次的设备数据
     */
    public String getLastAppWidgetDevicesJsonStr(int appWidgetId) {
        // Prefix differs from AppWidgetDevicesJsonStr, so a widget's current and previous device
        // lists are held under separate keys.
        String devicesJsonStr = preferences.getString("LastAppWidgetDevicesJsonStr" + appWidgetId, "");
        return devicesJsonStr;
    }

    public void setLastAppWidgetDevicesJsonStr(int appWidgetId, String devicesJsonStr) {
        editor.putString("LastAppWidgetDevicesJsonStr" + appWidgetId, devicesJsonStr);
        editor.commit();
    }
    /**
     * 保存选择的语言
     */
    public void saveCurrentLanguage(String language){
        editor.putString("selectLanguage", language);
        editor.commit();
    }

    /**
     * 获取选择的语言
     */
    public String getCurrentLanguage(){
        // Empty string means no language has been saved; a non-empty value is whatever
        // saveCurrentLanguage stored, with no check against the keys of LanguageUtils.
        String selectLanguage = preferences.getString("selectLanguage","");
        return selectLanguage;
    }

    public void saveAlarmDeviceInfo(String alarmDeviceInfo) {
        LogUtil.i(TAG, "saveAlarmDeviceInfo:" + alarmDeviceInfo);
        editor.putString("alarmDeviceInfo", alarmDeviceInfo);
        editor.commit();
    }

    /**
     * 获取告警设备信息
     */
    public String getAlarmDeviceInfo() {
        return preferences.getString("alarmDeviceInfo", "");
    }

    public void saveFcmToken(String token) {
        editor.putString("FCMToken", token);
        editor.commit();
    }

    public String getFcmToken() {
        // Empty string when no FCM token has been saved.
        return preferences.getString("FCMToken", "");
    }
    /**
     * 保存是否有待处理的Fcm推送
     */
    public void setFcmPending(boolean pending) {
        editor.putBoolean("FcmPending", pending);
        editor.commit();
    }
    /**
     * 获取是否有待处理的Fcm推送，并把pending状态清空
     */
    public boolean getFcmPending() {
        // Read-and-clear: after setFcmPending(true), the first call returns true and removes the
        // key, and a second call returns false from the default.
        try {
            boolean pending = preferences.getBoolean("FcmPending", false);
            editor.remove("FcmPending");
            editor.commit();
            return pending;
        } catch (Exception e) {
            // getBoolean throws ClassCastException when the key holds a non-boolean value; that
            // case lands here before remove runs, so the stored value stays and false is returned.
            LogUtil.log(TAG, "getFcmPending error:" + e);
            return false;
        }
    }


}
