/*
 * Connects React Native promise calls to a camera and doorbell SDK (FenrofenUser) and to a local
 * device link (CameraPlayer). It pairs cameras by Wi-Fi search or by a QR image, adds, renames and
 * deletes devices, reads alarm history, and reads or writes motion, mirror and battery settings.
 * Several members share state: the camerainfos cache filled by the device-list calls is what every
 * lookup by sn searches, so a device list must be loaded before sn-based calls. The login fields
 * stored by saveLoginMsg feed the re-login that runs when the SDK returns code 1023 or -1, and the
 * token kept by createQRCode feeds startSearchQrDevice. Settings calls first make sure the IPC
 * link is up, using the JSON from getCameraString, and only then send their command.
 */
package com.fenrofen.camera_utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.ICreateQRCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IGetAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk_callback.LoginFenrofenCallBack;
import com.dormelin.ppsplayer.BaseDeviceInfo;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.util.LogUtil;
import com.ixsalia.smart.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance. Most public methods settle their React Native Promise once, from
 * inside an SDK or player callback, so results arrive asynchronously rather than as return values.
 */
public class FenrofenCameraMethod {
    private static final String TAG = "FenrofenCameraMethod";

    /**
     * tempUID, tempCountryCode and tempPhoneNumber start empty and are set only by saveLoginMsg;
     * LoginWithUID sends them to the SDK exactly as stored.
     */
    private String tempUID = "";
    private String tempCountryCode = "";
    private String tempPhoneNumber = "";
    /**
     * Set from the latest successful getToken call, which also writes it to the app preferences.
     */
    private String mToken = "";
    private Context mContext;
    private SearchCameraUtils searchCameraUtils;
    /**
     * Holds ipcs and bells together and is the only source checkIsCurrentCamera searches.
     * getDeviceList, getTempDeviceList and getSettingParams replace the reference with the list
     * the SDK returns and append the bells to it, while addDevice refills the current list in
     * place.
     */
    public List<CameraInfo> camerainfos = new ArrayList<>();
    /**
     * Reset to "defaultOperate" when a device list loads and when a search stops.
     */
    private String operateType = "defaultOperate";
    /**
     * Limits getDeviceList to one re-login retry per failing chain; it is reset to 0 when that
     * chain finally rejects.
     */
    private int getDevCount = 0;

    /**
     * The same player object serves every connection check and settings command in this class.
     */
    private CameraPlayer mCameraPlayer;
    private static FenrofenCameraMethod Instance;
    /**
     * JPush alias calls take a sequence number; the post-increment gives the first call 1 and each
     * later call the next value.
     */
    public static int sequence = 1;
    /**
     * The three mQRCode fields are filled just before startCreateQR runs; startSearchQrDevice
     * later reads mQRCodeToken, so it stays null until a createQRCode call has got a token.
     */
    private String mQRCodeSSID;
    private String mQRCodePWD;
    private String mQRCodeToken;

    /**
     * The player reference is copied once at construction, so FenrofenCameraPlay must already hold
     * its player; if that field is reassigned later, this copy keeps pointing at the old object.
     */
    public FenrofenCameraMethod(Context context) {
        this.mContext = context;
        mCameraPlayer = FenrofenCameraPlay.getInstance().mCameraPlayer;
    }

    /**
     * Creates the instance lazily on the first call and keeps the context passed then; the context
     * argument of later calls is ignored.
     */
    public static FenrofenCameraMethod getInstance(Context context) {
        if (Instance == null) {
            Instance = new FenrofenCameraMethod(context);
            return Instance;
        } else {
            return Instance;
        }
    }

    /**
     * Must run before any path that can reach LoginWithUID, because that login reads only these
     * three stored fields.
     */
    public void saveLoginMsg(String tempUID, String tempCountryCode, String tempPhoneNumber) {
        LogUtil.i(TAG, "uid:" + tempUID + " ,countryCode:" + tempCountryCode + " ,phoneNumber:" + tempPhoneNumber);
        this.tempUID = tempUID;
        this.tempCountryCode = tempCountryCode;
        this.tempPhoneNumber = tempPhoneNumber;
    }

    /**
     * Configures the SearchCameraUtils singleton with the Wi-Fi details, then gets a token; the
     * search starts only once a token exists, either straight from getToken or after a re-login.
     * The values 35 and true are passed through unchanged.
     */
    public void startSearchCamera(String ssid, String pwd, int wifiMode, SearchCameraCallBack callBack) {
        LogUtil.i(TAG, "ssid:" + ssid + " ,wifiMode:" + wifiMode);
        searchCameraUtils = SearchCameraUtils.getInstance();
        searchCameraUtils.setWifiInfo(ssid, pwd, wifiMode, 35, true, callBack);
        // Start is chained inside the token callback because the search needs the token set first;
        // an error code other than 1023 or -1 is only logged, and the search does not start.
        FenrofenUser.getInstance().getToken(2, FenrofenCameraMethod.this, new IGetTokenCallback() {
            @Override
            public void onSuccess(String token, int i) {
                LogUtil.i(TAG, "获取Token成功");
                setTokenAndStart(token, -1);

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "获取Token失败:" + s + " ,i:" + i);
                if (i == 1023 || i == -1) {
                    // LoginWithUID ends by fetching a token, so on success the loginReslut string
                    // is that new token and can be handed to the search.
                    LoginWithUID(new LoginFenrofenCallBack() {
                        @Override
                        public void loginCallback(String loginReslut, boolean isSucess) {
                            if (isSucess) {
                                LogUtil.i(TAG, "查找设备需要登录,登录成功获取token并开始查找");
                                setTokenAndStart(loginReslut, -1);
                            } else {
                                LogUtil.i(TAG, "开始查找失败");
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * The token has to be set before start; both call sites pass -1 as the QR search status.
     */
    private void setTokenAndStart(String token, int QrSearchStatus) {
        searchCameraUtils.setToken(token);
        searchCameraUtils.start(QrSearchStatus);
    }

    /**
     * Resolves with the combined count of ipcs and bells, for example 2 ipcs and 1 bell resolve 3
     * and leave 3 entries in camerainfos. On code 1023 or -1 with getDevCount at 0, the counter
     * goes to 1, the user logs in again and this method calls itself; if that second try fails the
     * same way, the counter is back at 0 and the promise rejects with "400001".
     */
    public void getDeviceList(Promise promise) {
        FenrofenUser.getInstance().getDevList(mContext, new IDevListCallback() {

            @Override
            public void onSuccess(FenrofenDevice fenrofenDevice) {
                LogUtil.i(TAG, "获取觅睿摄像头列表成功:" + fenrofenDevice);
                operateType = "defaultOperate";
                // The old list object is emptied before the reference moves to the SDK's ipc list,
                // so anything still holding the old list sees it empty.
                camerainfos.clear();
                camerainfos = fenrofenDevice.getIpcs();
                // Bells are appended to the ipc list the SDK returned, so that list object itself
                // becomes the cache.
                camerainfos.addAll(fenrofenDevice.getBells());
                LogUtil.i(TAG, "获取摄像头个数:" + fenrofenDevice.getIpcs().size() + " ,门铃个数:" + fenrofenDevice.getBells());
                promise.resolve(camerainfos.size());
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "获取觅睿摄像头列表失败 i:" + i + " ,s:" + s);
                if (i == 1023 || i == -1) {
                    if (getDevCount < 1) {
                        getDevCount++;
                        LoginWithUID(new LoginFenrofenCallBack() {
                            @Override
                            public void loginCallback(String s, boolean isLoginSuccess) {
                                if (isLoginSuccess) {
                                    // The retry reuses the same promise, so only the final attempt
                                    // settles it.
                                    getDeviceList(promise);
                                } else {
                                    promise.reject("400001", "getDevList Failed");
                                }
                            }
                        });
                    } else {
                        getDevCount = 0;
                        promise.reject("400001", "getDevList Failed");
                    }
                } else {
                    getDevCount = 0;
                    promise.reject("400001", "getDevList Failed");
                }
            }
        });
    }

    /**
     * Gets a token, stores the Wi-Fi name, password and token in the mQRCode fields, then renders
     * and saves the QR image through startCreateQR. The promise resolves with the saved file path
     * or rejects with "10000".
     */
    public void createQRCode(String ssid, String pwd, Promise promise) {
        FenrofenUser.getInstance().getToken(2, this, new IGetTokenCallback() {
            @Override
            public void onSuccess(String fenrofenToken, int i) {
                LogUtil.i(TAG, "获取Token成功");
                // mSearchUrl is a static field on CameraPlayer, so this value is seen by every
                // CameraPlayer user.
                CameraPlayer.mSearchUrl = FenrofenSmartSdk.apiServer + "/ppstrongs/";
                mQRCodeSSID = ssid;
                mQRCodePWD = pwd;
                mQRCodeToken = fenrofenToken;
                startCreateQR(mQRCodeSSID, mQRCodePWD, mQRCodeToken, promise);

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.log(TAG, "获取Token失败:" + i + " s:" + s);
                // Only codes 1023 and -1 retry through login; other codes reject the promise.
                if (i == 1023 || i == -1) {
                    LoginWithUID(new LoginFenrofenCallBack() {
                        @Override
                        public void loginCallback(String loginReslut, boolean isSucess) {
                            if (isSucess) {
                                // the login callback hands over the fresh token
                                mQRCodeSSID = ssid;
                                mQRCodePWD = pwd;
                                mQRCodeToken = loginReslut;
                                startCreateQR(mQRCodeSSID, mQRCodePWD, mQRCodeToken, promise);
                            } else {
                                promise.reject("10000", "创建二维码失败");
                            }
                        }
                    });
                } else {
                    promise.reject("10000", "创建二维码失败");
                }
            }
        });
    }

    /**
     * Returns the path of a "fenrofenCodePic" folder under the app's internal files directory. If
     * the folder is missing it is created; if it exists, each entry in it is deleted, so after a
     * save only the newest QR image is left. The external storage state is only logged.
     */
    private String createFileDirectory() {
        LogUtil.log(TAG, "是否挂载内存卡:" + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
        File file = new File(mContext.getFilesDir(), "fenrofenCodePic");
        if (!file.exists()) {
            // mkdir creates a single level, which is enough here because getFilesDir is the
            // parent.
            boolean isMkdirsOk = file.mkdir();
            LogUtil.log(TAG, "创建文件夹1:" + file.getAbsolutePath() + " ,结果:" + isMkdirsOk);
        } else {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                LogUtil.log(TAG, "files is null or length is 0 ");
            } else {
                LogUtil.log(TAG, "files.length:" + files.length);
                for (int i = 0; i < files.length; i++) {
                    File file1 = files[i];
                    boolean delResult = file1.delete();
                    LogUtil.log(TAG, "子文件路径:" + file1.getAbsolutePath() + " ,删除结果:" + delResult);
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Asks the SDK to render the QR bitmap, writes it as a PNG into the folder from
     * createFileDirectory, and resolves with the absolute file path. Each failure kind rejects
     * with "0000" and its own message, "1", "2" or "3", so callers can tell them apart.
     */
    private void startCreateQR(String mQRCodeSSID, String mQRCodePWD, String fenrofenToken, Promise promise) {
        FenrofenUser.getInstance().createQR(mQRCodeSSID, mQRCodePWD, fenrofenToken, this, new ICreateQRCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                try {
                    LogUtil.i(TAG, "创建二维码成功:" + bitmap.hashCode());
                    // createFileDirectory runs before the new file is made, so its clean-up never
                    // removes the image being written now.
                    String path = createFileDirectory();
                    // The timestamp in the name gives each QR image a new path, e.g.
                    // fenrofenQrCode1700000000000.png.
                    String fileName = "/fenrofenQrCode" + System.currentTimeMillis() + ".png";
                    String itemFilePath = path + fileName;
                    LogUtil.i(TAG, "filePath:" + path + " ,itemFile:" + itemFilePath);
                    File itemFile = new File(itemFilePath);
                    LogUtil.i(TAG, "新建子文件路径:" + itemFile.getAbsolutePath() + " ,文件是否存在:" + itemFile.exists());
                    if (!itemFile.exists()) {
                        LogUtil.i(TAG, "文件不存在重新创建");
                        boolean itemFileOk = itemFile.createNewFile();
                        LogUtil.i(TAG, "文件不存在重新创建结果" + itemFileOk);
                    }
                    // false opens the file for overwriting instead of appending.
                    FileOutputStream streamOut = new FileOutputStream(itemFile, false);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, streamOut);
                    streamOut.flush();
                    streamOut.close();
                    LogUtil.i(TAG, "native 存储路径成功:" + itemFile.getAbsolutePath());
                    promise.resolve(itemFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    LogUtil.i(TAG, "创建二维码失败1");
                    promise.reject("0000", "创建二维码失败1");
                } catch (IOException e) {
                    LogUtil.i(TAG, "创建二维码失败2" + e.getMessage());
                    promise.reject("0000", "创建二维码失败2");
                } catch (Exception e) {
                    LogUtil.i(TAG, "创建二维码失败1");
                    promise.reject("0000", "创建二维码失败3");
                }

            }
        });
    }

    /**
     * Logs in with the stored country code, phone number and uid. On success it starts JPush
     * through MainApplication, sets the push alias, then calls getToken, which reports to the
     * caller's callback. The callback's string is therefore the token on full success, the SDK
     * error message when login fails, or "0000000" when only the token request fails.
     */
    public void LoginWithUID(LoginFenrofenCallBack loginFenrofenCallBack) {
        LogUtil.i(TAG, "原生调用UID登录");
        LogUtil.e(TAG, "tempCountryCode :" + tempCountryCode + ",  tempPhoneNumber:" + tempPhoneNumber + ", tempUID:" + tempUID);
        FenrofenUser.getInstance().loginWithUid(tempCountryCode, tempPhoneNumber, tempUID, mContext, new ILoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtil.i(TAG, "原生UID登录成功");
                MainApplication.getInstance().initJPush();
                setJPushAlias();
                getToken(loginFenrofenCallBack);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "原生登录失败 i:" + i + " ,s:" + s);
                loginFenrofenCallBack.loginCallback(s, false);
            }
        });
    }

    /**
     * Removes the JPush alias and stops push delivery; setJPushAlias resumes delivery on the next
     * login.
     */
    public void deleteJPushAlias() {
        JPushInterface.deleteAlias(mContext, sequence++);
        JPushInterface.stopPush(mContext);
    }

    /**
     * Reads the alias from the SDK's current user info, so it depends on a completed login, which
     * is why LoginWithUID calls it from its success path. It keeps at most 3 recent notifications,
     * resumes push after any earlier stopPush, and registers a builder with sound, vibration and
     * auto-cancel.
     */
    public void setJPushAlias() {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        String jpushAlias = userInfo.getJpushAlias();
        LogUtil.i(TAG, "设置极光推送的Alias:" + jpushAlias);
        JPushInterface.setAlias(mContext, sequence++, jpushAlias);
        JPushInterface.setLatestNotificationNumber(mContext, 3);
        JPushInterface.resumePush(mContext);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声、震动
        // Registers the builder under id 1; notifications sent with that builder id use these
        // settings.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * Logs out of the SDK only; the JPush alias is handled separately by deleteJPushAlias.
     */
    public void logout(Promise promise) {
        FenrofenUser.getInstance().logout(this, new IResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "退出登录成功");
                promise.resolve("native退出登录成功");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "退出登录失败:" + s + " ,i:" + i);
                promise.reject("100000120", "native退出登录失败");
            }

        });
    }

    /**
     * On success stores the token in mToken and in the app preferences before calling back with
     * it; on failure calls back with "0000000" and false, so callers must check the boolean rather
     * than the string.
     */
    public void getToken(LoginFenrofenCallBack getTokenCallBack) {
        FenrofenUser.getInstance().getToken(2, mContext, new IGetTokenCallback() {
            @Override
            public void onSuccess(String token, int i) {
                LogUtil.i(TAG, "获取token成功");
                mToken = token;
                MainApplication.getInstance().preferencesUtil.setFenrofenCameraToken(mToken);
                getTokenCallBack.loginCallback(token, true);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "获取token失败: ,s:" + s + ", i:" + i);
                getTokenCallBack.loginCallback("0000000", false);
            }

        });
    }

    /**
     * Looks up the searched device by sn in MainApplication.cameraInfoMap; a missing entry rejects
     * with CAMERA_IS_EMPTY. After the SDK adds it, the device list is fetched again and the
     * promise resolves with a one-element array describing the added device, or with null when the
     * refreshed list lacks that sn or the refresh fails. The add itself has already succeeded in
     * both null cases.
     */
    public void addDevice(String sn, Promise promise) {
        LogUtil.i(TAG, "addDevice sn:" + sn + " ,All SearchDeviceMap:" + MainApplication.getInstance().cameraInfoMap);
        CameraInfo cameraInfo = MainApplication.getInstance().cameraInfoMap.get(sn);
        if (cameraInfo != null) {
            FenrofenUser.getInstance().addDevice(cameraInfo, 1, this, new IAddDeviceCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.log(TAG, "native 层添加觅锐摄像头成功");
                    //重新获取设备列表
                    FenrofenUser.getInstance().getDevList(mContext, new IDevListCallback() {
                        @Override
                        public void onSuccess(FenrofenDevice fenrofenDevice) {
                            LogUtil.log(TAG, "native 层添加完觅锐摄像头获取觅睿设备成功");
                            List<CameraInfo> bells = fenrofenDevice.getBells();
                            List<CameraInfo> ipcs = fenrofenDevice.getIpcs();
                            ArrayList<CameraInfo> cameraInfoList = new ArrayList<>();
                            // Bells go first here, while getDeviceList puts ipcs first; lookups by
                            // sn don't depend on the order.
                            cameraInfoList.addAll(bells);
                            cameraInfoList.addAll(ipcs);
                            // Refills the existing cache object in place instead of replacing the
                            // reference.
                            camerainfos.clear();
                            camerainfos.addAll(cameraInfoList);
                            LogUtil.i(TAG, "获取到的设备个数:" + cameraInfoList.size());
                            CameraInfo cameraInfoCur = null;
                            // The loop doesn't stop at the first match, so with duplicate sn
                            // values the last one wins.
                            for (CameraInfo cameraInfo : cameraInfoList) {
                                String snNum = cameraInfo.getSnNum();
                                if (sn.equals(snNum)) {
                                    cameraInfoCur = cameraInfo;
                                }
                            }
                            if (cameraInfoCur != null) {
                                String snNum = cameraInfoCur.getSnNum();
                                String deviceUUID = cameraInfoCur.getDeviceUUID();
                                String nickName = cameraInfoCur.getDeviceName();
                                String deviceID = cameraInfoCur.getDeviceID();
                                int addStatus = cameraInfoCur.getAddStatus();
                                // Type id 4 marks a doorbell, the same rule getDeviceType uses.
                                boolean isBell = 4 == cameraInfoCur.getDevTypeID();
                                LogUtil.i(TAG, "DeviceTypeID:"  + cameraInfoCur.getDevTypeID() + " ,PZT:" + cameraInfoCur.getPtz());
                                WritableArray array = Arguments.createArray();
                                WritableMap map = Arguments.createMap();
                                map.putString("sn", snNum);
                                map.putString("uuid", deviceUUID);
                                map.putString("nickname", nickName);
                                map.putString("deviceId", deviceID);
                                map.putInt("addStatus", addStatus);
                                map.putBoolean("isBell", isBell);
                                LogUtil.i(TAG, "native添加设备成功后的数据:" + map);
                                array.pushMap(map);
                                promise.resolve(array);
                            } else {
                                promise.resolve(null);
                            }

                        }

                        @Override
                        public void onError(int i, String s) {
                            LogUtil.i(TAG, "native 层添加完觅锐摄像头获取觅睿设备失败");
                            promise.resolve(null);
                        }
                    });

                }

                @Override
                public void onError(int i, String s) {
                    LogUtil.i(TAG, "native 层添加觅锐摄像头失败: error:" + s + " ,code:" + i);
                    promise.reject(FenrofenErrorCode.ADD_CAMERA_FAILED, "add FenrofenCamera failed");
                }
            });
        } else {
            promise.reject(FenrofenErrorCode.CAMERA_IS_EMPTY, "FenrofenCamera is null");
        }
    }


    /**
     * searchCameraUtils is assigned only in startSearchCamera and startSearchQrDevice, so one of
     * them must have run first.
     */
    public void stopSearchCamera(Promise promise) {
        LogUtil.i(TAG, "停止搜索设备");
        operateType = "defaultOperate";
        searchCameraUtils.stopSearchIPC(promise);
    }

    /**
     * Each of the three shown outcomes resolves, never rejects: a map with "sn" and an "alarmList"
     * array, left empty when the sn is not in camerainfos or the SDK call fails. The device id
     * string is parsed into a long for the SDK.
     */
    public void getDeviceAlarmList(final String sn, final Promise promise) {
        CameraInfo cameraInfo = checkIsCurrentCamera(sn);

        final WritableMap finalMap = Arguments.createMap();
        final WritableArray array = Arguments.createArray();
        if (cameraInfo != null) {
            FenrofenUser.getInstance().getAlarmMessagesForDev(Long.valueOf(cameraInfo.getDeviceID()), this, new IGetAlarmMessagesCallback() {
                @Override
                public void onSuccess(List<DeviceAlarmMessage> list, CameraInfo cameraInfo, boolean b) {
                    LogUtil.i(TAG, "获取报警历史记录成功:" + list.size());
                    for (DeviceAlarmMessage deviceAlarmMessage : list) {
                        WritableMap map = Arguments.createMap();
                        // Removes every "-", ":" and space from the creation date; for example a
                        // time part "12:30:45" becomes "123045".
                        map.putString("alarmTime", deviceAlarmMessage.getCreateDate().replace("-", "").replace(":", "").replace(" ", ""));
                        // Keeps only the first of a comma-separated URL list, so "a.jpg,b.jpg"
                        // gives "a.jpg"; a value without a comma is kept whole.
                        map.putString("alarmImages", deviceAlarmMessage.getImgUrl().split(",")[0]);
                        map.putString("msgID", String.valueOf(deviceAlarmMessage.getMsgID()));
                        array.pushMap(map);
                    }
                    finalMap.putArray("alarmList", array);
                    finalMap.putString("sn", sn);
                    promise.resolve(finalMap);
                }

                @Override
                public void onError(int i, String s) {
                    finalMap.putArray("alarmList", array);
                    finalMap.putString("sn", sn);
                    promise.resolve(finalMap);
                    LogUtil.i(TAG, "获取报警历史记录失败");
                }
            });
        } else {
            LogUtil.i(TAG, "cameraInfo is null");
            finalMap.putArray("alarmList", array);
            finalMap.putString("sn", sn);
            promise.resolve(finalMap);
        }
    }

    /**
     * Linear search of camerainfos by serial number that returns the first match, or null when the
     * sn is absent or no device list has been loaded yet. Every sn-based call in this class goes
     * through here.
     */
    public CameraInfo checkIsCurrentCamera(String sn) {
        LogUtil.i(TAG, " checkCurrentCamera sn:" + sn);
        for (CameraInfo info : camerainfos) {
            LogUtil.i(TAG, "every camera info sn :" + info.getSnNum());
            if (info.getSnNum().equals(sn)) {
                return info;
            }
        }
        return null;
    }

    //封装传入到链接接口中的json
    public String getCameraString(BaseDeviceInfo cameraInfo) {
        // Builds the connect JSON for the IPC link. For factory 9 it adds trytimes 3, udpport
        // 12305, did, initstring, factory and delaysec 5; otherwise it adds only uuid. Both cases
        // then add username, password, factory and mode 5. A null cameraInfo, which is what
        // checkIsCurrentCamera returns for an unknown sn, yields an empty uuid, a fixed default
        // password and factory "0".
        LogUtil.i(TAG, "getCameraString：" + (cameraInfo == null));
        JSONObject jsonobj = new JSONObject();
        //cameraInfo不为空且factory为9时传入特殊字段
        if (cameraInfo != null && cameraInfo.getFactory() == 9) {
            // JSONObject.put declares JSONException, so each put is wrapped on its own; a failure
            // in one is printed and the remaining puts still run.
            try {
                jsonobj.put("trytimes", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonobj.put("udpport", 12305);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonobj.put("did", cameraInfo.getDeviceUUID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // A built-in init string replaces an empty or null value from the device.
                jsonobj.put("initstring", TextUtils.isEmpty(cameraInfo.getInitstring()) ?
                        "EBGAEIBIKHJJGFJKEOGCFAEPHPMAHONDGJFPBKCPAJJMLFKBDBAGCJPBGOLKIKLKAJMJKFDOOFMOBECEJIMM" : cameraInfo.getInitstring());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonobj.put("factory", cameraInfo.getFactory());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonobj.put("delaysec", 5);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.i(TAG, "cameraInfo is null or not 9");
            try {
                jsonobj.put("uuid", cameraInfo == null ? "" : cameraInfo.getDeviceUUID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonobj.put("username", "admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonobj.put("password", cameraInfo == null ? "123456" : cameraInfo.getHostKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // This put runs in both branches and replaces the factory value set above; with a null
            // cameraInfo it stores the string "0" rather than a number.
            jsonobj.put("factory", cameraInfo == null ? "0" : cameraInfo.getFactory());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonobj.put("mode", 5);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobj.toString();

    }

    /**
     * Must run on a connected IPC link. It reads the device settings JSON, refreshes the SDK
     * device list, finds sn, and fills a map with version, device id, push status and bell flag
     * plus motion settings. It then reads parameter group 1 for the mirror flag before resolving.
     * Any failure along the chain rejects with GET_SETTING_PARAMS_FAILED.
     */
    private void getSettingParams(String sn, Promise promise) {
        LogUtil.i(TAG, "Native getSettingParams");
        mCameraPlayer.getDeviceSettingParams(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String responseMessage) {
                LogUtil.i(TAG, "PPSuccessHandler DeviceSettingParams:" + responseMessage);
                try {
                    JSONObject jsonObject = new JSONObject(responseMessage);
                    JSONObject deviceJson = jsonObject.optJSONObject("device");
                    JSONObject bellJson = jsonObject.optJSONObject("bell");
                    JSONObject motionDetect = jsonObject.optJSONObject("motion_detect");
                    // software_version falls back to an empty string when the key is absent.
                    String currentVersion = deviceJson.optString("software_version", "");
                    // Inside the anonymous listener, this refers to the CameraPlayerListener
                    // object, not to FenrofenCameraMethod.
                    FenrofenUser.getInstance().getDevList(this, new IDevListCallback() {
                        @Override
                        public void onSuccess(FenrofenDevice fenrofenDevice) {
                            // The reference is replaced without clearing the old list, unlike
                            // getDeviceList.
                            camerainfos = fenrofenDevice.getIpcs();
                            camerainfos.addAll(fenrofenDevice.getBells());
                            CameraInfo cameraInfo = checkIsCurrentCamera(sn);
                            if (cameraInfo != null) {
                                int closePush = cameraInfo.getClosePush();
                                String deviceID = cameraInfo.getDeviceID();
                                final String deviceuuid = cameraInfo.getDeviceUUID();
                                int devTypeID = cameraInfo.getDevTypeID(); //4 门铃
                                boolean isBell = 4 == devTypeID;
                                final WritableMap map = Arguments.createMap();
                                map.putString("currentVersion", currentVersion);
                                map.putString("deviceId", deviceID);
                                map.putInt("pushStatus", closePush);
                                map.putBoolean("isBell", isBell);

                                // A "bell" object with a "pir" key takes precedence; motion_detect
                                // is read only when that check fails.
                                if (bellJson != null && bellJson.has("pir")) {
                                    //说明是门铃 获取移动侦测识别
                                    LogUtil.i(TAG, "获取设备设置,此设备为门铃");
                                    JSONObject pirJson = bellJson.optJSONObject("pir");
                                    try {
                                        //1 开启 0关闭
                                        boolean pirEnable = pirJson.getInt("enable") == 1;
                                        //1标准 2敏感 3舒适
                                        int pirLevel = pirJson.getInt("level");
                                        map.putBoolean("pirEnable", pirEnable);
                                        map.putInt("pirLevel", pirLevel);

                                    } catch (JSONException jsonException) {
                                        LogUtil.e(TAG, jsonException.getMessage());
                                    }
                                } else if (motionDetect != null) {
                                    //说明是摄像头 获取移动侦测识别
                                    //1 开启 0 关闭
                                    int cameraEnable = motionDetect.optInt("enable");
                                    //2 舒适 4 敏感 6 标准
                                    int cameraSensitivity = motionDetect.optInt("sensitivity");
                                    int alarmType = motionDetect.optInt("alarmtype");
                                    boolean pirEnable = cameraEnable == 1;
                                    // Sensitivity maps 6→1, 4→2, 2→3; any other value keeps the
                                    // default 2, so for example 5 reads back as level 2.
                                    int pirLevel = 2;
                                    if (cameraSensitivity == 6) {
                                        //标准
                                        pirLevel = 1;
                                    } else if (cameraSensitivity == 4) {
                                        //敏感
                                        pirLevel = 2;
                                    } else if (cameraSensitivity == 2) {
                                        //舒适
                                        pirLevel = 3;
                                    }
                                    LogUtil.i(TAG, "获取到的门铃设备数据： ,cameraEnable:" + cameraEnable + " ,cameraSensitivity:" + cameraSensitivity + " ,alarmType:" + alarmType);
                                    map.putBoolean("pirEnable", pirEnable);
                                    map.putInt("pirLevel", pirLevel);
                                    map.putInt("alarmType", alarmType);
                                }
                                // Parameter group 1 is read here for the mirror flag;
                                // setMirrorStatus writes that flag through group 0.
                                mCameraPlayer.getdeviceparams(1, new CameraPlayerListener() {
                                    @Override
                                    public void PPSuccessHandler(String responseMessage) {
                                        LogUtil.i(TAG, "获取数据成功:" + String.valueOf(map) + " ,deviceuuid:" + deviceuuid);
                                        int deviceIsMirror = 0;
                                        try {
                                            JSONObject mirrorJson = new JSONObject(responseMessage);
                                            deviceIsMirror = mirrorJson.getInt("mirror");
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                        // Stays 0 when "mirror" is missing or the response isn't
                                        // valid JSON, and the promise still resolves.
                                        map.putInt("isMirror", deviceIsMirror);
                                        promise.resolve(map);
                                    }

                                    @Override
                                    public void PPFailureError(String s) {
                                        promise.reject(FenrofenErrorCode.GET_SETTING_PARAMS_FAILED, "获取设备设置相关数据失败");
                                    }
                                });


                            } else {
                                LogUtil.i(TAG, "获取数据失败");
                                promise.reject(FenrofenErrorCode.GET_SETTING_PARAMS_FAILED, "获取设备设置相关数据失败");

                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            LogUtil.i(TAG, "获取数据失败:" + s);
                            promise.reject(FenrofenErrorCode.GET_SETTING_PARAMS_FAILED, "获取设备设置相关数据失败");
                        }
                    });

                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                    promise.reject(FenrofenErrorCode.GET_SETTING_PARAMS_FAILED, "获取设备设置相关数据失败");
                }

            }

            @Override
            public void PPFailureError(String s) {
                LogUtil.i(TAG, "PPFailureError DeviceSettingParams:" + s);
                promise.reject(FenrofenErrorCode.GET_SETTING_PARAMS_FAILED, "获取设备设置相关数据失败");

            }
        });

    }

    /**
     * Each settings read goes through a fresh connection: with no player or no login it connects
     * at once, otherwise it disconnects and reconnects first. The one-element array is a mutable
     * flag the anonymous callbacks can write, since captured locals must be effectively final.
     */
    public void getDeviceSettingParams(String sn, Promise promise) {
        LogUtil.i(TAG, "getDeviceSettingParams");
        final boolean[] hasCallBack = {false};
        if (mCameraPlayer == null || !mCameraPlayer.IsLogined()) {
            //没有链接
            LogUtil.i(TAG, "没有IPC链接需要先创建链接");
            connectAndGetSetting(sn, promise, hasCallBack);
        } else {
            LogUtil.i(TAG, "有IPC链接直接调用方法");
            mCameraPlayer.disconnectIPC(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    LogUtil.i(TAG, "断开链接成功,重新获取");
                    connectAndGetSetting(sn, promise, hasCallBack);
                }

                @Override
                public void PPFailureError(String s) {
                    LogUtil.i(TAG, "断开链接失败");
                }
            });
        }
    }

    /**
     * On a successful connect it sets the shared flag and reads the settings. A failure reported
     * after that success is ignored, so the promise isn't settled twice. A failure before it
     * rejects with the "code" field of the error JSON, with "0" when that field is missing and
     * "0000" when the text isn't JSON.
     */
    private void connectAndGetSetting(final String sn, final Promise promise, final boolean[] hasCallBacks) {
        // The connect JSON comes from the cached CameraInfo for sn; an sn missing from the cache
        // gives the null-device defaults of getCameraString.
        mCameraPlayer.connectIPC2(getInstance(mContext).getCameraString(checkIsCurrentCamera(sn)), new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                LogUtil.i(TAG, "获取设备设置时IPC链接成功:" + s);
                hasCallBacks[0] = true;
                getSettingParams(sn, promise);
            }

            @Override
            public void PPFailureError(String s) {
                LogUtil.i(TAG, "获取设备设置时IPC链接失败:" + s);
                if (!hasCallBacks[0]) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // For example an error text {"code":-3} rejects with "-3".
                        int code = jsonObject.optInt("code", 0);
                        promise.reject(String.valueOf(code), "操作失败");
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        promise.reject("0000", "操作失败");
                    }
                }
            }
        });
    }


    /**
     * The SDK call takes a close-push flag, so the requested state is inverted: status true sends
     * 0 (push kept on) and status false sends 1 (push closed).
     */
    public void setDeviceDefence(boolean status, String sn, Promise promise) {
        status = !status;
        final int pushStatusCode = status ? 1 : 0;
        FenrofenUser.getInstance().closeDeviceAlarmPush(sn, pushStatusCode, this, new IPushStatusCallback() {
            @Override
            public void onSuccess(int i) {
                LogUtil.i(TAG, "设置报警消息成功:" + i);
                promise.resolve("");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "设置报警消息失败:" + s);
                promise.reject("1234", "设置报警消息失败");
            }
        });
    }


    /**
     * Reuses the token kept by the last createQRCode; the search runs with -1 and reports through
     * callBack. It also sets searchCameraUtils, which stopSearchCamera needs.
     */
    public void startSearchQrDevice(SearchCameraCallBack callBack) {
        searchCameraUtils = SearchCameraUtils.getInstance();
        searchCameraUtils.setQRSearchParams(mQRCodeToken, -1, callBack);
    }

    /**
     * Device type id 4 (doorbell) maps to 2 and every other id maps to 1, the codes the SDK's
     * remove and rename calls take.
     */
    private int getDeviceType(CameraInfo cameraInfo) {
        return 4 == cameraInfo.getDevTypeID() ? 2 : 1;
    }

    /**
     * Requires the sn in camerainfos and rejects with "100010" otherwise. The removal does not
     * edit camerainfos; a later device-list call refreshes it.
     */
    public void deleteFenrofenDevice(String sn, Promise promise) {
        CameraInfo cameraInfo = checkIsCurrentCamera(sn);
        if (cameraInfo == null) {
            promise.reject("100010", "删除觅睿失败");
            return;
        }

        final int deviceType = getDeviceType(cameraInfo); //设备类型 1:ipc 2:门铃
        LogUtil.i(TAG, "cameraInfo ID:" + cameraInfo.getDeviceID() + ", deviceType:" + deviceType + " ,是否登录:" + FenrofenUser.getInstance().isLogin());


        FenrofenUser.getInstance().removeDevice(cameraInfo.getDeviceID(), deviceType, FenrofenCameraMethod.this, new IResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "原生删除设备成功！");
                promise.resolve("删除觅睿设备成功");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "原生删除设备失败！");
                promise.reject("0000", "删除觅睿设备失败:" + i + " ,s:" + s);
            }
        });
    }

    /**
     * Builds a POST request to the device's local settings URL with a bell.pir object, for example
     * enable true and level 2 give {"enable":1,"level":2}, and sends it through setBell. When the
     * IPC2 link is down it connects first, and the flag makes only the first connect callback act.
     */
    public void setBellPirStatus(String sn, boolean enable, final int level, Promise promise) {
        LogUtil.i(TAG, "setBellPirStatus");
        final boolean[] hasSetCallBack = {false};
        //1.已经含有ip2,那么直接发送设置移动侦测指令
        //2.没有ip2:先创建链接再发送

        final BaseJSONObject camera_json = new BaseJSONObject();
        BaseJSONObject fenrofen_branch = new BaseJSONObject();
        BaseJSONObject pir_json = new BaseJSONObject();
        pir_json.put("enable", enable ? 1 : 0);
        pir_json.put("level", level);
        fenrofen_branch.put("pir", pir_json);
        camera_json.put("action", "POST");
        camera_json.put("deviceurl", "http://127.0.0.1/devices/settings");
        camera_json.put("bell", fenrofen_branch);
        // The link state comes from FenrofenCameraPlay.checkIPC2 here, while closeBatteryUnlock
        // and getDeviceSettingParams ask the player's IsLogined.
        if (!FenrofenCameraPlay.getInstance().checkIPC2()) {
            LogUtil.i(TAG, "IPC链接不畅通创建IPC");
            FenrofenCameraPlay.getInstance().connectIPC2(getInstance(mContext).getCameraString(checkIsCurrentCamera(sn)), new CameraPlayConnectInterface() {
                @Override
                public void connectIPCSuccess() {
                    if (!hasSetCallBack[0]) {
                        setBell(camera_json.toString(), promise);
                        hasSetCallBack[0] = true;
                    }
                }

                @Override
                public void connectIPCFailed() {
                    if (!hasSetCallBack[0]) {
                        promise.reject(FenrofenErrorCode.SET_BELL_PIR_FAILED, "connect IPC failed");
                        hasSetCallBack[0] = true;
                    }
                }
            });
        } else {
            LogUtil.i(TAG, "IPC链接畅通,直接链接");
            setBell(camera_json.toString(), promise);
        }
    }

    /**
     * Sends the battery-unlock command, connecting first when the player isn't logged in. The flag
     * is set before acting, so a repeated connect callback changes nothing. mCameraPlayer is
     * dereferenced without a null check here, unlike getDeviceSettingParams.
     */
    public void closeBatteryUnlock(String sn, Promise promise) {
        final boolean[] hasSetCallBack = {false};
        if (!mCameraPlayer.IsLogined()) {
            //没有链接
            LogUtil.i(TAG, "IPC链接断开,重新创建链接后在设置电池锁");
            FenrofenCameraPlay.getInstance().connectIPC2(getInstance(mContext).getCameraString(checkIsCurrentCamera(sn)), new CameraPlayConnectInterface() {
                @Override
                public void connectIPCSuccess() {
                    LogUtil.i(TAG, "创建连接成功");
                    if (!hasSetCallBack[0]) {
                        hasSetCallBack[0] = true;
                        setBatteryUnlock(promise);
                    }
                }

                @Override
                public void connectIPCFailed() {
                    LogUtil.i(TAG, "创建链接失败");
                    if (!hasSetCallBack[0]) {
                        hasSetCallBack[0] = true;
                        promise.reject(FenrofenErrorCode.SET_BATTERYUNLOCK_FAILED, "关闭电池锁失败1");
                    }
                }
            });
        } else {
            LogUtil.i(TAG, "IPC链接畅通,直接调用设置电池锁");
            setBatteryUnlock(promise);
        }
    }

    /**
     * Expects a live IPC link; the callers connect first when needed.
     */
    private void setBatteryUnlock(Promise promise) {
        mCameraPlayer.setBatteryUnlock(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                promise.resolve("关闭电池锁成功");
            }

            @Override
            public void PPFailureError(String s) {
                promise.reject(FenrofenErrorCode.SET_BATTERYUNLOCK_FAILED, "关闭电池锁失败2");

            }
        });
    }

    /**
     * Sends the prepared JSON string as it is; success resolves with the device's reply, and
     * failure rejects with SET_BELL_PIR_FAILED and the player's message.
     */
    public void setBell(String bellData, Promise promise) {
        mCameraPlayer.commondeviceparams2(bellData, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                LogUtil.i(TAG, "设置门铃移动侦测成功:" + s);
                promise.resolve(s);
            }

            @Override
            public void PPFailureError(String s) {
                LogUtil.i(TAG, "设置门铃移动侦测失败:" + s);
                promise.reject(FenrofenErrorCode.SET_BELL_PIR_FAILED, s);

            }
        });
    }

    /**
     * Maps the UI level to the camera's sensitivity, 1→6, 2→4, 3→2, the inverse of the read
     * mapping in getSettingParams; any other level keeps 6. For example open true, level 3,
     * pirType 1 send {"enable":1,"alarmtype":1,"sensitivity":2} through parameter group 1.
     */
    public void setCameraPirStatus(String sn, boolean open, int level, int pirType, Promise promise) {
        LogUtil.i(TAG, "enable:" + open + " ,alarmType:" + pirType + " ,sensitivity:" + level);
        int cameraSensitivity = 6;
        //2 舒适 4 敏感 6标准
        switch (level) {
            case 1:
                cameraSensitivity = 6;
                break;
            case 2:
                cameraSensitivity = 4;
                break;
            case 3:
                cameraSensitivity = 2;
                break;
        }
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("enable", open ? 1 : 0);
        jsonObject.put("alarmtype", pirType);
        jsonObject.put("sensitivity", cameraSensitivity);
        LogUtil.i(TAG, "发送摄像头移动侦测数据:" + jsonObject);
        // Unlike setBellPirStatus there is no once-flag; checkConnectIPC forwards each connect
        // callback as it comes.
        checkConnectIPC(sn, new CameraPlayConnectInterface() {
            @Override
            public void connectIPCSuccess() {
                mCameraPlayer.setdeviceparams(1, jsonObject.toString(), new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        LogUtil.i(TAG, "native设置摄像头移动侦测成功:" + s);
                        promise.resolve(s);
                    }

                    @Override
                    public void PPFailureError(String s) {
                        LogUtil.i(TAG, "native设置设摄像头移动侦测失败:" + s);
                        promise.reject("00000", "设置摄像头移动检测失败");
                    }
                });
            }

            @Override
            public void connectIPCFailed() {
                LogUtil.i(TAG, "已经链接过一次ipc但是失败了");
                promise.reject("00000", "设置摄像头移动检测失败");
            }
        });


    }

    /**
     * An unknown sn rejects with "100010"; an SDK failure rejects with the SDK's own code as a
     * string and its message.
     */
    public void changedName(String sn, String name, Promise promise) {
        CameraInfo cameraInfo = checkIsCurrentCamera(sn);
        // An sn missing from camerainfos rejects the promise.
        if (cameraInfo == null) {
            promise.reject("100010", "修改设备名称失败");
            return;
        }
        int deviceType = getDeviceType(cameraInfo);
        FenrofenUser.getInstance().renameDeviceNickname(cameraInfo.getDeviceID(), deviceType, name, FenrofenCameraMethod.this, new IResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "修改设备名称成功");
                promise.resolve(null);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "修改设备名称失败:" + s + " ,i:" + i);
                promise.reject(String.valueOf(i), s);
            }
        });
    }

    /**
     * Calls connectIPCSuccess at once when checkIPC2 reports a live link; otherwise it connects
     * with the cached device's JSON and forwards each success or failure from the connection.
     */
    private void checkConnectIPC(String sn, final CameraPlayConnectInterface connectInterface) {
        if (!FenrofenCameraPlay.getInstance().checkIPC2()) {
            FenrofenCameraPlay.getInstance().connectIPC2(getInstance(mContext).getCameraString(checkIsCurrentCamera(sn)), new CameraPlayConnectInterface() {
                @Override
                public void connectIPCSuccess() {
                    connectInterface.connectIPCSuccess(); //第一次有链接成功
                }

                @Override
                public void connectIPCFailed() {
                    connectInterface.connectIPCFailed();
                }
            });
        } else {
            connectInterface.connectIPCSuccess();
        }
    }

    /**
     * Makes sure the IPC link for sn is up through checkConnectIPC.
     */
    public void getMirrorStatus(String sn, final Promise promise) {
        checkConnectIPC(sn, new CameraPlayConnectInterface() {
            @Override
            public void connectIPCSuccess() {

            }

            @Override
            public void connectIPCFailed() {
                // A failed connection rejects with "-2", the same code setMirrorStatus uses.
                promise.reject("-2", "cant connect ipc");
            }
        });

    }

    /**
     * Writes the mirror flag through parameter group 0, for example mirrorStatus true sends
     * {"mirror":1}. Command failure rejects with "-1" and the player's message; connection failure
     * rejects with "-2".
     */
    public void setMirrorStatus(String sn, boolean mirrorStatus, final Promise promise) {
        Map<String, Object> mirrorMap = new HashMap<>();
        int mirrorValue = mirrorStatus ? 1 : 0;
        mirrorMap.put("mirror", mirrorValue);
        checkConnectIPC(sn, new CameraPlayConnectInterface() {
            @Override
            public void connectIPCSuccess() {
                mCameraPlayer.setdeviceparams(0, new JSONObject(mirrorMap).toString(), new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        promise.resolve(s);
                    }

                    @Override
                    public void PPFailureError(String s) {
                        promise.reject("-1", s);
                    }
                });
            }

            @Override
            public void connectIPCFailed() {
                promise.reject("-2", "cant connect ipc");
            }
        });

    }

    /**
     * Refreshes camerainfos the same way as getDeviceList but with no promise and no re-login
     * retry; errors are only logged and the cache stays as it was.
     */
    private void getTempDeviceList() {
        FenrofenUser.getInstance().getDevList(mContext, new IDevListCallback() {
            @Override
            public void onSuccess(FenrofenDevice fenrofenDevice) {
                LogUtil.i(TAG, "获取觅睿摄像头列表成功:" + fenrofenDevice);
                camerainfos.clear();
                camerainfos = fenrofenDevice.getIpcs();
                camerainfos.addAll(fenrofenDevice.getBells());

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "11获取觅睿摄像头列表失败 i:" + i + " ,s:" + s);
            }
        });
    }


}
