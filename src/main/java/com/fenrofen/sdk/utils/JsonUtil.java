/*
 * Turns JSON from the server, wrapped in BaseJSONObject and BaseJSONArray, into the SDK's bean
 * objects such as cameras, users, messages, friends, NVRs, songs and schedules. The list methods
 * loop over an array and hand each element to a mapper for a single object, then collect the
 * results in index order. Almost every field is read with an opt call that has a default, so a
 * missing key gives that default rather than an exception. The string slicing in getTime and
 * getEventList, the nested capability parse in getCameraInfo and the sorted merge of two arrays in
 * getEventList do more than copy fields. All methods are static and share no state apart from the
 * log tag.
 */
package com.fenrofen.sdk.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.fenrofen.sdk.bean.AdvInfo;
import com.fenrofen.sdk.bean.AlarmMessageTime;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudInfo;
import com.fenrofen.sdk.bean.DealFriendResultInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceMessageStatusInfo;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenSharedDevice;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.NvrDeviceStatusInfo;
import com.fenrofen.sdk.bean.ResultInfo;
import com.fenrofen.sdk.bean.RoiDataInfo;
import com.fenrofen.sdk.bean.ShareFriendInfo;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.bean.SystemMessageInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.dormelin.ppsplayer.BaseDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Static holder of the mappers; it has no fields apart from TAG, so calls may come in any order.
 */
public class JsonUtil {
    /**
     * Log tag used only by the merge loop in getEventList.
     */
    private static final String TAG = "JsonUtil";

    /**
     * Maps a login or user record; a null argument returns null instead of an empty UserInfo, so
     * callers must check for null.
     */
    public static UserInfo getUserInfo(BaseJSONObject baseJSONObject) {
        UserInfo userInfo = new UserInfo();
        if (baseJSONObject != null) {
            userInfo.setUserID(baseJSONObject.optLong("userID", 0L));
            userInfo.setNickName(baseJSONObject.optString("nickName", ""));
            userInfo.setImageUrl(baseJSONObject.optString("imageUrl", ""));
            userInfo.setUserToken(baseJSONObject.optString("userToken", ""));
            userInfo.setUserAccount(baseJSONObject.optString("userAccount", ""));
            userInfo.setJpushAlias(baseJSONObject.optString("jpushAlias", ""));
            // Sound flag is kept as text, defaulting to the string "0", not to a number.
            userInfo.setSoundFlag(baseJSONObject.optString("soundFlag", "0"));
            userInfo.setClientID(baseJSONObject.optString("clientID", ""));
            // Login time comes from the short key "t" and stays a string, defaulting to "0".
            userInfo.setLoginTime(baseJSONObject.optString("t", "0"));
            userInfo.setCountryCode(baseJSONObject.optString("countryCode",""));
            userInfo.setPhoneCode(baseJSONObject.optString("phoneCode",""));
        } else {
            return null;
        }

        return userInfo;
    }

    /**
     * Needs a non-null object, because it calls opt methods on it with no null check, unlike
     * getUserInfo.
     */
    public static CameraInfo getCameraInfo(BaseJSONObject baseJSONObject) {
        CameraInfo cameraInfo = new CameraInfo();

        cameraInfo.setBellVoiceURL(baseJSONObject.optString("bellVoice", ""));
        cameraInfo.setDeviceUUID(baseJSONObject.optString("deviceUUID", ""));
        cameraInfo.setAddStatus(baseJSONObject.optInt("addStatus", 0));
        cameraInfo.setNvrPort(baseJSONObject.optInt("nvrPort", -1));
        cameraInfo.setDeviceP2P(baseJSONObject.optString("deviceP2P", ""));
        // Factory code is chosen by the deviceP2P text: exactly "ppcs" gives 9, and any other
        // value, including a missing key read as "", gives 3.
        if (cameraInfo.getDeviceP2P().equals("ppcs")) {
            cameraInfo.setFactory(9);
        } else {
            cameraInfo.setFactory(3);
        }
        cameraInfo.setFirmID(baseJSONObject.optString("firmID", ""));

        cameraInfo.setNvrID(baseJSONObject.optInt("nvrID", 0));
        cameraInfo.setNvrKey(baseJSONObject.optString("nvrKey", ""));
        cameraInfo.setNvrUUID(baseJSONObject.optString("nvrUUID", ""));
        cameraInfo.setTrialCloud(baseJSONObject.optInt("trialCloud", 0));
        cameraInfo.setTimeZone(baseJSONObject.optString("timeZone", ""));
        cameraInfo.setDeviceName(baseJSONObject.optString("deviceName", ""));
        cameraInfo.setDeviceIconGray(baseJSONObject.optString("deviceTypeNameGray", ""));
        cameraInfo.setDeviceIcon(baseJSONObject.optString("deviceTypeName", ""));
        cameraInfo.setDeviceID(baseJSONObject.optString("deviceID", ""));
        cameraInfo.setHostKey(baseJSONObject.optString("hostKey", ""));
        cameraInfo.setBindingTy(baseJSONObject.optString("isBindingTY", "N"));
        cameraInfo.setUserAccount(baseJSONObject.optString("userAccount", ""));
        // A missing userID defaults to 1 here, whereas the other mappers default it to 0.
        cameraInfo.setUserID(baseJSONObject.optLong("userID", 1));
        cameraInfo.setSnNum(baseJSONObject.optString("snNum", ""));
        cameraInfo.setTp(baseJSONObject.optString("tp", ""));
        cameraInfo.setAsFriend(baseJSONObject.optBoolean("asFriend", false));
        cameraInfo.setHasAlertMsg(baseJSONObject.optBoolean("hasAlertMsg", false));
        cameraInfo.setUpdateVersion(baseJSONObject.optBoolean("updateVersion", false));
        cameraInfo.setNvrNum(baseJSONObject.optString("nvrNum", ""));
        cameraInfo.setInitstring(baseJSONObject.optString("p2pInit", ""));
        // Protocol version is fixed at 2 for every camera and is not read from the JSON, unlike
        // getDeviceInfo, which reads "protocolVersion" with default 1.
        cameraInfo.setProtocolVersion(2);
        cameraInfo.setSleep(baseJSONObject.optString("sleep", "off"));
        cameraInfo.setClosePush(baseJSONObject.optInt("closePush", 0));
        cameraInfo.setDevTypeID(baseJSONObject.optInt("devTypeID", 2));
        int state = baseJSONObject.optInt("devStatus", 0);
        cameraInfo.setUpdatePersion(baseJSONObject.optString("updatePersion", "N"));

        // Any non-zero devStatus counts as online: 0 gives false, while 1 or 2 give true.
        cameraInfo.setState(state != 0);

        // "capability" holds JSON text whose "caps" member is parsed a second time to get the
        // capability ints; each one left unset or missing stays -1.
        if (baseJSONObject.has("capability")) {
            String cap = baseJSONObject.optString("capability");
            try {
                // Two parses: the outer text, then the "caps" value pulled out as a string; a
                // JSONException from either drops to the fallback below.
                BaseJSONObject capability = new BaseJSONObject(cap);
                String caps = capability.optString("caps");
                capability = new BaseJSONObject(caps);
                cameraInfo.setVtk(capability.optInt("vtk", -1));
                cameraInfo.setFcr(capability.optInt("fcr", -1));
                cameraInfo.setDcb(capability.optInt("dcb", -1));
                cameraInfo.setPtz(capability.optInt("ptz", -1));
                cameraInfo.setPir(capability.optInt("pir", -1));
                cameraInfo.setTmpr(capability.optInt("tmpr", -1));
                cameraInfo.setMd(capability.optInt("md", -1));
                cameraInfo.setHmd(capability.optInt("hmd", -1));
                cameraInfo.setCst(capability.optInt("cst", -1));
                cameraInfo.setNst(capability.optInt("nst", -1));
                cameraInfo.setEvs(capability.optInt("evs", -1));
                cameraInfo.setVst(capability.optInt("vst", -1));
                cameraInfo.setBtl(capability.optInt("btl", -1));
                cameraInfo.setCse(capability.optInt("cse", -1));
                cameraInfo.setDnm(capability.optInt("dnm", -1));
            } catch (JSONException e) {
                // Setters run only after both parses succeed, so when this catch is reached no
                // capability field has been set yet.
                e.printStackTrace();
                // "caps" may arrive as a quoted string; unquote it and parse again
                if (cap.contains("caps")) {
                    // Example: {"caps":"{"vtk":1}"} becomes {"caps":{"vtk":1}"} after the first
                    // replace and {"caps":{"vtk":1}} after the second, which now parses.
                    cap = cap.replace("\"caps\":\"", "\"caps\":");
                    // Replaces every occurrence of a quote followed by a closing brace, not only
                    // the last one.
                    cap = cap.replace("\"}", "}");
                    try {
                        BaseJSONObject capability = new BaseJSONObject(cap);
                        cap = capability.optString("caps");
                        capability = new BaseJSONObject(cap);
                        cameraInfo.setVtk(capability.optInt("vtk", -1));
                        cameraInfo.setFcr(capability.optInt("fcr", -1));
                        cameraInfo.setDcb(capability.optInt("dcb", -1));
                        cameraInfo.setPtz(capability.optInt("ptz", -1));
                        cameraInfo.setPir(capability.optInt("pir", -1));
                        cameraInfo.setTmpr(capability.optInt("tmpr", -1));
                        cameraInfo.setMd(capability.optInt("md", -1));
                        cameraInfo.setHmd(capability.optInt("hmd", -1));
                        cameraInfo.setNst(capability.optInt("nst", -1));
                        cameraInfo.setEvs(capability.optInt("evs", -1));
                        cameraInfo.setCst(capability.optInt("cst", -1));
                        cameraInfo.setVst(capability.optInt("vst", -1));
                        cameraInfo.setBtl(capability.optInt("btl", -1));
                        cameraInfo.setCse(capability.optInt("cse", -1));
                        cameraInfo.setDnm(capability.optInt("dnm", -1));
                    } catch (JSONException e1) {
                        // If the repaired text still fails, the capability fields stay at their
                        // defaults and the camera is returned anyway.
                        e1.printStackTrace();
                    }
                }
            }
        }
        return cameraInfo;
    }

    /**
     * Lighter mapping into the player library's BaseDeviceInfo, with only the identity, icon, type
     * and online fields; getDeviceInfos uses it.
     */
    private static BaseDeviceInfo getDeviceInfo(BaseJSONObject baseJSONObject) {
        BaseDeviceInfo deviceInfo = new BaseDeviceInfo();
        deviceInfo.setDeviceUUID(baseJSONObject.optString("deviceUUID", ""));
        deviceInfo.setDeviceName(baseJSONObject.optString("deviceName", ""));
        deviceInfo.setDeviceIconGray(baseJSONObject.optString("deviceTypeNameGray", ""));
        deviceInfo.setDeviceIcon(baseJSONObject.optString("deviceTypeName", ""));
        deviceInfo.setDeviceID(baseJSONObject.optString("deviceID", ""));
        deviceInfo.setHostKey(baseJSONObject.optString("hostKey", ""));
        deviceInfo.setSnNum(baseJSONObject.optString("snNum", ""));
        deviceInfo.setTp(baseJSONObject.optString("tp", ""));
        // Unlike getCameraInfo, protocol version comes from the JSON here, defaulting to 1.
        deviceInfo.setProtocolVersion(baseJSONObject.optInt("protocolVersion", 1));
        deviceInfo.setDevTypeID(baseJSONObject.optInt("devTypeID", 2));
        int state = baseJSONObject.optInt("devStatus", 0);
        // Same rule as the camera mapper: any non-zero devStatus means online.
        deviceInfo.setState(state != 0);
        return deviceInfo;
    }

    @SuppressLint("SimpleDateFormat")
    private static DeviceAlarmMessage getAlarmMessageInfo(BaseJSONObject baseJSONObject, String uuid) {
        // Builds one alarm entry; the device UUID comes from the caller and not from the JSON, so
        // every entry from one array shares it.
        DeviceAlarmMessage alarmMessageInfo = new DeviceAlarmMessage();
        alarmMessageInfo.setDeviceID(baseJSONObject.optLong("deviceID", 0));
        String imgUrls = baseJSONObject.optString("imgUrl", "");
        // The image field is a comma-separated list: "a.jpg,b.jpg" adds two URLs, while the raw
        // joined string is also kept through setImgUrl.
        alarmMessageInfo.addUrl(imgUrls.split(","));
        alarmMessageInfo.setImgUrl(imgUrls);
        alarmMessageInfo.setImageAlertType(baseJSONObject.optInt("imageAlertType", 0));
        alarmMessageInfo.setDeviceUuid(uuid);
        alarmMessageInfo.setMsgTypeID(baseJSONObject.optInt("msgTypeID", 0));
        alarmMessageInfo.setUserID(baseJSONObject.optLong("userID", 0));
        alarmMessageInfo.setUserIDS(baseJSONObject.optLong("userIDS", 0));
        // devLocalTime must have at least 14 characters in the compact form that getTime slices; a
        // shorter or missing value makes getTime throw.
        alarmMessageInfo.setCreateDate(getTime(baseJSONObject.optString("devLocalTime", "")));
        // Read state arrives as an int and is stored as text: 0 or a missing key gives "N", and
        // any other number gives "Y".
        alarmMessageInfo.setIsRead(baseJSONObject.optInt("isRead", 0) == 0 ? "N" : "Y");
        alarmMessageInfo.setMsgID(baseJSONObject.optLong("msgID", 0));
        // Delete flag always starts at 0; the JSON is not consulted.
        alarmMessageInfo.setDelMsgFlag(0);
        alarmMessageInfo.setTumbnailPic(baseJSONObject.optString("tumbnailPic",""));
        alarmMessageInfo.setDecibel(baseJSONObject.optString("decibel",""));

        return alarmMessageInfo;
    }

    /**
     * Reformats a compact timestamp by fixed slices: "yyyyMMddHHmmss" becomes "yyyy-MM-dd
     * HH:mm:ss". Characters after the fourteenth are dropped, fewer than 14 throw
     * StringIndexOutOfBoundsException, and a null argument throws NullPointerException.
     */
    public static String getTime(String str) {
        String date = "";
        date = date + str.substring(0, 4);
        date+="-";
        date = date + str.substring(4, 6);
        date+="-";
        date = date + str.substring(6, 8);
        date+=" ";
        date = date + str.substring(8, 10);
        date+=":";
        date = date + str.substring(10, 12);
        date+=":";
        date = date + str.substring(12, 14);
        return date;
    }

    /**
     * Maps each element in order; any element that fails in getAlarmMessageInfo aborts the whole
     * list with that exception.
     */
    public static ArrayList<DeviceAlarmMessage> getAlarmMessageInfos(BaseJSONArray baseJSONArray, String uuid) {
        ArrayList<DeviceAlarmMessage> alarmMessages = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            alarmMessages.add(getAlarmMessageInfo(baseJSONArray.getJSONObject(i), uuid));
        }
        return alarmMessages;
    }

    /**
     * Friend or system message mapper; dates are epoch milliseconds, so a missing key becomes the
     * epoch itself and not null.
     */
    private static SystemMessageInfo getMessageFriendInfo(BaseJSONObject baseJSONObject) {
        SystemMessageInfo messageFriendInfo = new SystemMessageInfo();
        messageFriendInfo.setCreateDate(new Date(baseJSONObject.optLong("createDate", 0)));
        // Unlike alarm messages, isRead arrives here as a "Y"/"N" string, defaulting to "N".
        messageFriendInfo.setIsRead(baseJSONObject.optString("isRead", "N"));
        messageFriendInfo.setMsgID(baseJSONObject.optLong("msgID", 0));
        messageFriendInfo.setMsgTypeID(baseJSONObject.optInt("msgTypeID", 0));
        messageFriendInfo.setNickName(baseJSONObject.optString("nickName", ""));
        messageFriendInfo.setUpdateDate(new Date(baseJSONObject.optLong("updateDate", 0)));
        messageFriendInfo.setUserAccount(baseJSONObject.optString("userAccount", ""));
        messageFriendInfo.setUserID(baseJSONObject.optLong("userID", 0));
        messageFriendInfo.setUserIDS(baseJSONObject.optLong("userIDS", 0));
        messageFriendInfo.setDeviceID(baseJSONObject.optLong("deviceID", 0));
        messageFriendInfo.setDeviceName(baseJSONObject.optString("deviceName", ""));
        messageFriendInfo.setDeviceUUID(baseJSONObject.optString("deviceUUID", ""));
        messageFriendInfo.setImageUrl(baseJSONObject.optString("imageUrl", ""));
        return messageFriendInfo;
    }

    /**
     * Returns one SystemMessageInfo per element, in array order.
     */
    public static ArrayList<SystemMessageInfo> getMessageFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<SystemMessageInfo> alarmMessages = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            alarmMessages.add(getMessageFriendInfo(baseJSONArray.getJSONObject(i)));
        }
        return alarmMessages;
    }

    /**
     * Reads the same desc, leastTime, deviceID and msgID keys as getResultInfo, but into a
     * DealFriendResultInfo.
     */
    public static DealFriendResultInfo getDealFriendResultInfo(BaseJSONObject baseJSONObject) {
        DealFriendResultInfo dealFriendResultInfo = new DealFriendResultInfo();
        dealFriendResultInfo.setDescription(baseJSONObject.optString("desc", ""));
        dealFriendResultInfo.setLeastTime(baseJSONObject.optLong("leastTime", 0));
        dealFriendResultInfo.setDeviceID(baseJSONObject.optLong("deviceID", 0));
        dealFriendResultInfo.setMsgID(baseJSONObject.optLong("msgID", 0));
        return dealFriendResultInfo;
    }

    /**
     * Per-device message summary; the icon URL is taken from "deviceTypeName", and the delete flag
     * always starts at 0.
     */
    private static DeviceMessageStatusInfo getPPSDeviceMsgInfo(BaseJSONObject baseJSONObject) {
        DeviceMessageStatusInfo messageStatusInfo = new DeviceMessageStatusInfo();
        messageStatusInfo.setDeviceID(baseJSONObject.optLong("deviceID", 0));
        messageStatusInfo.setDeviceName(baseJSONObject.optString("deviceName", ""));
        messageStatusInfo.setDeviceUUID(baseJSONObject.optString("deviceUUID", ""));
        // hasMessgFlag is kept exactly as sent, defaulting to "" and not to a Y/N value.
        messageStatusInfo.setHasMessgFlag(baseJSONObject.optString("hasMessgFlag", ""));
        messageStatusInfo.setSnNum(baseJSONObject.optString("snNum", ""));
        messageStatusInfo.setUrl(baseJSONObject.optString("deviceTypeName", ""));
        messageStatusInfo.setDelMsgFlag(0);
        return messageStatusInfo;
    }

    public static List<DeviceMessageStatusInfo> getPPSDeviceMsgInfos(BaseJSONArray baseJSONArray) {
        List<DeviceMessageStatusInfo> messageInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            messageInfos.add(getPPSDeviceMsgInfo(baseJSONArray.getJSONObject(i)));
        }
        return messageInfos;
    }

    /**
     * The friend ID is read as a string from "userID", and the nickname comes from the
     * "friendMark" key.
     */
    private static FenrofenFriend getFriendInfo(BaseJSONObject baseJSONObject) {
        FenrofenFriend fenrofenFriend = new FenrofenFriend();
        fenrofenFriend.setUserFriendID(baseJSONObject.optString("userID", ""));
        fenrofenFriend.setAccountName(baseJSONObject.optString("accountNum", ""));
        fenrofenFriend.setNickName(baseJSONObject.optString("friendMark", ""));
        fenrofenFriend.setCreateDate(baseJSONObject.optLong("createDate", 0));
        fenrofenFriend.setCancelDate(baseJSONObject.optLong("cancelDate", 0));
        fenrofenFriend.setImageUrl(baseJSONObject.optString("imageUrl", ""));
        fenrofenFriend.setIsDeal(baseJSONObject.optString("isDeal", ""));
        return fenrofenFriend;
    }

    public static List<FenrofenFriend> getFriendsInfos(BaseJSONArray baseJSONArray) {
        List<FenrofenFriend> friends = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            friends.add(getFriendInfo(baseJSONArray.getJSONObject(i)));
        }
        return friends;
    }

    /**
     * One device entry in a friend's share list; deviceID stays a string, defaulting to "0".
     */
    private static FenrofenSharedDevice getFriendDetailInfo(BaseJSONObject baseJSONObject) {
        FenrofenSharedDevice friendDetailInfo = new FenrofenSharedDevice();
        friendDetailInfo.setDeviceID(baseJSONObject.optString("deviceID", "0"));
        friendDetailInfo.setDeviceName(baseJSONObject.optString("deviceName", ""));
        friendDetailInfo.setShared(baseJSONObject.optBoolean("share", false));
        friendDetailInfo.setDeviceUUID(baseJSONObject.optString("deviceUUID", ""));
        friendDetailInfo.setSnNum(baseJSONObject.optString("snNum", ""));

        return friendDetailInfo;
    }

    public static ArrayList<FenrofenSharedDevice> getFriendDetailInfos(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenSharedDevice> friendDetailInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            friendDetailInfos.add(getFriendDetailInfo(baseJSONArray.getJSONObject(i)));
        }
        return friendDetailInfos;
    }


    /**
     * Generic operation result; a missing leastTime or ID becomes 0.
     */
    public static ResultInfo getResultInfo(BaseJSONObject baseJSONObject) {
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setDescription(baseJSONObject.optString("desc", ""));
        resultInfo.setLeastTime(baseJSONObject.optLong("leastTime", 0));
        resultInfo.setDeviceID(baseJSONObject.optLong("deviceID", 0));
        resultInfo.setMsgID(baseJSONObject.optLong("msgID", 0));
        resultInfo.setDeviceID(baseJSONObject.optLong("deviceID", 0));
        return resultInfo;
    }

    public static VersionInfo getVersionInfo(BaseJSONObject baseJSONObject) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setUpgradeFlag(baseJSONObject.optInt("upgradeFlag", 0));
        versionInfo.setVersionContent(baseJSONObject.optString("versionContent", ""));
        // The version number is read from "versionCode" and stored as the version ID.
        versionInfo.setVersionID(baseJSONObject.optInt("versionCode", 0));
        versionInfo.setVersionName(baseJSONObject.optString("versionName", ""));
        versionInfo.setVersionUrl(baseJSONObject.optString("versionUrl", ""));
        return versionInfo;
    }

    /**
     * Returns "baseUrl", or "" when the key is absent.
     */
    private static String getBaseUrl(BaseJSONObject baseJSONObject) {
        return baseJSONObject.optString("baseUrl", "");
    }

    /**
     * Chooses the first key present: "eTime" wins over "leastTime". When neither key is present
     * the result is 300; the 300 inside each branch applies only if the key exists but cannot be
     * read as an int.
     */
    public static int getTimeLeft(BaseJSONObject baseJSONObject) {
        if (baseJSONObject.has("eTime")) {
            return baseJSONObject.optInt("eTime", 300);
        } else if (baseJSONObject.has("leastTime")) {
            return baseJSONObject.optInt("leastTime", 300);
        } else {
            return 300;
        }

    }


    /**
     * Uses getCameraInfo for each element, including its capability fallback.
     */
    public static ArrayList<CameraInfo> getCameraInfos(BaseJSONArray baseJSONArray) {
        ArrayList<CameraInfo> results = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            results.add(getCameraInfo(baseJSONArray.getJSONObject(i)));
        }
        return results;
    }

    /**
     * Maps each element with the lighter getDeviceInfo.
     */
    public static ArrayList<BaseDeviceInfo> getDeviceInfos(BaseJSONArray baseJSONArray) {
        ArrayList<BaseDeviceInfo> results = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            results.add(getDeviceInfo(baseJSONArray.getJSONObject(i)));
        }
        return results;
    }

    /**
     * Each element is turned into text by string concatenation, so a number 42 and a string "42"
     * both give "42".
     */
    public static ArrayList<String> getUUID(BaseJSONArray baseJSONArray) {
        ArrayList<String> results = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            results.add(baseJSONArray.get(i) + "");
        }
        return results;
    }

    /**
     * Builds one day's event timeline from two arrays: "alertDate" entries become PIR events, and
     * "bellDate" entries become visit events merged in by time of day.
     */
    public static ArrayList<AlarmMessageTime> getEventList(BaseJSONObject baseJSONObject) {
        ArrayList<AlarmMessageTime> results = new ArrayList<>();
        BaseJSONArray alertDateArray = baseJSONObject.optBaseJSONArray("alertDate");
        BaseJSONArray bellDatearray = baseJSONObject.optBaseJSONArray("bellDate");
        // Alert entries keep the array's order and are not sorted; the bell merge below assumes
        // they are already in ascending time.
        for (int i = 0; i < alertDateArray.length(); i++) {
            String date = alertDateArray.getString(i);
            AlarmMessageTime alarmMessageTime = new AlarmMessageTime();
            // Only characters 8 to 13 of the compact timestamp are used, giving hour, minute and
            // second, so the date part is ignored. Each entry needs at least 14 digits, or
            // substring throws, and non-digits make valueOf throw.
            alarmMessageTime.StartHour = Integer.valueOf(date.substring(8, 10));
            alarmMessageTime.StartMinute = Integer.valueOf(date.substring(10, 12));
            alarmMessageTime.StartSecond = Integer.valueOf(date.substring(12, 14));
            alarmMessageTime.recordType = AlarmMessageTime.TYPE_PIR;
            results.add(alarmMessageTime);
        }

        // Bells are merged one at a time, so later bells are compared against earlier bells
        // already inserted as well as against alerts.
        for (int i = 0; i < bellDatearray.length(); i++) {
            String date = bellDatearray.getString(i);
            AlarmMessageTime alarmMessageTime = new AlarmMessageTime();
            int newhour = Integer.valueOf(date.substring(8, 10));
            int newmin = Integer.valueOf(date.substring(10, 12));
            int newse = Integer.valueOf(date.substring(12, 14));
            alarmMessageTime.StartHour = Integer.valueOf(date.substring(8, 10));
            alarmMessageTime.StartMinute = Integer.valueOf(date.substring(10, 12));
            alarmMessageTime.StartSecond = Integer.valueOf(date.substring(12, 14));
            alarmMessageTime.recordType = AlarmMessageTime.TYPE_VISIT;
            // A bell entry goes before the first entry whose time of day is later than or equal
            // to its own. If no entry meets that, it goes at the end, and
            // into an empty list it is simply added.
            if (results.size() > 0) {
                for (int j = 0; j < results.size(); j++) {
                    int hour = results.get(j).StartHour;
                    int min = results.get(j).StartMinute;
                    int sec = results.get(j).StartSecond;
                    // Times are compared as seconds since midnight. Example: alerts at 08:00:00
                    // (28800) and 09:00:00 (32400), bell at 08:30:00 (30600). At j=0, 30600 >
                    // 28800 and j is not the last index. At j=1, 30600 <= 32400, so the bell is
                    // inserted at index 1. On a tie the bell goes before the alert.
                    if (newhour * 3600 + newmin * 60 + newse <= hour * 3600 + min * 60 + sec) {
                        results.add(j, alarmMessageTime);
                        Log.i(TAG, "跳出循环");
                        break;
                    } else if (j == results.size() - 1) {
                        results.add(alarmMessageTime);
                        Log.i(TAG, "跳出循环");
                        break;
                    }
                }
            } else {
                results.add(alarmMessageTime);
            }
        }

        return results;
    }

    /**
     * Maps share-list entries from the device side through getNvrFriendInfo.
     */
    public static ArrayList<ShareFriendInfo> getNvrFriendInfos(BaseJSONArray jsonArray) {
        ArrayList<ShareFriendInfo> friendInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ShareFriendInfo nvrFriendInfo = getNvrFriendInfo(jsonArray.getJSONObject(i));
            /**
             * 移除用户ID为空的用户数据
             */
            if (nvrFriendInfo.getUserId() != null && !nvrFriendInfo.getUserId().isEmpty()) {
                friendInfos.add(nvrFriendInfo);
            }
        }

        return friendInfos;
    }

    /**
     * Share state is the "isDeal" text: only an exact "Y" is true, so "N", "y" or a missing key
     * give false.
     */
    private static ShareFriendInfo getNvrFriendInfo(BaseJSONObject object) {
        ShareFriendInfo shareFriendInfo = new ShareFriendInfo();
        shareFriendInfo.setUserAccount(object.optString("accountNum", ""));
        shareFriendInfo.setNickName(object.optString("friendMark", ""));
        shareFriendInfo.setImageUrl(object.optString("imageUrl", ""));
        shareFriendInfo.setShare(object.optString("isDeal", "N").equals("Y"));
        shareFriendInfo.setUserId(object.optString("userID", ""));

        return shareFriendInfo;
    }

    /**
     * Maps each NVR record in array order through getNvrInfo.
     */
    public static ArrayList<NVRInfo> getNvrLists(BaseJSONArray jsonArray) {
        ArrayList<NVRInfo> nvrInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            nvrInfos.add(getNvrInfo(jsonArray.getJSONObject(i)));
        }

        return nvrInfos;
    }

    /**
     * NVR keys are moved into the general device fields: nvrID becomes the device ID, nvrKey the
     * host key, nvrNum the serial and nvrUUID the UUID.
     */
    private static NVRInfo getNvrInfo(BaseJSONObject object) {
        NVRInfo nvrInfo = new NVRInfo();
        nvrInfo.setNvrFlag(object.optInt("nvrFlag", 0));
        nvrInfo.setDeviceID(object.optString("nvrID", ""));
        nvrInfo.setHostKey(object.optString("nvrKey", ""));
        nvrInfo.setDeviceName(object.optString("nvrName", ""));
        nvrInfo.setSnNum(object.optString("nvrNum", ""));
        nvrInfo.setDeviceUUID(object.optString("nvrUUID", ""));
        nvrInfo.setNvrVersionID(object.optString("nvrVersionID", ""));
        // userID is read as an int here, where most other mappers read it as a long.
        nvrInfo.setUserID(object.optInt("userID", 0));
        nvrInfo.setTp(object.optString("tp", ""));
        nvrInfo.setAddStatus(object.optInt("addStatus", 0));
        nvrInfo.setUserAccount(object.optString("userAccount", ""));
        nvrInfo.setNvrTypeName(object.optString("nvrTypeName", ""));
        nvrInfo.setNvrTypeNameGray(object.optString("nvrTypeNameGray", ""));
        nvrInfo.setUpdateVersion(object.optBoolean("updateVersion", false));
        // Device type comes from "nvrTypeID", defaulting to 1, where cameras default to 2.
        nvrInfo.setDevTypeID(object.optInt("nvrTypeID", 1));

        return nvrInfo;
    }

    /**
     * Each element gives one ad with its image URL and the URL to open.
     */
    public static ArrayList<AdvInfo> getAdvInfos(BaseJSONArray jsonArray) {
        ArrayList<AdvInfo> results = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            results.add(getAdvInfo(jsonArray.getJSONObject(i)));
        }

        return results;
    }

    private static AdvInfo getAdvInfo(BaseJSONObject object) {
        AdvInfo advInfo = new AdvInfo();
        advInfo.setImgUrl(object.optString("imgUrl", ""));
        advInfo.setOpenUrl(object.optString("openUrl", ""));
        return advInfo;
    }

    /**
     * Status rows for cameras under an NVR, in array order.
     */
    public static ArrayList<NvrDeviceStatusInfo> getNvrCameraInfos(BaseJSONArray jsonArray) {
        ArrayList<NvrDeviceStatusInfo> deviceInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            deviceInfos.add(getNvrCameraInfo(jsonArray.getJSONObject(i)));
        }

        return deviceInfos;
    }

    private static NvrDeviceStatusInfo getNvrCameraInfo(BaseJSONObject object) {
        NvrDeviceStatusInfo deviceStatusInfo = new NvrDeviceStatusInfo();
        deviceStatusInfo.setDeviceID(object.optString("deviceID", ""));
        deviceStatusInfo.setDeviceName(object.optString("deviceName", ""));
        deviceStatusInfo.setUserAccount(object.optString("userAccount", ""));
        deviceStatusInfo.setSnNum(object.optString("snNum", ""));
        deviceStatusInfo.setDeviceIconGray(object.optString("deviceTypeNameGray", ""));
        deviceStatusInfo.setDeviceIcon(object.optString("deviceTypeName", ""));
        // nvrStatus defaults to 0 when missing.
        deviceStatusInfo.setNvrStatus(object.optInt("nvrStatus", 0));

        return deviceStatusInfo;
    }

    /**
     * Elements for which getJSONObject returns null are skipped, so the result can be shorter than
     * the array.
     */
    public static ArrayList<FenrofenMusic> getSongList(BaseJSONArray jsonArray) {
        ArrayList<FenrofenMusic> results = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.getJSONObject(i) != null) {
                results.add(getSongInfo(jsonArray.getJSONObject(i)));
            }
        }

        return results;
    }

    private static FenrofenMusic getSongInfo(BaseJSONObject object) {
        FenrofenMusic fenrofenMusic = new FenrofenMusic();
        fenrofenMusic.setMusicID(object.optString("musicID", ""));
        // Download progress defaults to -1 when the key is absent.
        fenrofenMusic.setDownload_percent(object.optInt("download_percent", -1));
        fenrofenMusic.setIs_playing(object.optBoolean("is_playing", false));
        fenrofenMusic.setMusicName(object.optString("musicName", ""));
        fenrofenMusic.setMusicFormat(object.optString("musicFormat", ""));
        fenrofenMusic.setMusicUrl(object.optString("musicUrl", ""));

        return fenrofenMusic;
    }

    /**
     * Returns "expire", or 18000 when absent.
     */
    public static int getTimeExpire(BaseJSONObject object) {
        return object.optInt("expire", 18000);
    }

    /**
     * A null argument returns null. When "data" is missing, the id and type are still set,
     * defaulting to 0 and "rectangle", and the four geometry fields are left at the bean's own
     * values.
     */
    private static RoiDataInfo getRoiDataInfo(BaseJSONObject baseJSONObject) {
        if (baseJSONObject != null) {
            RoiDataInfo roiDataInfo = new RoiDataInfo();
            roiDataInfo.setId(baseJSONObject.optInt("id", 0));
            roiDataInfo.setType(baseJSONObject.optString("type", "rectangle"));
            BaseJSONObject baseJSONData = baseJSONObject.optBaseJSONObject("data");
            if (baseJSONData != null) {
                // Uses optDouble with no explicit default, so a missing coordinate gets whatever
                // default BaseJSONObject applies.
                roiDataInfo.setLeft(baseJSONData.optDouble("left"));
                roiDataInfo.setTop(baseJSONData.optDouble("top"));
                roiDataInfo.setWidth(baseJSONData.optDouble("width"));
                roiDataInfo.setHeight(baseJSONData.optDouble("height"));
            }
            return roiDataInfo;
        }
        return null;
    }

    /**
     * Cloud plan summary; every count and status defaults to 0, and dueDate is read as a long.
     */
    public static CloudInfo getCloudInfo(BaseJSONObject jsonObject) {
        CloudInfo cloudInfo = new CloudInfo();
        cloudInfo.setThirtyY(jsonObject.optInt("thirtyY", 0));
        cloudInfo.setSevenY(jsonObject.optInt("sevenY", 0));
        cloudInfo.setSevenM(jsonObject.optInt("sevenM", 0));
        cloudInfo.setThirtyM(jsonObject.optInt("thirtyM", 0));
        cloudInfo.setDueDate(jsonObject.optLong("dueDate", 0));
        cloudInfo.setTrialCloud(jsonObject.optInt("trialCloud", 0));
        cloudInfo.setCloudStatus(jsonObject.optInt("cloudStatus", 0));

        return cloudInfo;
    }

    /**
     * Same filtering as getNvrFriendInfos, but entries come from getShareFriendInfo with its
     * different keys.
     */
    public static ArrayList<ShareFriendInfo> getShareFriendInfos(BaseJSONArray jsonArray) {
        ArrayList<ShareFriendInfo> friendInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            /**
             * 移除用户ID为空的用户数据
             */
            ShareFriendInfo shareFriendInfo = getShareFriendInfo(jsonArray.getJSONObject(i));
            if (shareFriendInfo.getUserId() != null && !shareFriendInfo.getUserId().isEmpty()) {
                friendInfos.add(shareFriendInfo);
            }
        }

        return friendInfos;
    }

    /**
     * Unlike getNvrFriendInfo, the ID comes from "userIDS", and share is a JSON boolean, not
     * "Y"/"N" text.
     */
    private static ShareFriendInfo getShareFriendInfo(BaseJSONObject object) {
        ShareFriendInfo shareFriendInfo = new ShareFriendInfo();
        shareFriendInfo.setNickName(object.optString("nickName", ""));
        shareFriendInfo.setImageUrl(object.optString("imageUrl", ""));
        shareFriendInfo.setUserId(object.optString("userIDS", ""));
        shareFriendInfo.setShare(object.optBoolean("share", false));
        shareFriendInfo.setUserAccount(object.optString("userAccount", ""));

        return shareFriendInfo;
    }

    /**
     * Copies the broker connection settings as strings; no key has an explicit default, so ports
     * and keepalive stay text for the caller to convert.
     */
    public static MqttInfo getMqttInfo(BaseJSONObject jsonObject) {
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setTlsport(jsonObject.optString("tlsport"));
        mqttInfo.setHostname(jsonObject.optString("hostname"));
        mqttInfo.setPort(jsonObject.optString("port"));
        mqttInfo.setCacert(jsonObject.optString("cacert"));
        mqttInfo.setUsername(jsonObject.optString("username"));
        mqttInfo.setClientid(jsonObject.optString("clientid"));
        mqttInfo.setKeepalive(jsonObject.optString("keepalive"));
        mqttInfo.setProtocol(jsonObject.optString("protocol"));
        mqttInfo.setSubTopic(jsonObject.optString("subTopic"));
        mqttInfo.setPubTopic(jsonObject.optString("pubTopic"));
        mqttInfo.setPassword(jsonObject.optString("password"));
        return mqttInfo;
    }

    /**
     * Each element becomes one schedule with an enable flag, start and stop times as raw strings,
     * and a sorted list of repeat values.
     */
    public static ArrayList<SleepTimeInfo> getHomeTimeInfos(BaseJSONArray jsonArray) {
        ArrayList<SleepTimeInfo> sleepTimeInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseJSONObject jsonObject = jsonArray.getJSONObject(i);
            SleepTimeInfo sleepTimeInfo = new SleepTimeInfo();
            sleepTimeInfo.setEnable(jsonObject.optBoolean("enable", false));
            sleepTimeInfo.setStartTime(jsonObject.optString("start_time", ""));
            sleepTimeInfo.setEndTime(jsonObject.optString("stop_time", ""));
            // "repeat" is passed straight to getRepeat, which calls length() on it, so each
            // element must carry that array.
            sleepTimeInfo.setRepeat(getRepeat(jsonObject.optBaseJSONArray("repeat")));
            sleepTimeInfos.add(sleepTimeInfo);
        }
        return sleepTimeInfos;
    }

    /**
     * Parses each element through its text form, so 3 and "3" both give 3 and non-integers throw
     * NumberFormatException. Values are sorted ascending, for example [5,1,3] becomes [1,3,5], and
     * duplicates are kept.
     */
    private static ArrayList<Integer> getRepeat(BaseJSONArray jsonArray) {
        ArrayList<Integer> repeats = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            repeats.add(Integer.valueOf(jsonArray.get(i) + ""));
        }
        Collections.sort(repeats, new IntegerComparator());
        return repeats;
    }

    /**
     * Orders Integers ascending for getRepeat's sort.
     */
    public static class IntegerComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer o1, Integer o2) {
            // Subtraction gives the right sign only while the difference fits in an int; for
            // example, values of opposite sign near the int limits would overflow and reverse the
            // order.
            return o1 - o2;
        }
    }
}
