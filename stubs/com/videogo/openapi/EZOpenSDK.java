// Plain stand-in for the Ezviz Open SDK (EZOpenSDK): the SDK and its cloud are not served. Each call
// answers from the account EzvizCloud holds in memory and changes it as the cloud would.
package com.videogo.openapi;

import android.app.Application;
import android.content.Intent;

import com.ezviz.stream.LogUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EZOpenSDK {

    private static final String TAG = "EZOpenSDK";
    /** Sent to the app when the account has signed in through the login page. */
    public static final String OAUTH_SUCCESS_ACTION = "com.videogo.action.OAUTH_SUCCESS_ACTION";

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static volatile Application application;

    private volatile String accessToken;

    public static void showSDKLog(boolean show) {
        // The stand-in always logs through com.ezviz.stream.LogUtil.
    }

    public static void initLib(Application app, String appKey) {
        LogUtil.i(TAG, "initLib " + appKey);
        application = app;
    }

    public static void finiLib() {
        application = null;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZAccessToken getEZAccessToken() {
        return new EZAccessToken(accessToken);
    }

    /**
     * The login page is a sign-in service and is not rebuilt: the account the cloud holds signs in
     * at once, its token becomes the SDK's and the app gets OAUTH_SUCCESS_ACTION. With no account
     * held, nobody signs in.
     */
    public void openLoginPage() {
        String token = EzvizCloud.accessToken();
        Application app = application;
        if (token != null && app != null) {
            accessToken = token;
            app.sendBroadcast(new Intent(OAUTH_SUCCESS_ACTION).setPackage(app.getPackageName()));
        }
    }

    public EZUserInfo getUserInfo() throws BaseException {
        synchronized (EzvizCloud.class) {
            return new EZUserInfo(EzvizCloud.copy(EzvizCloud.account(accessToken).optJSONObject("user")));
        }
    }

    /**
     * One page of the account's devices; pageIndex counts from 0.
     */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        synchronized (EzvizCloud.class) {
            JSONArray devices = EzvizCloud.list(accessToken, "devices");
            List<EZDeviceInfo> page = new ArrayList<>();
            for (int i = pageIndex * pageSize; i < devices.length() && page.size() < pageSize; i++) {
                page.add(new EZDeviceInfo(EzvizCloud.copy(devices.optJSONObject(i))));
            }
            return page;
        }
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        synchronized (EzvizCloud.class) {
            return new EZDeviceInfo(EzvizCloud.copy(EzvizCloud.device(accessToken, deviceSerial)));
        }
    }

    public EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
        synchronized (EzvizCloud.class) {
            JSONObject device = EzvizCloud.device(accessToken, deviceSerial);
            String current = device.optString("deviceVersion", null);
            return new EZDeviceVersion(current, device.optString("newestVersion", current));
        }
    }

    /**
     * One page (pageIndex from 0) of the device's alarms that started between startTime and
     * endTime, newest first.
     */
    public List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageIndex, int pageSize,
                                          Calendar startTime, Calendar endTime) throws BaseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        synchronized (EzvizCloud.class) {
            EzvizCloud.device(accessToken, deviceSerial);
            JSONArray alarms = EzvizCloud.list(accessToken, "alarms");
            List<EZAlarmInfo> found = new ArrayList<>();
            List<Date> times = new ArrayList<>();
            for (int i = 0; i < alarms.length(); i++) {
                JSONObject alarm = alarms.optJSONObject(i);
                Date time;
                try {
                    time = format.parse(alarm.optString("alarmStartTime"));
                } catch (ParseException e) {
                    continue;
                }
                if (alarm.optString("deviceSerial").equals(deviceSerial)
                        && !time.before(startTime.getTime()) && !time.after(endTime.getTime())) {
                    int at = 0;
                    while (at < times.size() && !times.get(at).before(time)) {
                        at++;
                    }
                    times.add(at, time);
                    found.add(at, new EZAlarmInfo(EzvizCloud.copy(alarm)));
                }
            }
            int from = Math.min(pageIndex * pageSize, found.size());
            return new ArrayList<>(found.subList(from, Math.min(from + pageSize, found.size())));
        }
    }

    /**
     * Deletes the alarms; true when each of them was there.
     */
    public boolean deleteAlarm(List<String> alarmIds) throws BaseException {
        synchronized (EzvizCloud.class) {
            JSONArray alarms = EzvizCloud.list(accessToken, "alarms");
            int found = 0;
            for (int i = alarms.length() - 1; i >= 0; i--) {
                if (alarmIds.contains(alarms.optJSONObject(i).optString("alarmId"))) {
                    alarms.remove(i);
                    found++;
                }
            }
            return found == alarmIds.size();
        }
    }

    /**
     * Marks the alarms; true when each of them was there.
     */
    public boolean setAlarmStatus(List<String> alarmIds, EZConstants.EZAlarmStatus status) throws BaseException {
        synchronized (EzvizCloud.class) {
            JSONArray alarms = EzvizCloud.list(accessToken, "alarms");
            int found = 0;
            for (int i = 0; i < alarms.length(); i++) {
                if (alarmIds.contains(alarms.optJSONObject(i).optString("alarmId"))) {
                    put(alarms.optJSONObject(i), "isRead", status.isRead);
                    found++;
                }
            }
            return found == alarmIds.size();
        }
    }

    /**
     * The cloud storage page is a billing service and is not rebuilt: only the device is checked.
     */
    public void openCloudPage(String deviceSerial, int cameraNo) throws BaseException {
        synchronized (EzvizCloud.class) {
            EzvizCloud.device(accessToken, deviceSerial);
        }
        LogUtil.i(TAG, "openCloudPage " + deviceSerial + " " + cameraNo);
    }

    public boolean setDefence(String deviceSerial, EZConstants.EZDefenceStatus status) throws BaseException {
        synchronized (EzvizCloud.class) {
            put(EzvizCloud.onlineDevice(accessToken, deviceSerial), "defence", status.defence);
            return true;
        }
    }

    /**
     * Turns the video encryption on or off; the device's verify code must be given.
     */
    public boolean setDeviceEncryptStatus(String deviceSerial, String verifyCode, boolean encrypt) throws BaseException {
        synchronized (EzvizCloud.class) {
            JSONObject device = EzvizCloud.onlineDevice(accessToken, deviceSerial);
            if (!device.optString("verifyCode").equals(verifyCode)) {
                throw new BaseException("verify code wrong", EzvizCloud.VERIFY_CODE_WRONG);
            }
            put(device, "isEncrypt", encrypt ? 1 : 0);
            return true;
        }
    }

    /**
     * Decrypts a picture of an encrypted device; null when the verify code doesn't open it.
     */
    public byte[] decryptData(byte[] data, String verifyCode) {
        return EzvizCloud.decrypt(data, verifyCode);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        synchronized (EzvizCloud.class) {
            put(camera(EzvizCloud.onlineDevice(accessToken, deviceSerial), cameraNo), "videoLevel", videoLevel);
        }
    }

    /**
     * Moves the camera; the cloud hands the command to a device it can reach.
     */
    public void controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                           EZConstants.EZPTZAction action, int speed) throws BaseException {
        synchronized (EzvizCloud.class) {
            camera(EzvizCloud.onlineDevice(accessToken, deviceSerial), cameraNo);
        }
        LogUtil.i(TAG, "controlPTZ " + deviceSerial + " " + command + " " + action + " " + speed);
    }

    /** The player's view of the account: the error a stream of that camera meets, from here. */
    int streamError(String deviceSerial, int cameraNo) {
        synchronized (EzvizCloud.class) {
            try {
                camera(EzvizCloud.device(accessToken, deviceSerial), cameraNo);
            } catch (BaseException e) {
                return e.getErrorCode();
            }
        }
        // No device streams to this machine.
        return EzvizCloud.DEVICE_OFFLINE;
    }

    private static JSONObject camera(JSONObject device, int cameraNo) throws BaseException {
        JSONArray cameras = device.optJSONArray("cameras");
        for (int i = 0; cameras != null && i < cameras.length(); i++) {
            if (cameras.optJSONObject(i).optInt("cameraNo") == cameraNo) {
                return cameras.optJSONObject(i);
            }
        }
        throw new BaseException("camera not exist", EzvizCloud.DEVICE_NOT_EXIST);
    }

    private static void put(JSONObject data, String name, int value) {
        try {
            data.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
