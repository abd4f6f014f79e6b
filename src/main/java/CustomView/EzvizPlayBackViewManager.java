/*
 * Exposes a native playback view to React Native: the framework creates one EzvizPlayBackView per
 * JS element, and the playerData prop builds an EZPlayer from a device serial and camera number
 * and hands it to that view. JS commands are resolved by name to integer IDs and dispatched in
 * receiveCommand to play, stop, pause, resume, sound, capture and seek methods on the view. Events
 * go back to JS through the single registered direct event. When the view is discarded, the
 * manager stops playback.
 */
package CustomView;

import com.ezviz.stream.LogUtil;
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

public class EzvizPlayBackViewManager extends SimpleViewManager<EzvizPlayBackView> {

    private static final String COMMAND_CAPTURE = "command_capture";
    private static final int COMMAND_CAPTURE_ID = 4;
    private static final String COMMAND_INPUT_CODE = "command_input_code";
    private static final int COMMAND_INPUT_CODE_ID = 7;
    private static final String COMMAND_PAUSE = "command_pause";
    private static final int COMMAND_PAUSE_ID = 2;
    private static final String COMMAND_PLAY = "command_play";
    private static final int COMMAND_PLAY_ID = 0;
    private static final String COMMAND_RESUME = "command_resume";
    private static final int COMMAND_RESUME_ID = 5;
    private static final String COMMAND_SEEKBAR_CONTROL = "command_seekbar_control";
    private static final int COMMAND_SEEKBAR_CONTROL_ID = 6;
    private static final String COMMAND_SOUND_CONTROL = "command_sound_control";
    private static final int COMMAND_SOUND_CONTROL_ID = 3;
    private static final String COMMAND_STOP = "command_stop";
    private static final int COMMAND_STOP_ID = 1;

    private static final String TAG = "EzvizPlayBackViewManager";

    @Override
    protected EzvizPlayBackView createViewInstance(ThemedReactContext reactContext) {
        // Each JS element gets its own view, and the manager keeps no per-view fields, so all
        // player state lives on the view.
        return new EzvizPlayBackView(reactContext);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers the playback event with its own name as registrationName, so the JS component
        // receives native events through a prop named onPlayerMessage.
        return MapBuilder.of(
                EzConstant.ON_PLAY_BACK_MESSAGE,
                MapBuilder.of("registrationName",
                        EzConstant.ON_PLAY_BACK_MESSAGE));
    }

    //初始化参数
    @ReactProp(name = "playerData")
    public void playerData(EzvizPlayBackView ezvizPlayBackView, ReadableMap data) {
        // Every key below is read unconditionally, so the prop map must carry all six: startTime
        // as a string, and cameraNo, delayTime, preTime and isEncrypt as ints.
        LogUtil.i(TAG, "初始化播放参数:" + data);
        String deviceSerial = data.getString("deviceSerial");
        int cameraNo = data.getInt("cameraNo");
        String startTime = data.getString("startTime");
        int delayTime = data.getInt("delayTime");
        int preTime = data.getInt("preTime");
        int isEncrypt = data.getInt("isEncrypt");
        LogUtil.i(TAG,"deviceSerial:"+deviceSerial+" ,cameraNo:"+cameraNo
                +" ,startTime:"+startTime+" ,delayTime:"+delayTime+" ,preTime:"+preTime
                +" ,isEncrypt:"+isEncrypt);
        //设置player
        EZPlayer ezPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
        // A fresh EZPlayer is created each time playerData changes. Note that the argument order
        // here differs from the read order: cameraNo comes before deviceSerial, and isEncrypt
        // comes before preTime and delayTime.
        ezvizPlayBackView.setEzPlayer(ezPlayer, cameraNo, deviceSerial, startTime, isEncrypt, preTime, delayTime);
    }

    //JS可调用的Native命令表
    @Override
    public
    @Nullable
    Map<String, Integer> getCommandsMap() {
        // React Native resolves a JS command name through this map to the integer passed into
        // receiveCommand. For example, "setSeek" maps to SET_SEEK_ID, 8, which reaches the seek
        // branch below.
        Map<String, Integer> commandsMap = MapBuilder.newHashMap();
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.PLAY, EzConstant.RecieveJsPlayBackCommand_ID.PLAY_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.STOP, EzConstant.RecieveJsPlayBackCommand_ID.STOP_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.RESUME, EzConstant.RecieveJsPlayBackCommand_ID.RESUME_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.PAUSE, EzConstant.RecieveJsPlayBackCommand_ID.PAUSE_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.GET_BITRATES, EzConstant.RecieveJsPlayBackCommand_ID.GET_BITRATES_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.SET_VIDEO_SOUND, EzConstant.RecieveJsPlayBackCommand_ID.SET_VIDEO_SOUND_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.GET_CAPTURE, EzConstant.RecieveJsPlayBackCommand_ID.GET_CAPTURE_ID);
        commandsMap.put(EzConstant.RecieveJsPlayBackCommand.SET_SEEK, EzConstant.RecieveJsPlayBackCommand_ID.SET_SEEK_ID);
        return commandsMap;
    }

    //接收JS command传递过来的值
    @Override
    public void receiveCommand(EzvizPlayBackView view, int commandId, @Nullable ReadableArray args) {
        // An ID with no matching case leaves the view untouched.
        switch (commandId) {
            case EzConstant.RecieveJsPlayBackCommand_ID.PLAY_ID:
                LogUtil.i(TAG, "Native层接收到回放开始播放");
                // PLAY always passes true to startPlayBack, and any args sent with it are ignored.
                view.startPlayBack(true);
                break;
            case EzConstant.RecieveJsPlayBackCommand_ID.STOP_ID:
                LogUtil.i(TAG, "Native层接收到停止");
                view.stopPlayBack();
                break;
            case EzConstant.RecieveJsPlayBackCommand_ID.RESUME_ID:
                LogUtil.i(TAG, "Native层接收到恢复播放");
                view.resumePlayBack();
                break;
            case EzConstant.RecieveJsPlayBackCommand_ID.PAUSE_ID:
                LogUtil.i(TAG, "Native层接收到暂停");
                view.pausePlayBack();
                break;
            case EzConstant.RecieveJsPlayBackCommand_ID.SET_VIDEO_SOUND_ID:
                LogUtil.i(TAG, "Native层接 收到回放声音控制：" + args);
                // args is read without a null check, so JS must send an array whose first element
                // is a boolean.
                view.clickSoundBtn(args.getBoolean(0));
                break;
            case EzConstant.RecieveJsPlayBackCommand_ID.GET_CAPTURE_ID:
                LogUtil.i(TAG, "Native层接收到截图");
                view.remotePlayBackCapture();
                break;
            case EzConstant.RecieveJsPlayBackCommand_ID.SET_SEEK_ID:
                LogUtil.i(TAG, "Native层接收到拖动进度条:" + args);
                // Expects an int at args[0]. For example, JS sending [30] calls
                // changeSeekBarValue(30).
                view.changeSeekBarValue(args.getInt(0));
                break;
        }
    }

    @Override
    public void onDropViewInstance(EzvizPlayBackView view) {
        // Framework cleanup runs first, then playback is stopped for the view being discarded.
        super.onDropViewInstance(view);
        LogUtil.i(TAG, "onDropViewInstance");
        view.stopPlayBack();
    }

    @Override
    public String getName() {
        // JS requires this native component by this name, so it must match the JS side.
        return "EzvizPlayBackView";
    }
}
