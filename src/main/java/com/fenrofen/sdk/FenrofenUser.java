package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.ICreateQRCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetAlarmMessageStatusForDevCallback;
import com.fenrofen.sdk.callback.IGetAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetSystemMessageCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.dormelin.ppsplayer.BaseDeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade over UserRequestManager: each method hands its arguments on in the order
 * UserRequestManager takes them, the listener ahead of the tag.
 */
public class FenrofenUser {

    /**
     * The field is not volatile, so under the Java memory model another thread may see a non-null
     * reference before the constructor's writes are visible; the class has no fields of its own,
     * so nothing is read from a half-built instance.
     */
    private static FenrofenUser mInstance;
    /**
     * Lazily creates the single instance with double-checked locking; callers always get the same
     * object once it is set.
     */
    public static FenrofenUser getInstance() {
        if (mInstance == null) {
            // Lock on the class so two threads that both saw null cannot each create an instance.
            synchronized (FenrofenUser.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (mInstance == null)
                    mInstance = new FenrofenUser();
            }
        }
        return mInstance;
    }


    /**
     * Determine if the user has logged in
     * @return isLogin | false
     */
    public boolean isLogin() {
        // Login state lives in UserRequestManager, so this facade holds no session data and cannot
        // disagree with it.
        return UserRequestManager.getInstance().isLogin();
    }

    /**
     * Get user information
     * @return UserInfo
     */
    public UserInfo getUserInfo() {
        return UserRequestManager.getInstance().getUserInfo();
    }

    /**
     * Get MQTT information
     * @return MqttInfo
     */
    public MqttInfo getMqttInfo () {
        return UserRequestManager.getInstance().getMqttInfo();
    }

    /**
     * Remove Local User Information
     */
    public void removeUser() {
        // Only local user information is removed here; no listener or tag is taken, so no server
        // request is reported back.
        UserRequestManager.getInstance().removeUser();
    }


    /**
     * Login
     * @param username
     * @param password
     * @param countryCode
     * @param listener
     */
    public void login(String username, String password, String requestType, String countryCode, Object tag, ILoginCallback listener){
        // The signature takes requestType and tag, which the javadoc omits; the call passes
        // listener before tag.
        UserRequestManager.getInstance().login(countryCode, requestType, username, password, listener, tag);
    }

    /**
     * get Verification Code
     * @param userName
     * @param areaCode
     * @param countryCode
     * @param listener
     */
    public void getValidateCode(String userName, String areaCode, String countryCode, Object tag, IValidateCallback listener) {
        // This overload carries areaCode and countryCode; the two-argument overload below sends
        // only the user name.
        UserRequestManager.getInstance().getValidateCode(countryCode, areaCode, userName, listener, tag);
    }

    /**
     * get Verification Code
     * @param userName
     * @param listener
     */
    public void getValidateCode(String userName, Object tag, IValidateCallback listener) {
        UserRequestManager.getInstance().getValidateCode(userName, listener, tag);
    }

    /**
     * Register account
     * @param userName
     * @param password
     * @param validateCode
     * @param areaCode
     * @param countryCode
     * @param listener
     */
    public void registerAccount(String userName, String password, String validateCode, String areaCode, String countryCode, String requestType, Object tag,IRegisterCallback listener) {
        UserRequestManager.getInstance().registerAccount(countryCode, areaCode, userName, password, requestType, validateCode, listener, tag);
    }

    /**
     * Reset Login Password
     * @param userName
     * @param password
     * @param validateCode
     * @param areaCode
     * @param countryCode
     * @param listener
     */
    public void resetAccountPassword(String userName, String password, String validateCode, String areaCode, String countryCode, Object tag,IResetPasswordCallback listener) {
        UserRequestManager.getInstance().resetAccountPassword(countryCode, areaCode, userName, validateCode, password, listener, tag);
    }

    /**
     * Get device list
     * @param listener
     */
    public void getDevList(Object tag,IDevListCallback listener){
        UserRequestManager.getInstance().getDevList(listener, tag);
    }

    /**
     * Ending the session reports through IResultCallback; the tag is passed last, as in every
     * other call here.
     */
    public void logout(Object tag, IResultCallback listener) {
        UserRequestManager.getInstance().logout(listener, tag);
    }

    /**
     * Rename User Name
     * @param name
     * @param listener
     */
    public void renameNickname(String name, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().renameNickname(name, listener, tag);
    }

    /**
     * Upload Avatar
     * @param picturePath
     * @param listener
     */
    public void uploadUserAvatar(String picturePath, Object tag,IAvatarCallback listener){
        UserRequestManager.getInstance().uploadUserAvatar(picturePath, listener, tag);
    }

    /**
     * Get friend list
     * @param listener
     */
    public void getFriendList(Object tag,IGetFriendCallback listener){
        UserRequestManager.getInstance().getFriendList(listener, tag);
    }

    /**
     * Add Friends
     * @param userName
     * @param listener
     */
    public void addFriend(String userName, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().addFriend(userName, listener, tag);
    }

    /**
     * Delete Friend
     * @param userName
     * @param listener
     */
    public void deleteFriend(String userName, Object tag,IResultCallback listener) {
        UserRequestManager.getInstance().deleteFriend(userName, listener, tag);
    }

    /**
     * Get a list of devices that friends can share
     * @param friendId Friend ID
     * @param userName username
     * @param listener
     */
    public void queryDeviceListForFriend(int friendId, String userName, Object tag,IQueryDeviceListForFriendCallback listener){
        UserRequestManager.getInstance().queryDeviceListForFriend(friendId, userName, listener, tag);
    }

    /**
     * Edit Friend's Notes
     * @param friendId Friend Id
     * @param nickname notes
     * @param listener
     */
    public void renameFriendMark(String friendId, String nickname, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().renameFriendMark(friendId, nickname, listener, tag);
    }

    /**
     * Batch Add Sharers to Devices
     * @param type Device Type
     * @param deviceId Device id
     * @param friendIds Friend IDs to share with
     * @param listener
     */
    public void addShareUserForDev(int type, String deviceId, String friendIds, String devPwd, Object tag,IShareForDevCallback listener){
        // friendIds is a single String, so several IDs must already be joined by the caller in
        // whatever form UserRequestManager expects.
        UserRequestManager.getInstance().addShareUserForDev(type, friendIds, devPwd, deviceId, listener, tag);
    }

    /**
     * Batch Remove Sharers from Devices
     * @param type Device Type
     * @param deviceId Device id
     * @param friendIds Friend IDs to stop sharing with
     * @param listener
     */
    public void removeShareUserForDev(int type, String deviceId, String friendIds, String devPwd, Object tag,IShareForDevCallback listener){
        // Takes the same arguments as addShareUserForDev and reports through the same callback
        // type.
        UserRequestManager.getInstance().removeShareUserForDev(type, friendIds, devPwd, deviceId, listener, tag);
    }


    /**
     * Get device status
     * @param deviceIds List of devices
     * @param type
     * @param listener
     */
    public void checkDeviceStatus(List<CameraInfo> deviceIds, int type, Object tag,IDeviceStatusCallback listener){
        // deviceIds is a list of CameraInfo objects, not plain IDs, despite the parameter name.
        UserRequestManager.getInstance().checkDeviceStatus(deviceIds, type, listener, tag);
    }

    /**
     * Add device
     * @param cameraInfo
     * @param type
     * @param listener
     */
    public void addDevice(CameraInfo cameraInfo, int type, Object tag,IAddDeviceCallback listener){
        UserRequestManager.getInstance().addDevice(cameraInfo, type, listener, tag);
    }

    /**
     * Request to add a device
     * @param baseDeviceInfo
     * @param listener
     */
    public void requestDeviceShare(BaseDeviceInfo baseDeviceInfo, Object tag,IRequestDeviceShareCallback listener){
        UserRequestManager.getInstance().requestDeviceShare(baseDeviceInfo, listener, tag);
    }

    /**
     * Get Token
     * @param type
     * @param listener
     */
    public void getToken(int type, Object tag,IGetTokenCallback listener){
        UserRequestManager.getInstance().getToken(type, listener, tag);
    }

    /**
     * Create QR Code
     * @param base64_ssid
     * @param base64_pwd
     * @param tag
     * @param type not passed on
     * @param listener
     */
    public void createQR(String base64_ssid, String base64_pwd, String tag, Object type, ICreateQRCallback listener) {
        // Unlike every other method, tag here is a String sent as request data and the Object
        // parameter, named type, is dropped; no listener tag reaches UserRequestManager.
        UserRequestManager.getInstance().createQR(base64_ssid, base64_pwd, tag, listener);
    }

    /**
     * Get NVR device details
     * @param nvrInfoList
     * @param listener
     */
    public void checkNvrStatus(List<NVRInfo> nvrInfoList, Object tag, INVRStatusCallback listener){
        UserRequestManager.getInstance().checkNvrStatus(nvrInfoList, listener, tag);
    }

    /**
     * Add NVR Device
     * @param nvrInfo
     * @param listener
     */
    public void addNvrDevice(NVRInfo nvrInfo, Object tag,IAddDeviceCallback listener){
        UserRequestManager.getInstance().addNvrDevice(nvrInfo, listener, tag);
    }

    /**
     * Fetches alarm message status for the user's devices; no device filter is taken.
     */
    public void getAlarmMessageStatusForDev(Object tag,IGetAlarmMessageStatusForDevCallback listener) {
        UserRequestManager.getInstance().getAlarmMessageStatusForDev(listener, tag);
    }

    /**
     * Device IDs are longs here, while most other device methods take a String deviceId.
     */
    public void deleteDevicesAlarmMessage(ArrayList<Long> deviceIds, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().deleteDevicesAlarmMessage(deviceIds, listener, tag);
    }

    /**
     * Fetches system messages; these are handled with agreeFriend, refuseFriend, agreeShareDevice
     * and refuseShareDevice below.
     */
    public void getSystemMessage(Object tag,IGetSystemMessageCallback listener){
        UserRequestManager.getInstance().getSystemMessage(listener, tag);
    }

    /**
     * Despite its name, stringList holds message IDs as Long values.
     */
    public void deleteSystemMessage(List<Long> stringList, Object tag,IResultCallback listener) {
        UserRequestManager.getInstance().deleteSystemMessage(stringList, listener, tag);
    }

    /**
     * Accept Friend Application Messages
     * @param id
     * @param addFriendId
     * @param listener
     */
    public void agreeFriend(long id, long addFriendId, Object tag,IDealSystemCallback listener){
        // agreeFriend and refuseFriend share one call and differ only in the boolean: true
        // accepts, false rejects.
        UserRequestManager.getInstance().dealFriend(id, addFriendId, true, listener, tag);
    }

    /**
     * Reject Friend Application Messages
     * @param id
     * @param addFriendId
     * @param listener
     */
    public void refuseFriend(long id, long addFriendId, Object tag,IDealSystemCallback listener){
        UserRequestManager.getInstance().dealFriend(id, addFriendId, false, listener, tag);
    }

    /**
     * Agree to Share Device Messages
     * @param id
     * @param deviceId
     * @param shareId
     * @param listener
     */
    public void agreeShareDevice(long id, long deviceId, long shareId, Object tag,IDealSystemCallback listener){
        // agreeShareDevice and refuseShareDevice share one call and differ only in the boolean:
        // true accepts, false refuses.
        UserRequestManager.getInstance().dealShareDevice(id, deviceId, shareId, true, listener, tag);
    }

    /**
     * Refuse to Share Device Messages
     * @param id
     * @param deviceId
     * @param shareId
     * @param listener
     */
    public void refuseShareDevice(long id, long deviceId, long shareId, Object tag,IDealSystemCallback listener){
        UserRequestManager.getInstance().dealShareDevice(id, deviceId, shareId, false, listener, tag);
    }

    /**
     * Get alarm message list corresponding to equipment
     * @param index
     * @param listener
     */
    public void getAlarmMessagesForDev(long index, Object tag,IGetAlarmMessagesCallback listener){
        UserRequestManager.getInstance().getAlarmMessagesForDev(index, listener, tag);
    }

    /**
     * All device messages are read
     * @param index
     * @param listener
     */
    public void markDevicesAlarmMessage(long index, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().markDevicesAlarmMessage(index, listener, tag);
    }

    /**
     * Sends a wake-up for one device and reports the result through IResultCallback.
     */
    public void remoteWakeUp(String deviceId, Object tag,IResultCallback listener) {
        UserRequestManager.getInstance().remoteWakeUp(deviceId, listener, tag);
    }

    /**
     * Check if there is a new firmware version
     * @param deviceId Device ID
     * @param newVersion New Firmware Version
     * @param listener
     */
    public void checkNewFirmwareForDev(String deviceId, String newVersion, Object tag,ICheckNewFirmwareForDevCallback listener){
        UserRequestManager.getInstance().checkNewFirmwareForDev(newVersion, deviceId, listener, tag);
    }

    /**
     * Unbundled devices
     * @param deviceId
     * @param type
     * @param listener
     */
    public void removeDevice(String deviceId, int type, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().removeDevice(deviceId, type, listener, tag);
    }

    /**
     * Edit device name
     * @param deviceId
     * @param type
     * @param nickname
     * @param listener
     */
    public void renameDeviceNickname(String deviceId, int type, String nickname, Object tag,IResultCallback listener){
        UserRequestManager.getInstance().renameDeviceNickname(deviceId, type, nickname, listener, tag);
    }

    /**
     * Close Alarm Push
     * @param deviceId Device ID
     * @param alarmTime
     * @param listener
     */
    public void closeDeviceAlarmPush(String deviceId, int alarmTime, Object tag,IPushStatusCallback listener){
        UserRequestManager.getInstance().closeDeviceAlarmPush(deviceId, alarmTime, listener, tag);
    }

    /**
     * Equipment Unbinding
     * @param type
     * @param deviceId
     * @param listener
     */
    public void unbindDevice(int type, List<String> deviceId, Object tag,IResultCallback listener){
        // Takes a list of device IDs and an int type; unBindDevice below, with capital B, takes a
        // String type and an ArrayList and is a separate call.
        UserRequestManager.getInstance().unbindDevice(type, deviceId, listener, tag);
    }

    /**
     * Batch device share list queries
     * @param deviceId
     * @param type
     * @param listener
     */
    public void queryFriendListForDevice(int type, String deviceId, Object tag,IQueryFriendListForDeviceCallback listener){
        UserRequestManager.getInstance().queryFriendListForDevice(type, deviceId, listener, tag);
    }

    /**
     * Upload Audio Words
     * @param tag
     * @param word Word ID
     * @param files Words files
     * @param listener
     */
    public void uploadAudioWord(String tag, String word, List<File> files, Object listenerTag,IUploadAudioCallback listener){
        // Two tags exist here: tag is the String passed as request data, and listenerTag is the
        // tag handed on with the listener.
        UserRequestManager.getInstance().uploadAudioWord(tag, word, files, listener, listenerTag);
    }

    /**
     * Delete Word
     * @param deviceId Word ID
     * @param listener
     */
    public void deleteAudioWord(String deviceId, Object tag,IResultCallback listener){
        // The parameter is named deviceId but the javadoc calls it the word ID; it is passed on
        // unchanged.
        UserRequestManager.getInstance().deleteAudioWord(deviceId, listener, tag);
    }

    /**
     * Get alarm time corresponding to device alarm message for specified date (times with alarm messages)
     * @param time Alarm Message Date
     * @param listener
     */
    public void getDeviceAlarmMessageTimeForDate(String deviceId, String time, Object tag, IDeviceAlarmMessageTimeCallback listener){
        UserRequestManager.getInstance().getDeviceAlarmMessageTimeForDate(deviceId, time, listener, tag);
    }


    /**
     * All non-bound devices
     * @param type
     * @param listener
     */
    public void getBindDeviceList(String type, Object tag,IGetBindDeviceList listener){
        // type is a String here, unlike the int type used by the device methods above.
        UserRequestManager.getInstance().getBindDeviceList(type, listener, tag);
    }

    /**
     * Binding platform
     * @param deviceId
     * @param account
     * @param listener
     */
    public void bindDevice(String deviceId, String account, Object tag,IBindDeviceCallback listener){
        UserRequestManager.getInstance().bindDevice(deviceId, account, listener, tag);
    }

    /**
     * Release Binding Platform
     * @param type
     * @param deviceId
     * @param listener
     */
    public void unBindDevice(String type, ArrayList<String> deviceId, Object tag,IRemoveBindDeviceCallback listener){
        // Note the capital B: this is distinct from unbindDevice and uses
        // IRemoveBindDeviceCallback.
        UserRequestManager.getInstance().unBindDevice(type, deviceId, listener, tag);
    }

    /**
     * Get music list
     * @param listener
     */
    public void getMusicList(Object tag,IGetMusicListCallback listener){
        UserRequestManager.getInstance().getMusicList(listener, tag);
    }

    /**
     * Checks whether one device is online, reporting through ICheckDeviceOnlineCallback.
     */
    public void checkDeviceOnline(String deviceId, Object tag,ICheckDeviceOnlineCallback listener) {
        UserRequestManager.getInstance().checkDeviceOnline(deviceId, listener, tag);
    }

    /**
     * Unlike login, this takes no requestType argument.
     */
    public void loginWithUid(String username, String password, String countryCode, Object tag,ILoginCallback listener){
        UserRequestManager.getInstance().loginWithUid(username, password, countryCode, listener, tag);
    }

    /**
     * postHangUpBell and postAnswerBell pass the same arguments and differ only in the
     * UserRequestManager call made.
     */
    public void postHangUpBell(String deviceId, Object tag, IResultCallback listener) {
        UserRequestManager.getInstance().postHangUpBell(deviceId, listener, tag);
    }

    /**
     * This is the only method that takes tag before deviceId, and it takes no listener, so the
     * caller gets no result for a heartbeat.
     */
    public void postSendBellHeartBeat(Object tag, String deviceId) {
        UserRequestManager.getInstance().postSendBellHeartBeat(deviceId, tag);
    }

    public void postAnswerBell(String deviceId, Object tag, IResultCallback listener) {
        UserRequestManager.getInstance().postAnswerBell(deviceId, listener, tag);
    }


}
