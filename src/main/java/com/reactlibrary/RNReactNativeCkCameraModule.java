/*
 * React Native bridge module that exposes the EZVIZ Open SDK to JavaScript: SDK setup and
 * teardown, login and token handling, user, device and alarm queries, defence and encryption
 * settings, the cloud page, and decryption of encrypted images. Most methods that take a Promise
 * run the blocking SDK call on a new thread. They resolve with bridge maps or arrays built by
 * EzCover helpers, or reject with the SDK error code as a string. The SDK is initialised by
 * initEzSDK or loginPage and receives a token from setAccessToken or the login flow. finishSDK
 * clears the token and releases the SDK. loginPage resolves only after RNBroadcastReceiver later
 * delivers the OAuth success broadcast.
 */
package com.reactlibrary;

import WelsaVio.EzCover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.util.ConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@ReactModule(name = RNReactNativeCkCameraModule.MODULE_NAME)
public class RNReactNativeCkCameraModule extends ReactContextBaseJavaModule {

    /**
     * modelName
     */
    public static final String MODULE_NAME = "RNReactNativeCkCameraModule";
    private final static String TAG = RNReactNativeCkCameraModule.MODULE_NAME;
    /**
     * Set by initEzSDK and cleared by finishSDK. loginPage initialises the SDK without setting
     * this flag, so an initEzSDK call after loginPage initialises it again.
     */
    private boolean hasInitSDK;
    /**
     * Kept for the network check in getEzvizAlarmList.
     */
    private ReactApplicationContext reactContext;

    /**
     * 创建
     */
    public RNReactNativeCkCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 测试方法
     */
    @ReactMethod
    public void testMethod() {
        Log.i(TAG, "testMethod");
    }


    @ReactMethod
    public void loginPage(Promise promise) {
        Log.i(TAG, "调用登录页面");
        Activity mActivity = getCurrentActivity();//获取当前activity
        //启动日志 发布最好注释掉
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.initLib(mActivity.getApplication(), "YOUR_EZVIZ_APP_KEY");//用AppKey初始化SDK

        //清除本地的accessToken
        EZOpenSDK.getInstance().setAccessToken("");
        try {
            EZOpenSDK.getInstance().openLoginPage();
            // Registered after the page is opened; the receiver calls it at most once and then
            // drops it. A later loginPage call replaces any callback that is still waiting.
            RNBroadcastReceiver.setListener(new EzvizListenterCallBack() {
                @Override
                public boolean loginSuccess(boolean success) {//登录成功
                    Log.i(TAG, "是否登录成功:" + success);
                    String accessToken = EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
                    WritableMap writableMap = Arguments.createMap();//准备传递数据
                    writableMap.putString("ezAccessToken",accessToken);
                    promise.resolve(accessToken);
                    return success;
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "调用登录页面异常");
        }
    }

    /**
     * 获取用户信息
     */

    @ReactMethod
    public void getUserInfo(Promise promise) { //耗时操作放在子线程
        // No thread pool is used. Every call starts a fresh thread that ends once the promise is
        // settled, and the promise is settled from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // EzCover turns the SDK user object into a bridge map. Any SDK BaseException
                    // becomes a rejection whose code is the SDK error code as a string, with a
                    // fixed message.
                    WritableMap writableMap = EzCover.getUserInfo(EZOpenSDK.getInstance().getUserInfo());
                    Log.i(TAG, "获取萤石摄像头用户信息");
                    promise.resolve(writableMap);
                } catch (BaseException e) {
                    promise.reject(String.valueOf(e.getErrorCode()), "获取用户数据异常");
                }
            }
        }).start();
    }

    @ReactMethod
    public void getDeviceList(int pageIndex, int pageSize, Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<EZDeviceInfo> deviceList = EZOpenSDK.getInstance().getDeviceList(pageIndex, pageSize);
                    Log.i(TAG, "Native getDeviceList:" + deviceList.size() + " pageIndex:" + pageIndex + " ,pageSize:" + pageSize);
                    WritableArray writableArray = EzCover.getDeviceList(deviceList);
                    promise.resolve(writableArray);
                } catch (BaseException e) {
                    promise.reject(String.valueOf(e.getErrorCode()), "获取萤石设备列表异常");
                }
            }

        }).start();
    }

    @ReactMethod
    public void getEzDeviceInfo(String deviceSerial, Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
                    EZDeviceVersion deviceVersion = EZOpenSDK.getInstance().getDeviceVersion(deviceSerial);
                    String currentVersion = deviceVersion.getCurrentVersion();
                    String newestVersion = deviceVersion.getNewestVersion();
                    WritableMap deviceInfoMap = EzCover.getDeviceInfo(deviceSerial, deviceInfo, currentVersion, newestVersion);
                    promise.resolve(deviceInfoMap);
                } catch (BaseException e) {
                    Log.i(TAG, "getUserInfo ErrorCode:" + e.getErrorCode() + " ,Cause:" + e.getCause());
                    promise.reject(String.valueOf(e.getErrorCode()), "获取设备信息异常");
                }
            }
        }).start();

    }

    /**
     * 关闭SDK
     */
    @ReactMethod
    public void finishSDK() {
        EZOpenSDK.getInstance().setAccessToken(null);
        EZOpenSDK.finiLib();
        hasInitSDK = false;
    }


    @ReactMethod
    public void initEzSDK() {
        Log.i(TAG, "初始化sdk");
        if (!hasInitSDK) {
            Log.i(TAG, "未初始化萤石SDK开始初始化");
            EZOpenSDK.showSDKLog(true);
            EZOpenSDK.initLib(getCurrentActivity().getApplication(), "YOUR_EZVIZ_APP_KEY");//用AppKey初始化SDK
            hasInitSDK = true;
        } else {
            Log.i(TAG, "已经初始化萤石SDK不需要重复初始化");
        }
    }

    /**
     * @Description 设置Token
     */
    @ReactMethod
    void setAccessToken(String accessToken) {
        Log.i(TAG, "设置accessToken到sdk");
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }


    /**
     * @param deviceSerial 设备序列号
     * @Description 获取萤石摄像头前7天的报警历史记录
     */
    @ReactMethod
    public void getEzvizAlarmList(String deviceSerial, Promise promise) {
        Log.i(TAG, "获取萤石摄像头报警历史记录:" + deviceSerial);
        //检测网络

        if (!ConnectionDetector.isNetworkAvailable(reactContext)) {
            promise.reject(String.valueOf(120006), "net is unAvailable");
            return;
        }

        //查询前7天消息历史
        Calendar mStartTime = Calendar.getInstance();
        mStartTime.set(Calendar.AM_PM, Calendar.AM);
        mStartTime.add(Calendar.DAY_OF_YEAR, -7);
        mStartTime.set(mStartTime.get(Calendar.YEAR), mStartTime.get(Calendar.MONTH), mStartTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // The stop is today at 23:59:59. In the example, the window runs from the start of the 3rd
        // to the end of the 10th, which is eight calendar days.
        final Calendar mStopTime = Calendar.getInstance();
        mStopTime.set(Calendar.AM_PM, Calendar.AM);
        mStopTime.set(mStopTime.get(Calendar.YEAR), mStopTime.get(Calendar.MONTH), mStopTime.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The paging arguments are fixed at 0 and 20, so the caller cannot ask for
                    // further alarms in the window.
                    WritableArray ezvizAlarmList = EzCover.getEzvizAlarmList(EZOpenSDK.getInstance().getAlarmList(deviceSerial, 0, 20, mStartTime, mStopTime));
                    promise.resolve(ezvizAlarmList);
                } catch (BaseException e) {
                    Log.i(TAG, "获取报警历史记录失败");
                    promise.reject(String.valueOf(e.getErrorCode()), "获取报警历史记录异常");
                }
            }
        }).start();
    }

    /**
     * @param alarmArray 删除的ID列表
     */
    @ReactMethod
    public void deleteAlarmMsg(ReadableArray alarmArray, Promise promise) {
        Log.i(TAG, "原生删除报警历史记录数据:" + alarmArray);
        List<String> alarmList = new ArrayList<>();
        // Each element is read as a string. An empty array gives an empty list, which is still
        // sent to the SDK.
        for (int i = 0; i < alarmArray.size(); i++) {
            String alarmId = alarmArray.getString(i);
            alarmList.add(alarmId);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean deleteAlarm = EZOpenSDK.getInstance().deleteAlarm(alarmList);
                    if (deleteAlarm) {
                        Log.i(TAG, "删除报警记录成功");
                        promise.resolve(true);
                    } else {
                        Log.i(TAG, "删除报警记录失败");
                        promise.resolve(false);
                    }
                } catch (BaseException e) {
                    promise.reject(String.valueOf(e.getErrorCode()), "删除报警记录异常");
                }
            }
        }).start();
    }


    @ReactMethod
    public void setAlarmMsgRead(ReadableArray alarmArray, Promise promise) {
        List<String> alarmList = new ArrayList<>();
        for (int i = 0; i < alarmArray.size(); i++) {
            String alarmId = alarmArray.getString(i);
            alarmList.add(alarmId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean alarmStatus = EZOpenSDK.getInstance().setAlarmStatus(alarmList, EZConstants.EZAlarmStatus.EZAlarmStatusRead);
                    if (alarmStatus) {
                        promise.resolve(true);
                    } else {
                        promise.reject("30049", "Sign Failed");
                    }
                } catch (BaseException e) {
                    promise.reject(String.valueOf(e.getErrorCode()), "标记报警历史为已读异常");
                }
            }
        }).start();

    }

    @ReactMethod
    public void openCloudPage(String deviceSerial, int channelNo) {
        try {
            EZOpenSDK.getInstance().openCloudPage(deviceSerial, channelNo);
        } catch (BaseException e) {
            Log.i(TAG, "打开云存储失败");
        }
    }

    @ReactMethod
    public void setDefence(String deviceSerial, boolean status, Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //设置活动监测状态
                    boolean setDefence = EZOpenSDK.getInstance().setDefence(deviceSerial, status == true ? EZConstants.EZDefenceStatus.EZDefence_IPC_OPEN : EZConstants.EZDefenceStatus.EZDefence_IPC_CLOSE);
                    Log.i(TAG, "setDefence status:" + setDefence);
                    if (setDefence) {
                        promise.resolve(0);
                    } else {
                        promise.reject("1234", "设置活动监测失败");
                    }

                } catch (BaseException e) {
                    promise.reject(String.valueOf(e.getErrorCode()), "活动监测失败");
                }
            }
        }).start();
    }

    /**
     * @param deviceSerial 设备序列号
     * @param status       加密状态  true or  false
     * @param validateCode 设备验证码
     */
    @ReactMethod
    public void setEncryptStatus(String deviceSerial, boolean status, String validateCode, Promise promise) {
        // The SDK call takes the serial, then the validate code, then the status, which is a
        // different order from this method's parameters. Success resolves with 0, and a false
        // result rejects with code "123".
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean deviceEncryptStatus = EZOpenSDK.getInstance().setDeviceEncryptStatus(deviceSerial, validateCode, status);
                    if (deviceEncryptStatus) {
                        Log.i(TAG, "设置视频" + (status ? "加密" : "解密") + (deviceEncryptStatus ? "成功" : "失败"));
                        promise.resolve(0);
                    } else {
                        promise.reject("123", "设置视频加密失败");
                    }
                } catch (BaseException e) {
                    promise.reject(String.valueOf(e.getErrorCode()), "设备加密失败");
                }
            }
        }).start();
    }

    @ReactMethod
    public void decryptImg(String imgUrl, String verifyCode, String fileName, Promise promise) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is;
                try {
                    //下载加密的图片数据
                    is = new URL(imgUrl).openStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Reads in 4096-byte chunks until read returns -1, so the whole body is held
                    // in memory before decryption.
                    byte[] temp = new byte[4096];
                    int len = -1;
                    while (-1 != (len = is.read(temp))) {
                        baos.write(temp, 0, len);
                    }
                    baos.flush();
                    byte[] bytes = baos.toByteArray();
                    // An empty body rejects without calling the SDK.
                    if (bytes != null && bytes.length > 0) {
                        baos.close();
                        is.close();
                        // toByteArray still works after close, because closing a
                        // ByteArrayOutputStream has no effect on its contents.
                        byte[] decryptData = EZOpenSDK.getInstance().decryptData(baos.toByteArray(), verifyCode);
                        if (decryptData != null && decryptData.length > 0) {
                            // decodeByteArray returns null when the data is not a decodable image.
                            // That case is checked only before a new file is written, so an
                            // existing file is returned even when decoding failed.
                            Bitmap decryptBitmap = BitmapFactory.decodeByteArray(decryptData, 0, decryptData.length);
                            Log.i(TAG, "native 得到解码的bitmap");
                            // 设置的文件路径
                            File file = new File(Environment.getExternalStorageDirectory(), fileName + ".png");
                            if (file.exists()) {
                                Log.i(TAG, "文件存在");
                                promise.resolve(file.getAbsolutePath());
                            } else {
                                Log.i(TAG, "文件不存在");
                                Log.i(TAG, "native 文件存储路径:" + file.getAbsolutePath() + fileName);
                                if (decryptBitmap == null) {
                                    promise.reject("222", "解码失败");
                                    return;
                                }
                                FileOutputStream outStream = new FileOutputStream(file);
                                // PNG is lossless, so the quality argument 100 does not change the
                                // output.
                                decryptBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                outStream.flush();
                                outStream.close();
                                promise.resolve(file.getAbsolutePath());
                                Log.i(TAG, "native 存储路径成功");
                            }
                        } else {
                            promise.reject("222", "解码失败");
                        }
                    } else {
                        Log.i(TAG, "图片加载失败");
                        promise.reject("222", "解码失败");
                    }
                } catch (MalformedURLException e) {
                    promise.reject("222", "解码失败");
                    Log.i(TAG, "转换异常");
                } catch (IOException e) {
                    promise.reject("222", "解码失败");
                    Log.i(TAG, "IO异常");
                }
            }
        }).start();
    }

    @Override
    public String getName() {
        return "RNReactNativeCkCamera";
    }
}
