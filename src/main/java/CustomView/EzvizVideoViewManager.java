/*
 * Bridges a live-view component to React Native: each JS element gets an EzvizVideoView, the
 * cameraData prop builds an EZPlayer for a device serial and camera number, and the sharpness prop
 * sets the video level. JS commands are resolved by name to IDs and dispatched in receiveCommand
 * to play, stop, sound, record, capture, talk, PTZ and verification-code methods on the view.
 * Results go back to JS through the one registered direct event. Live play is stopped when the
 * view is dropped.
 */
package CustomView;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.util.Map;

import javax.annotation.Nullable;

import WelsaVio.EzConstant;

public class EzvizVideoViewManager extends SimpleViewManager<EzvizVideoView> {
    private static final String TAG = "EzvizVideoViewManager";

    @Override
    protected EzvizVideoView createViewInstance(ThemedReactContext reactContext) {
        return new EzvizVideoView(reactContext);
    }

    //设置开放平台相机参数
    @ReactProp(name = "cameraData")
    public void cameraData(EzvizVideoView ezvizVideoView, @Nullable ReadableMap data) {
        // A null map is only logged and makes no call on the view, so clearing the prop leaves any
        // player already set on it in place.
        if (data != null) {
            Log.i(TAG, "cameraData 不为空");
            int cameraNo = data.getInt("cameraNo");
            String deviceSerial = data.getString("deviceSerial");
            Log.i(TAG, "cameraNo:" + cameraNo + " ,deviceSerial:" + deviceSerial);
            // A new EZPlayer is built on every non-null cameraData update. Both keys are read
            // unconditionally, so both must be present.
            EZPlayer ezPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
            ezvizVideoView.setEzPlayer(ezPlayer, cameraNo, deviceSerial);
        } else {
            Log.i(TAG, "cameraData 为空");
        }
    }

    //设置清晰度，JS第一次初始化的时候传递
    @ReactProp(name = "sharpness")
    public void sharpNess(EzvizVideoView ezvizVideoView, int sharpness) {
        Log.i(TAG, "设置清晰度:" + sharpness);
        // The int is forwarded unchanged on every prop change, not only the first.
        ezvizVideoView.setVideoLevel(sharpness);
    }

    //JS第一次初始化的时候传递
    @ReactProp(name = "height")
    public void height(EzvizVideoView ezvizVideoView, int height) {
        // Only logged. Neither height nor uuid is passed to the view.
        Log.i(TAG, "height:" + height);
    }

    //JS第一次初始化的时候传递
    @ReactProp(name = "uuid")
    public void uuid(EzvizVideoView ezvizVideoView, String id) {
        Log.i(TAG, "uuid:" + id);
    }

    /**
     * 注册事件，只有注册了的事件才能在Native和JS端被使用
     */
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers the live-view event under its own name as registrationName, so the JS
        // component listens through a prop named onCameraMessage.
        return MapBuilder.of(
                EzConstant.ON_CAMERA_MESSAGE,
                MapBuilder.of("registrationName",
                        EzConstant.ON_CAMERA_MESSAGE));
    }

    //JS可调用的Native命令表
    @Override
    public
    @Nullable
    Map<String, Integer> getCommandsMap() {
        // Only this manager's receiveCommand interprets these IDs, so reusing the strings "play"
        // and "stop" and the values 1 and 2 from the playback table does not collide.
        Map<String, Integer> commandsMap = MapBuilder.newHashMap();
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.PLAY, EzConstant.RecieveJsRemotePlayCommands_ID.PLAY_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.STOP, EzConstant.RecieveJsRemotePlayCommands_ID.STOP_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.SET_VOICE_SOUND, EzConstant.RecieveJsRemotePlayCommands_ID.SET_VOICE_SOUND_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.START_RECORD, EzConstant.RecieveJsRemotePlayCommands_ID.START_RECORD_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.STOP_RECORD, EzConstant.RecieveJsRemotePlayCommands_ID.STOP_RECORD_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.CAPTURE, EzConstant.RecieveJsRemotePlayCommands_ID.CAPTURE_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.TALKING, EzConstant.RecieveJsRemotePlayCommands_ID.TALKING_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.IS_SETTING_TALK, EzConstant.RecieveJsRemotePlayCommands_ID.IS_SETTING_TALK_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.PTZ_CONTROL, EzConstant.RecieveJsRemotePlayCommands_ID.PTZ_CONTROL_ID);
        commandsMap.put(EzConstant.RecieveJsRemotePlayCommands.INPUT_VERIFYCODE, EzConstant.RecieveJsRemotePlayCommands_ID.INPUT_VERIFYCODE_ID);
        return commandsMap;
    }

    //接收JS command传递过来的值
    @Override
    public void receiveCommand(EzvizVideoView root, int commandId, @Nullable ReadableArray args) {
        // Every command is logged with its args before dispatch. IDs that have no case below are
        // logged and then do nothing.
        Log.i(TAG, "receive js command and Command ID:" + commandId + " ,args:" + args);
        switch (commandId) {
            case EzConstant.RecieveJsRemotePlayCommands_ID.PLAY_ID:
                Log.i(TAG, "native层 开始播放视频");
                root.startRealPlay();
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.STOP_ID:
                Log.i(TAG, "native层 停止播放视频");
                root.stopRealPlay();
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.SET_VOICE_SOUND_ID:
                // args[0] must be a boolean. A null args array fails at this read.
                boolean isSound = args.getBoolean(0);
                Log.i(TAG, "native层 打开声音:" + isSound);
                root.setSoundStatus(isSound);
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.START_RECORD_ID:
                Log.i(TAG, "native层 开始录像");
                // Starting and stopping a recording share one view method, told apart by the flag:
                // START_RECORD passes true and STOP_RECORD passes false.
                root.videoRecording(true);
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.STOP_RECORD_ID:
                Log.i(TAG, "native层 结束录像");
                root.videoRecording(false);
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.CAPTURE_ID:
                Log.i(TAG, "native层 截图");
                root.clickCapture();
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.TALKING_ID:
                Log.i(TAG, "native层 调用是否对讲");
                // TALKING and IS_SETTING_TALK both read a boolean from args[0] but call different
                // view methods, checkTalking and isTalking. Keep each ID wired to its own method.
                boolean isTalking = args.getBoolean(0);
                Log.i(TAG, "调用是否对讲？" + isTalking);
                root.checkTalking(isTalking);
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.IS_SETTING_TALK_ID:
                Log.i(TAG, "native层 调用是否开始对讲");
                boolean canTalk = args.getBoolean(0);
                Log.i(TAG, "可以对讲了？" + canTalk);
                root.isTalking(canTalk);
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.PTZ_CONTROL_ID:
                Log.i(TAG, "native层 调用云台");
                // Expects a two-element array: an int direction code at index 0 and a start/stop
                // boolean at index 1. For example, [2, false] calls controlPTZDirection(2, false)
                // and logs "结束".
                int type = args.getInt(0);
                boolean isStart_stop = args.getBoolean(1);
                Log.i(TAG, "方向:" + type+(isStart_stop?"开始":"结束"));
                root.controlPTZDirection(type, isStart_stop);
                break;
            case EzConstant.RecieveJsRemotePlayCommands_ID.INPUT_VERIFYCODE_ID:
                Log.i(TAG, "native层 调用输入验证码");
                // args[0] is read as a string and passed through as the verification code.
                root.setPlayVerifyCode(args.getString(0));
                break;
        }
    }

    @Override
    public void onDropViewInstance(EzvizVideoView view) {
        // Framework cleanup runs first, then live play is stopped for the view being discarded.
        super.onDropViewInstance(view);
        Log.i(TAG, "onDropViewInstance");
        view.stopRealPlay();
    }

    @Override
    public String getName() {
        // JS requires this component by this name, so it must match the JS side.
        return "EzvizVideoView";
    }
}
