/*
 * Bridges a native playback view to React Native as "FenrofenPlayBackView". The framework calls
 * createViewInstance for each JS element and routes the playerData prop into setPlayTimeAndSN. JS
 * command names become integer ids through getCommandsMap, and receiveCommand switches on those
 * ids. Play and resume both start playback, and stop and pause both call stop, so this manager
 * keeps no separate paused state. When the element unmounts, onDropViewInstance stops the view and
 * then tears it down.
 */
package com.fenrofen.camera_view;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.util.LogUtil;

import java.util.Map;

import javax.annotation.Nullable;

public class FenrofenCameraPlayBackViewManager extends SimpleViewManager<FenrofenCameraPlayBackView> {

  private static  final  String RCT_NAME = "FenrofenPlayBackView";
  private static  final  String TAG = FenrofenCameraPlayBackViewManager.class.getSimpleName();

  @Override
  protected FenrofenCameraPlayBackView createViewInstance(ThemedReactContext reactContext) {
    return new FenrofenCameraPlayBackView(reactContext);
  }
  @Override
  public String getName() {
    return RCT_NAME;
  }

  /**
   * playerData must not be null; unlike cameraData in FenrofenCameraViewManager, there is no null
   * check before getString.
   */
  @ReactProp(name = "playerData")
  public void setPlayerData(FenrofenCameraPlayBackView view, ReadableMap playerData) {
    Log.i(TAG,"playerData:" + playerData);
    // The alarm time and device serial are handed to the view together in one call, so the view
    // always receives them as a pair.
    String playTimeStr = playerData.getString("alarmTime");
    String sn = playerData.getString("sn");
    view.setPlayTimeAndSN(playTimeStr, sn);
  }

  @ReactProp(name = "height")
  public void height(FenrofenCameraPlayBackView view, int height) {
    // The value is only logged and nothing on the view changes.
    Log.i(TAG,"height:" + height);
  }

  @Nullable
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // Registers onPlayerMessage as a direct event, so a native event dispatched under that name
    // reaches the JS prop of the same name.
    return MapBuilder.of(
      "onPlayerMessage",
      MapBuilder.of("registrationName", "onPlayerMessage")
    );
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // These ids are the values receiveCommand switches on; a JS call of "setSeek" arrives as 8. A
    // new command needs an entry here and a matching case below, or it does nothing.
    Map<String, Integer> PlayBackCommandsMap = MapBuilder.newHashMap();
    PlayBackCommandsMap.put("play", 1);
    PlayBackCommandsMap.put("stop", 2);
    PlayBackCommandsMap.put("resume", 3);
    PlayBackCommandsMap.put("pause", 4);
    PlayBackCommandsMap.put("getBitrates", 5);
    PlayBackCommandsMap.put("setVideoSound", 6);
    PlayBackCommandsMap.put("getCapture", 7);
    PlayBackCommandsMap.put("setSeek", 8);
    return  PlayBackCommandsMap;
  }

  @Override
  public void receiveCommand(FenrofenCameraPlayBackView view, int commandType, @Nullable ReadableArray args) {
    LogUtil.log(TAG, "commandId:" + commandType);
    // An id with no case falls through the switch and does nothing; ids 5 and 8 only log.
    switch (commandType) {
      case 1:
        Log.i(TAG,"回放native层调用播放");
        view.startPlay();
        break;
      case 2:
        Log.i(TAG,"回放native层调用停止");
        view.stop();
        break;
      case 3:
        Log.i(TAG,"回放native层调用继续");
        view.startPlay();
        break;
      case 4:
        Log.i(TAG,"回放native层调用暂停");
        view.stop();
        break;
      case 5:
        Log.i(TAG,"回放native层调用获取码率");
        break;
      case 6:
        // setVideoSound expects an array whose first entry is a boolean, and that boolean goes to
        // setSound unchanged.
        boolean isSound = args.getBoolean(0);
        Log.i(TAG,"回放native层调用设置声音:" + isSound);
        view.setSound(isSound);
        break;
      case 7:
        Log.i(TAG,"回放native层调用设置截图");
        view.getCapture();
        break;
      case 8:
        Log.i(TAG,"回放native层调用拖放");
        break;
    }

  }

  /**
   * 释放调用destoryPage
   * @param view
   */
  @Override
  public void onDropViewInstance(FenrofenCameraPlayBackView view) {
    super.onDropViewInstance(view);
    // Playback is stopped first, then destoryPage releases the page, and both run after the
    // superclass has handled the drop.
    view.stop();
    view.destoryPage();
  }
}
