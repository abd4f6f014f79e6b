/*
 * Exposes IP camera control to React Native as the CustomCameraModule bridge. Live viewing goes
 * through one CustomViewController at a time. startConnect or preparePlay builds it for a did from
 * that did's P2PConnectController, startPlay and the listen, talk, record and snapshot methods use
 * it, and stopPlay drops it. Local recording playback goes through one RecordViewController built
 * by createRecordController. The other device commands look up the did's connection on the
 * P2PListenerController singleton and reject with code "01" when there is none. Calls that need a
 * view controller do nothing while it is null, so the order of JS calls matters.
 */
package com.raltazo.ihomecare;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.raltazo.ihomecare.control.CameraPairController;
import com.raltazo.ihomecare.control.CustomViewController;
import com.raltazo.ihomecare.control.LanSearchConntroller;
import com.raltazo.ihomecare.control.P2PConnectController;
import com.raltazo.ihomecare.control.P2PListenerController;
import com.raltazo.ihomecare.control.RecordViewController;
import com.raltazo.ihomecare.view.CameraViewContainer;
import com.raltazo.ihomecare.view.RecordViewContainer;
import com.util.LogUtil;
import com.util.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ReactModule(name = CustomCameraModule.MODULE_NAME)
public class CustomCameraModule extends ReactContextBaseJavaModule {

  public static final String MODULE_NAME = "CustomCameraModule";
  private static final String TAG = "CustomCameraModule";

  /**
   * Kept so that new view controllers can be built later with the same React context.
   */
  private ReactApplicationContext mContext;

  /**
   * Null until preparePlay finds a connection for a did, and reset to null by stopPlay. It serves
   * only one device at a time.
   */
  private CustomViewController mCustomViewController;
  /**
   * Replaced on every successful createRecordController call.
   */
  private RecordViewController mRecordViewController;
  private P2PListenerController mP2pListenerController;

  private LanSearchConntroller mLanSearchController;

  /**
   * Both controllers are process-wide singletons, so each new module instance hands them its own
   * React context.
   */
  public CustomCameraModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;

    mP2pListenerController = P2PListenerController.getInstance();
    mP2pListenerController.setContext(mContext);

    mLanSearchController = LanSearchConntroller.getInstance();
    mLanSearchController.setContext(mContext);
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

  /**
   * Takes effect only after preparePlay has built a controller; before that the container is
   * ignored.
   */
  public void setCameraView(CameraViewContainer cameraViewContainer) {
    if (mCustomViewController != null) {
      mCustomViewController.setPlayView(cameraViewContainer);
    }
  }


  /**
   * Ignored until createRecordController has set a record controller.
   */
  public void setRecordView(RecordViewContainer recordViewContainer) {
    if (mRecordViewController != null) {
      mRecordViewController.setRecordViewContainer(recordViewContainer);
    }
  }

  /**
   * The map must carry "did" and "passwd", and also "sharpness" because preparePlay reads it.
   * Playback is prepared and the connection status is pushed only when connectDevice reports that
   * the connection started; a false result ends the call with nothing else done.
   */
  @ReactMethod()
  public void startConnect(final ReadableMap readableMap) {
    LogUtil.log(TAG, "<connectDevice> map:" + readableMap);
    // Values are cast to String, so a non-string "did" or "passwd" from JS throws
    // ClassCastException here.
    HashMap<String, Object> params = readableMap.toHashMap();
    String did = (String) params.get("did");
    String pwd = (String) params.get("passwd");
    boolean isStarted = mP2pListenerController.connectDevice(did, pwd);
    if (isStarted) {
      preparePlay(readableMap);
      P2PConnectController p2PConnect = mP2pListenerController.getConnectCtl(did);
      p2PConnect.sendConnectStatus();
    }
  }

  // 准备推流
  @ReactMethod()
  public void preparePlay(final ReadableMap readableMap) {
    HashMap<String, Object> params = readableMap.toHashMap();
    String did = (String) params.get("did");
    String sharpnessStr = (String) params.get("sharpness");
    if (sharpnessStr == null) {
      LogUtil.log(TAG, "sharpnessStr is null :" + params);
      return;
    }
    int sharpness = Integer.parseInt(sharpnessStr);
    LogUtil.log(TAG, "ready to prepare play :" + did);
    if (did != null) {
      P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
      LogUtil.log(TAG, "ready connect obj :" + connectCtl);
      if (connectCtl != null
              && connectCtl.mDevice != null
              && connectCtl.mDevice.did != null) {
        // An existing controller is reused only when its device did matches the requested one. For
        // another did, a new controller replaces the held one, so later view calls target the new
        // device.
        if (mCustomViewController == null || !mCustomViewController.mConnectInfo.mDevice.did.equals(did)) {
          mCustomViewController = new CustomViewController(mContext, connectCtl);
        }
        mCustomViewController.preparePlay(sharpness);
      } else {
        LogUtil.log(TAG, "ready obj is null ");
      }
    }
  }

  // 开始推流
  @ReactMethod()
  public void startPlay(int isOnlyVideo) {
    if (mCustomViewController != null) {
      mCustomViewController.startPlay(isOnlyVideo == 1);
    }
  }

  // 结束推流
  @ReactMethod()
  public void stopPlay() {
    LogUtil.log(TAG, "stop play " + (mCustomViewController != null));
    if (mCustomViewController != null) {
      mCustomViewController.stopPlay(true);
      mCustomViewController = null;
    }
  }

  // 录像
  @ReactMethod()
  public void startVideoRecord(Promise promise) {
    if (mCustomViewController != null) {
      mCustomViewController.startVideoRecord(promise);
    }
  }

  // 结束录像
  @ReactMethod()
  public void stopVideoRecord() {
    if (mCustomViewController != null) {
      mCustomViewController.stopVideoRecord();
    }
  }

  // 开启监听
  @ReactMethod()
  public void startListen() {
    if (mCustomViewController != null) {
      mCustomViewController.startListen();
    }
  }

  // 关闭监听
  @ReactMethod()
  public void stopListen() {
    if (mCustomViewController != null) {
      mCustomViewController.stopListen();
    }
  }

  // 开启通话
  @ReactMethod()
  public void startTalk() {
    if (mCustomViewController != null) {
      mCustomViewController.startTalk();
    }
  }

  // 停止通话
  @ReactMethod()
  public void stopTalk(boolean p2pReply) {
    if (mCustomViewController != null) {
      mCustomViewController.stopTalk(p2pReply);
    }
  }

  // 重新播放
  @ReactMethod()
  public void rePlay(final ReadableMap readableMap) {
    if (mCustomViewController != null) {
      LogUtil.log(TAG, "start replay");
      boolean isStartListen = readableMap.getBoolean("isStartListen");
      mCustomViewController.stopPlay(isStartListen);
      startConnect(readableMap);
    }
  }

  // 设置清晰度
  @ReactMethod()
  public void setSharpness(int sharpness) {
    if (mCustomViewController != null) {
      CustomViewController.SharpnessLevel l = CustomViewController.SharpnessLevel.normal;
      if (sharpness == 1) {
        l = CustomViewController.SharpnessLevel.High;
      }
      mCustomViewController.setSharpness(l);
    }
  }

  // 截屏
  @ReactMethod()
  public void snapshot(Promise promise) {
    if (mCustomViewController != null) {
      mCustomViewController.snapshot(promise);
    }
  }

  // 移动
  @ReactMethod()
  public void devStartMove(int value) {
    if (mCustomViewController != null) {
      mCustomViewController.devStartMove(value);
    }
  }

  // 录像截屏
  @ReactMethod()
  public void recordSnapshot(Promise promise) {
    if (mRecordViewController != null) {
      mRecordViewController.snapshot(promise);
    }
  }

  /* coolkit相机参数配置接口 */

  // 修改音量
  @ReactMethod()
  public void setSpeakerVolume(int value, String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendSetSpeakerVolumeCMD(value, promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  @ReactMethod()
  public void setMicVolume(int value, String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendSetMicVolumeCMD(value, promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  // 格式化磁盘
  @ReactMethod()
  public void makeDiskFormat(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendDiskFormatCMD(promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  // 重启相机
  @ReactMethod()
  public void rebootCamera(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendRebootCameraCMD(promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  // 设置工作情景模式
  @ReactMethod()
  public void setEnvironmentalModel(int mode, String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendSetEnvironmentalModelCMD(mode, promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  // 获取当前连接类型
  @ReactMethod()
  public void getConnectType(String did, Promise promise) {
    IpCamManager.sessionCheck(IpCamManager.getInstance().getP2pApi(did));
    int type = IpCamManager.getInstance().getConnMode(did);
    promise.resolve(String.valueOf(type));
  }

  // 检查当前是否p2p连接着
  @ReactMethod()
  public void checkIsP2PConnect(String mDid, Promise promise) {
    boolean isConnected = IpCamManager.getInstance().getConnectStatus(mDid) == IpCamManager.DEV_CONNECTED;
    promise.resolve(String.valueOf(isConnected));
  }

  // 移除所有的did的连接
  @ReactMethod()
  public void removeAllDevice(String deviceList) {
    P2PListenerController.getInstance().removeAllApi(deviceList);
  }

  @ReactMethod()
  public void sendFeedBackCMD(String did, int value, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    P2PListenerController.getInstance().printAllConnectMsg();
    if (connectCtl != null) {
      connectCtl.sendCustomCMD(value, 1, promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  // 发送app版本到相机
  @ReactMethod()
  public void sendAppVersionCMD(String did, int isCheckFailed, int monitor, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl == null) {
      promise.reject("01", "not connected");
      return;
    }
    connectCtl.sendAppVersionCMD(isCheckFailed, UpdateUtil.getVersionNameInt(), promise);
  }

  @ReactMethod
  public void voiceSearch(String ssid, String passwd, ReadableArray didList, final Promise promise) {
    LogUtil.i(TAG, "start voiceSearch method");
    final List<String> list = new ArrayList<>();
    for (int i = 0; i < didList.size(); i++) {
      list.add(didList.getString(i));
    }
    CameraPairController.getInstance().voiceSearch(ssid, passwd, list, getReactApplicationContext(), new CameraPairController.CallBack() {
      @Override
      public void didReceiveDid(String did) {
        promise.resolve(did);
      }

      @Override
      public void didFailed() {
        promise.reject("fail for voice");
      }
    });
  }

  /**
   * Stops the pairing started by voiceSearch on the same CameraPairController singleton.
   */
  @ReactMethod
  public void voiceSearchStop() {
    CameraPairController.getInstance().voiceSearchStop();
  }

  @ReactMethod()
  public void requestCameraInfo(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendRequestCameraInfoCMD(promise);
    } else {
      promise.reject("01", "not connected");
    }
  }

  // 发送相机参数配置
  @ReactMethod()
  public void sendCameraParams(String did, String key, String value, String openId, int isFactory, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendCoolKitParamsCMD(key, value, openId, isFactory, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 更新相机密码
  public void updateCameraPwd(String did, String oldPwd, String newPwd, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendUpdatePwdCMD(oldPwd, newPwd, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 是否翻转画面
  public void isOverTurn(String did, int isOverturn, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendOverTurnCMD(isOverturn > 0, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取翻转状态
  public void getOverTurnStatus(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendOverTurnCMD(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 复位相机
  public void resetCamera(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendResetCMD(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取相机移动录像状态
  public void getMotionStatus(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendGetMotionCMD(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 设置相机移动录像状态
  public void setMotionStatus(String did, int isOpen, int value, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendSetMotionCMD(isOpen, value, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取相机的基础信息
  public void getDeviceInfo(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendGetDevInfoCMD(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 发送指令告诉相机可以升级版本了
  public void sendUpgradeToCamera(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendUpgradeCMD(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  // 查找局域网内的相机
  @ReactMethod()
  public void startSearchLan(Promise promise) {
    mLanSearchController.startSearch(promise);
  }

  @ReactMethod()
  // 获取设备本地录像状态
  public void getLocalRecordStatus(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendLocalRecordGetCMD(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 设置本地录像
  public void setLocalRecordStatus(String did, boolean isOpen, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.sendLocalRecordSetCMD(isOpen, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取本地录像列表
  public void getRecordList(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getRecordList(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  // 创建record controller
  @ReactMethod()
  public void createRecordController(String did, Promise promise) {
    LogUtil.log(TAG, "create record controller :" + did);
    if (did != null) {
      P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
      if (connectCtl != null) {
        LogUtil.log(TAG, "ready record connect obj :" + connectCtl);
        mRecordViewController = new RecordViewController(mContext, connectCtl);
        promise.resolve("");
      } else {
        promise.reject("-1", "no connect obj");
      }
    }
  }

  // 创建设置本地录像要播放的内容
  @ReactMethod()
  public void setRecord(ReadableMap readableMap) {
    if (mRecordViewController != null) {
      mRecordViewController.setRecord(readableMap);
    }
  }

  @ReactMethod()
  // 开始播放本地视频
  public void startPlayRecord(Promise promise) {
    if (mRecordViewController != null) {
      mRecordViewController.startPlay(promise);
    }
  }

  @ReactMethod()
  // 结束播放本地视频
  public void stopPlayRecord() {
    if (mRecordViewController != null) {
      mRecordViewController.stopPlay();
    }
  }

  @ReactMethod()
  // 滑动调整音频和视频的进度
  public void setProgress(int timestamp, Promise promise) {
    if (mRecordViewController != null) {
      mRecordViewController.setProgress(timestamp, promise);
    }
  }

  @ReactMethod()
  // 暂停解码播放
  public void parseRecordVideo(Promise promise) {
    if (mRecordViewController != null) {
      mRecordViewController.pause(promise);
    }
  }

  @ReactMethod()
  // 重新开启解析
  public void resumeRecordVideo(Promise promise) {
    if (mRecordViewController != null) {
      mRecordViewController.resume(promise);
    }
  }

  @ReactMethod()
  // 切换播放的录像
  public void changeRecord(ReadableMap readableMap, Promise promise) {
    if (mRecordViewController != null) {
      mRecordViewController.stopPlay();
      mRecordViewController.changeRecord(promise);
      mRecordViewController.setRecord(readableMap);
    }
  }

  @ReactMethod()
  // 获取cool kit 音量
  public void getCameraVolume(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getCameraVolume(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取环境情况
  public void getEnvironmentalModel(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getEnvironmentalModel(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取相机时间
  public void getTimeZone(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getTimeZone(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 设置相机 时间
  public void setTimeZone(String did, int value, int zone, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.setTimeZone(value, zone, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取 rtsp信息
  public void getRTSPInfo(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getRTSPInfo(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 设置 rtsp信息
  public void setRTSPInfo(String did, ReadableMap readableMap, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.setRTSPInfo(readableMap, promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 获取 rtsp 用户和密码
  public void getRTSPUserPwd(String did, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getRTSPUserPwd(promise);
      return;
    }
    promise.reject("01", "not connected");
  }

  @ReactMethod()
  // 设置 rtsp 用户和密码
  public void setRTSPUserPwd(String did, String userPwd, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.setRTSPUserPwd(userPwd, promise);
      return;
    }
    promise.reject("01", "not connected");
  }


  // 获取 视频清晰度
  @ReactMethod()
  public void getVideoPixel(String did, int isInner, Promise promise) {
    P2PConnectController connectCtl = P2PListenerController.getInstance().getConnectCtl(did);
    if (connectCtl != null) {
      connectCtl.getVideoPixel(isInner, promise);
      return;
    }
    promise.reject("01", "not connected");
  }
}
