/*
 * Converts EZVIZ SDK beans (alarm records, a single device's details, device lists, and the
 * logged-in user) into React Native bridge maps and arrays that can be handed to JavaScript. Every
 * method is static and builds fresh WritableMap or WritableArray objects, so no state is shared
 * between calls. The string constants below are the only keys written, so they define the shape
 * the JavaScript side reads.
 */
package WelsaVio;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZUserInfo;

import java.util.List;

public class EzCover {


    /**
     * These values are the exact keys the JavaScript side sees, including their mixed spellings
     * such as "alarm_start_Date". Renaming a value breaks any consumer reading the old key.
     * CAMERANO and DEVICE_SERIAL are written by both the alarm and the device converters.
     */
    private static final String ALARM_ID = "alarm_id";
    private static final String ALARM_NAME = "alarm_name";
    private static final String ALARM_PIC_URL = "alarm_pic_url";
    private static final String ALARM_START_DATE = "alarm_start_Date";
    private static final String ALARM_START_TIME = "alarm_start_time";
    private static final String ALARM_TYPE = "alarm_type";
    private static final String ALARM_IS_READ = "alarm_is_read";
    private static final String CAMERANO = "camera_no";
    private static final String DEVICE_SERIAL = "deviceSerial";
    private static final String DEVICE_ISENCRYPT = "deviceIsEncrypt";
    private static final String PRE_TIME = "alarm_preTime";
    private static final String DELAY_TIME = "alarm_delayTime";
    private static final String CAMERASERIAL = "camera_serial";
    private static final String DEVICE_VERSION = "deviceVersion";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String DEVICE_NAME = "deviceName";
    private static final String DEVICE_STATUS = "deviceStatus";
    private static final String DEVICE_SUPPORT_PTZ = "device_support_ptz";
    private static final String DEVICE_SUPPORT_ZOOM = "device_support_zoom";
    private static final String DEVICE_SUPPORT_TALK = "device_support_talk";
    private static final String DEVICE_DEFENCE = "defence";
    private static final String ISSUPPORTTALK = "isSupportTalk";
    private static final String ISSUPPORTPTZ = "isSupportPTZ";
    private static final String ISSUPPORTZOOM = "isSupportZoom";
    private static final String ISENCRYPT = "isEncrypt";
    private static final String ISONLINE = "isOnline";
    private static final String CURRENT_DEVICE_VERSION = "currentVersion";
    private static final String NEWEST_DEVICE_VERSION = "latestVersion";
    private static final String CAMERA_VIDEO_LEVAL = "camera_video_level";
    private static final String ISSUPPORTAUDIOOFF = "isSupportAudioOff";
    private static final String USER_NAME = "username";
    private static final String NICK_NAME = "nickname";
    private static final String AVATARURL = "avatarUrl";
    private static final String AREADOMAIN = "areaDomain";


    /**
     * 报警信息列表转换
     */
    public static WritableArray getEzvizAlarmList(List<EZAlarmInfo> list) {
        // Produces one map per alarm, pushed in the same order as the input list. The list must be
        // non-null because size() is called on it directly.
        WritableArray arrary = Arguments.createArray();
        String[] temp;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            EZAlarmInfo data = list.get(i);
            WritableMap obj = Arguments.createMap();
            obj.putString(ALARM_ID, data.getAlarmId());
            obj.putString(ALARM_NAME, data.getAlarmName());
            obj.putString(ALARM_PIC_URL, data.getAlarmPicUrl());
            // Splits the SDK start time on a single space. The first token is stored as the date
            // and the second as the time, so the string must contain at least one space.
            temp = data.getAlarmStartTime().split(" ");
            obj.putString(ALARM_START_DATE, temp[0]);
            obj.putString(ALARM_START_TIME, temp[1]);
            // Type, read flag, camera number, encryption flag and the pre and delay times are
            // passed through as the raw SDK integers, without translation.
            obj.putInt(ALARM_TYPE, data.getAlarmType());
            obj.putInt(ALARM_IS_READ, data.getIsRead());
            obj.putInt(CAMERANO, data.getCameraNo());
            obj.putString(DEVICE_SERIAL, data.getDeviceSerial());
            obj.putInt(DEVICE_ISENCRYPT, data.getIsEncrypt());
            obj.putInt(PRE_TIME, data.getPreTime());
            obj.putInt(DELAY_TIME, data.getDelayTime());
            arrary.pushMap(obj);
        }
        return arrary;
    }

    /**
     * 设备数据
     */
    public static WritableMap getDeviceInfo(String deviceSerial, EZDeviceInfo ezDeviceInfo, String currentVersion, String latestVersion) {
        // Builds one flat map for a single device. The version strings come from the caller rather
        // than from ezDeviceInfo.
        WritableMap obj = Arguments.createMap();

        // Talk is reported as supported for any talkback capability other than
        // EZTalkbackNoSupport.
        boolean isSupportTalk = (ezDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport);
        boolean isSupportPTZ = ezDeviceInfo.isSupportPTZ();
        boolean isSupportZoom = ezDeviceInfo.isSupportZoom();
        boolean isSupportAudioOff = ezDeviceInfo.isSupportAudioOnOff();
        // Encryption and online state become true only when the SDK integer equals 1. Any other
        // value, for example 0 or 2, yields false.
        boolean isEncrypt = (1 == ezDeviceInfo.getIsEncrypt());
        boolean isOnline = (1 == ezDeviceInfo.getStatus());

        obj.putInt(DEVICE_DEFENCE, ezDeviceInfo.getDefence());
        obj.putBoolean(ISSUPPORTTALK, isSupportTalk);
        obj.putBoolean(ISSUPPORTPTZ, isSupportPTZ);
        obj.putBoolean(ISSUPPORTZOOM, isSupportZoom);
        obj.putBoolean(ISSUPPORTAUDIOOFF, isSupportAudioOff);
        obj.putBoolean(ISENCRYPT, isEncrypt);
        obj.putBoolean(ISONLINE, isOnline);
        obj.putString(CURRENT_DEVICE_VERSION, currentVersion);
        obj.putString(NEWEST_DEVICE_VERSION, latestVersion);

        // Camera fields come only from the first camera. When the list is null or empty,
        // camera_video_level and camera_no are left out of the map entirely, so consumers must
        // handle those keys being absent.
        List<EZCameraInfo> cameraInfos = ezDeviceInfo.getCameraInfoList();
        if (cameraInfos != null && cameraInfos.size() > 0) {
            // Unwraps the video-level enum to its integer form via getVideoLevel().
            obj.putInt(CAMERA_VIDEO_LEVAL, cameraInfos.get(0).getVideoLevel().getVideoLevel());
            obj.putInt(CAMERANO, cameraInfos.get(0).getCameraNo());
        }

        return obj;
    }

    /**
     * 设备指定信息
     */
    public static WritableArray getDeviceList(List<EZDeviceInfo> list) {
        WritableArray arrary = Arguments.createArray();

        // The list must be non-null. Each entry yields a map holding name, serial, version, type,
        // raw status and encryption ints, and the PTZ and zoom flags.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            EZDeviceInfo data = list.get(i);
            WritableMap obj = Arguments.createMap();

            obj.putString(DEVICE_NAME, data.getDeviceName());
            obj.putString(DEVICE_SERIAL, data.getDeviceSerial());
            obj.putString(DEVICE_VERSION, data.getDeviceVersion());
            obj.putString(DEVICE_TYPE, data.getDeviceType());
            obj.putInt(DEVICE_STATUS, data.getStatus());
            obj.putInt(DEVICE_ISENCRYPT, data.getIsEncrypt());
            obj.putBoolean(DEVICE_SUPPORT_PTZ, data.isSupportPTZ());
            obj.putBoolean(DEVICE_SUPPORT_ZOOM, data.isSupportZoom());

            List<EZCameraInfo> cameraInfos = data.getCameraInfoList();
            // The push sits inside this check, so a device with a null or empty camera list is
            // dropped. The returned array can therefore be shorter than the input list.
            if (cameraInfos != null && cameraInfos.size() > 0) {
                // Takes the serial and number from the first camera only.
                EZCameraInfo cameraInfo = data.getCameraInfoList().get(0);
                obj.putString(CAMERASERIAL, cameraInfo.getDeviceSerial());
                obj.putInt(CAMERANO, cameraInfo.getCameraNo());

                arrary.pushMap(obj);

            }
        }
        return arrary;
    }

    /**
     * A null info yields an empty map rather than null. Avatar URL and area domain are normalised
     * through getValue, while username and nickname are stored as returned.
     */
    public static WritableMap getUserInfo(EZUserInfo info) {
        WritableMap writableMap = Arguments.createMap();
        if(info!=null) {
            writableMap.putString(USER_NAME, info.getUsername());
            writableMap.putString(NICK_NAME, info.getNickname());
            writableMap.putString(AVATARURL, getValue(info.getAvatarUrl()));
            writableMap.putString(AREADOMAIN, getValue(info.getAreaDomain()));
        }
        return writableMap;
    }

    /**
     * Returns "" when info is null or has length 0, and otherwise returns info unchanged.
     */
    public static String getValue(String info) {
        if(TextUtils.isEmpty(info))
            return "";
        return info;
    }
}
