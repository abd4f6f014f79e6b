/*
 * Exposes the live camera view to React Native as "FenrofenView" and maps the cameraData and
 * sharpness props onto the view's serial and video level. getCommandsMap turns JS command names
 * into integer ids, and receiveCommand dispatches them to the view's play, stop, sound, record,
 * capture, talk and pan-tilt methods. Several of these commands read their arguments by position
 * from the args array. Dropping the view stops it and then releases it.
 */
package com.fenrofen.camera_view;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * React Native view manager for the live camera, exported to JS as "FenrofenView".
 */
public class FenrofenCameraViewManager extends SimpleViewManager<FenrofenCameraView> {

  private static  final  String RCT_VIEW="FenrofenView";
  private static  final  String TAG = FenrofenCameraViewManager.class.getSimpleName();

  @Override
  public String getName(){
    return RCT_VIEW;
  }

  @Override
  protected FenrofenCameraView createViewInstance(ThemedReactContext reactContext) {
    return new FenrofenCameraView(reactContext);
  }

  @ReactProp(name = "cameraData")
  public void cameraData(FenrofenCameraView view, ReadableMap cameraData) {
    Log.i(TAG,"cameraData:" + cameraData);
    // A null map skips the update and leaves the serial already set on the view in place; only the
    // deviceSN key is read.
    if (cameraData != null) {
      String sn = cameraData.getString("deviceSN");
      view.setSn(sn);
    }
  }

  @ReactProp(name = "sharpness")
  public void sharpNess(FenrofenCameraView view, int sharpness) {
    Log.i(TAG,"sharpNess:" + sharpness);
    /**
     * Integer.valueOf(2) == 2 超清
     */
    view.setVideoLevel(Integer.valueOf(sharpness) == 2 ? true : false);
  }

  @ReactProp(name = "height")
  public void height(FenrofenCameraView view, int height) {
    // The value is only logged; the view is not resized here.
    Log.i(TAG,"height:" + height);
  }


  @Nullable
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    return MapBuilder.of(
      "onCameraMessage",
      MapBuilder.of("registrationName", "onCameraMessage")
    );
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // The ids are not in insertion order, and 9 and 11 reach cases that only log. Any name added
    // here needs a case in receiveCommand with the same id.
    Map<String, Integer> cameraCommandsMap = MapBuilder.newHashMap();
    cameraCommandsMap.put("play", 1);
    cameraCommandsMap.put("stop", 2);
    cameraCommandsMap.put("setVideoSound", 4);
    cameraCommandsMap.put("startRecord", 5);
    cameraCommandsMap.put("stopRecord", 6);
    cameraCommandsMap.put("getCapture", 7);
    cameraCommandsMap.put("setTalking", 8);
    cameraCommandsMap.put("setAudioTalkPress", 9);
    cameraCommandsMap.put("inputVerifyCode", 11);
    cameraCommandsMap.put("controlPTZDirection", 10);
    cameraCommandsMap.put("getBitrates", 3);
    cameraCommandsMap.put("resume", 12);
    cameraCommandsMap.put("pause", 13);
    return cameraCommandsMap;
  }

  @Override
  public void receiveCommand(FenrofenCameraView view, int commandType, @Nullable ReadableArray args) {
    Log.i(TAG,"接收到js层传递过来的命令:" + commandType + " ,参数:" + args);
    // 参数是最好传入数组
    switch (commandType) {
      case 1:
        Log.i(TAG,"native层 开始播放视频");
        view.play();
        break;

      case 2:
        Log.i(TAG, "native层 停止播放视频");
        view.stop();
        break;

      case 3:
        Log.i(TAG, "native层 调用获取码率");
        view.getRate();
        break;

      case 4: {
        // 打开关闭声音
        boolean isMuted = args.getBoolean(0);//获取数组第一个参数
        Log.i(TAG, "native层 打开声音:" + isMuted);
        view.setVoiceStatus(!isMuted);
      }
        break;
      case 5:
        Log.i(TAG, "native层 开始录像");
        view.changeVideoRecordStatus(true);
        break;
      case 6:
        Log.i(TAG, "native层 结束录像");
        view.changeVideoRecordStatus(false);
        break;
      case 7:
        Log.i(TAG, "native层 截图");
        view.getCapture();
        break;
      case 8: {
        // setTalking reads one boolean from args[0] and forwards it unchanged.
        final boolean isTalking = args.getBoolean(0);
        Log.i(TAG,"native层 调用是否对讲:" + isTalking);
        view.setTalkStatus(isTalking);
      }
        break;
      case 9:
        Log.i(TAG, "native层 调用是否开始对讲");
        break;
      case 10:
        // controlPTZDirection expects two entries: an int direction at index 0 and a boolean at
        // index 1. For example, [2, true] calls setPtzControl(2, true).
        int direction = args.getInt(0);
        boolean isControl = args.getBoolean(1);
        Log.i(TAG, "native层 调用云台, 方向:" + direction + " ,是否正在操作:" + isControl);
        view.setPtzControl(direction, isControl);
        break;
      case 11:
        Log.i(TAG, "native层 调用输入验证码");
        break;
      case 12:
        // resume and pause call the view's own lifecycle methods rather than play and stop.
        view.onResume();
        break;
      case 13:
        view.onPause();
        break;
    }
  }

  /**
   * 页面销毁释放资源
   * @param view
   */
  @Override
  public void onDropViewInstance(FenrofenCameraView view) {
    super.onDropViewInstance(view);
    Log.i(TAG, "摄像头onBlur 页面销毁释放资源");
    // stop runs before release, and both run after the superclass has handled the drop.
    view.stop();
    view.release();
  }
}
