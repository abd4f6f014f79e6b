/*
 * Hosts an EZPlayer live video stream inside a React Native view and reports playback, capture,
 * recording, talk, video-level and PTZ outcomes to JavaScript as onCameraMessage events, with a
 * type field naming the outcome. The owner first hands over the player with setEzPlayer, then
 * calls startRealPlay, which binds mUiHandler so the player posts its status codes there. Worker
 * threads for PTZ, snapshots and video level post their own MSG_ codes to the same handler, which
 * turns every result into an event. The SurfaceHolder callbacks keep the player attached to
 * whichever surface currently exists. stopRealPlay detaches it, ends any local recording and halts
 * the two-second stream-flow refresh loop.
 */
package CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.ezviz.stream.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.LocalInfo;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SurfaceHolder.Callback so the child SurfaceView's lifecycle decides which surface the
 * player renders to and whether startRealPlay may run.
 */
public class EzvizVideoView extends RelativeLayout implements SurfaceHolder.Callback {

    public static final String TAG = EzvizVideoView.class.getSimpleName();
    /**
     * Key under which each event map carries its outcome name; JavaScript receives every event
     * under the single name onCameraMessage and branches on this value.
     */
    private static final String TYPE = "type";

    /**
     * Private codes for mUiHandler; they share one switch with the player codes handled there
     * (102, 103, 133, 114), so a new code must not reuse any of those values.
     */
    private static final int MSG_REFRESH_VIDEO_FLOW = 140;
    private static final int MSG_CAPTURE_SUCCESS = 141;
    private static final int MSG_CAPTURE_FAILED = 142;
    private static final int MSG_SET_VIDEO_SUCCESS = 143;
    private static final int MSG_SET_VIDEO_FAILED = 144;
    private static final int MSG_RECORD_SUCCESS = 145;  //停止录像播放
    private static final int MSG_RECORD_FAILED = 146;   //停止录像播放
    private static final int MSG_DELAY_PLAY = 147;
    private static final int MSG_START_RECORD_SUCCESS = 148; //开启录像播放
    private static final int MSG_START_RECORD_FAILED = 149;  //开启录像播放
    private static final int MSG_OPEN_TALK_DIALOG = 150;     //打开对讲布局
    private static final int MSG_CONTROL_PTZ_FAILED = 151;   //ptz控制

    /**
     * Talk codes that also arrive on mUiHandler; only the start code reaches JavaScript, relayed
     * through MSG_OPEN_TALK_DIALOG.
     */
    private static final int MSG_START_TALKING           =    0x71;//对讲已开始
    private static final int MSG_STOP_TALKING            =    0x73;//对讲  已停止

    //surfaceView
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mView;

    //sdk 设备相关
    private EZPlayer mEzPlayer;
    /**
     * Camera number and serial are sent with every PTZ and video-level request; an empty serial
     * makes setVideoLevel and setVideoLevelToServer only log.
     */
    private int mCameraNo = 0; // 通道号
    private String mDeviceSerial = ""; // 设备序列号
    // 播放流量,每2秒刷新一次
    private long mStreamFlow = 0;
    private Timer updateTimer; // 刷新码流

    // 预览界面
    private ReactContext mReactContext;

    // 本地信息
    private LocalInfo mLocalInfo;

    //录像
    private boolean mIsRecording; //是否正在录像
    /**
     * Path of the recording in progress; the download callback reads this field, not a copy, at
     * the moment it scans the file.
     */
    private String strRecordFile = ""; //录像播放文件地址

    private MediaScannerConnection connection;
    // 是否正在播放
    private boolean isPlaying = false;

    private TimerTask updateFlowTask;
    /**
     * Sent to the SDK before each play and on every level change, so a restart reuses the last
     * chosen level.
     */
    private int currentVideoLevel = 1; // 当前清晰度

    /**
     * Desired speaker state; reapplied on each playSuccess and when isTalking or the handler end a
     * talk.
     */
    private boolean mOpenSound = true;

    private boolean isClickVideoLevel = false; // 是否手动点击切换清晰度

    /**
     * Both constructors share init, so views built in code and from XML get the same surface
     * setup.
     */
    public EzvizVideoView(Context context) {
        super(context);
        init(context);
    }

    public EzvizVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * getContext is cast to ReactContext, so building this view with any other context throws a
     * ClassCastException. The callback is registered before the SurfaceView is added, so
     * surfaceCreated cannot be missed.
     */
    private void init(Context ctx) {
        LogUtil.i(TAG, "init EzvizVideoView");
        mView = new SurfaceView(ctx);
        mSurfaceHolder = mView.getHolder();
        mSurfaceHolder.addCallback(this);
        mReactContext = (ReactContext) getContext();
        mLocalInfo = LocalInfo.getInstance();
        setBackgroundResource(android.R.color.black);
        this.addView(mView);
    }

    /**
     * Only stores the player and its target; nothing plays until startRealPlay, which also hands
     * the surface and handler to the player.
     */
    public void setEzPlayer(EZPlayer ezPlayer, int cameraNo, String deviceSerial) {
        LogUtil.i(TAG, "setEzPlayer");
        mEzPlayer = ezPlayer;
        mCameraNo = cameraNo;
        mDeviceSerial = deviceSerial;
        LogUtil.i(TAG, "setEzPlayer success");
    }

    /**
     * Delivers the map keyed by this view's id, so the event reaches the React component that owns
     * this view.
     */
    public void sendJSEvent(String RCTEventName, WritableMap event) {
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), RCTEventName, event);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that built the view; player
     * callbacks and worker-thread results are all turned into JavaScript events here.
     */
    Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessage:" + msg.what + msg.arg1 + msg.obj);
            WritableMap event = Arguments.createMap();
            switch (msg.what) {
                // 播放成功
                case 102:
                    // Sound is reapplied because stopRealPlay closes it, and the flow loop starts
                    // only once play has succeeded.
                    event.putString(TYPE, "playSuccess");
                    //刷新视频流量
                    setSoundStatus(mOpenSound);
                    refreshVideoFlow();
                    isPlaying = true;
                    mView.setBackgroundResource(android.R.color.transparent);
                    sendJSEvent("onCameraMessage", event);
                    break;
                // 播放失败
                case 103:
                    // A failure first stops playback, which also ends recording and the flow loop,
                    // before the error is reported.
                    isPlaying = false;
                    handlePlayFailed(event, msg.obj);
                    break;

                // 停止播放成功
                case 133:
                    // Only clears the playing flag and reports; the flow loop and recording are
                    // ended by stopRealPlay itself.
                    event.putString(TYPE, "stopSuccess");
                    sendJSEvent("onCameraMessage", event);
                    isPlaying = false;
                    break;

                // Self-rescheduling tick: each run reports the bytes since the previous tick and
                // queues the next 2000 ms later, until stopRefreshVideoFlow removes the pending
                // message.
                case MSG_REFRESH_VIDEO_FLOW:
                    event.putString(TYPE, "rates");
                    event.putString("rates", getVideoFlow());
                    sendJSEvent("onCameraMessage", event);
                    sendEmptyMessageDelayed(MSG_REFRESH_VIDEO_FLOW, 2000);
                    break;

                case MSG_CAPTURE_SUCCESS:
                    event.putString(TYPE, "captureSuccess");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_CAPTURE_FAILED:
                    event.putString(TYPE, "captureFail");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_SET_VIDEO_SUCCESS:
                    // A playing stream is stopped and restarted so it picks up the new level;
                    // startRealPlay sends the stored level again before playing.
                    event.putString(TYPE, "setVideoLevelSuccess");
                    if (isPlaying) {
                        LogUtil.i(TAG, "此时正在播放,则暂停播放后重新播放");
                        stopRealPlay();
                        startRealPlay();
                    } else {
                        LogUtil.i(TAG, "此时没有在播放,sdk设置清晰度后等待播放");
                    }
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_SET_VIDEO_FAILED:
                    event.putString(TYPE, "setVideoLevelFailed");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_START_RECORD_SUCCESS:
                    event.putString(TYPE, "startRecordSuccess");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_RECORD_SUCCESS:
                    // Both stopRecord calls on one stop path can post this message, but only the
                    // first clears the flag and reports recordSuccess.
                    if (mIsRecording) {
                        mIsRecording = false;
                        event.putString(TYPE, "recordSuccess");
                        sendJSEvent("onCameraMessage", event);
                    }
                    break;

                case MSG_START_RECORD_FAILED:
                    event.putString(TYPE, "startRecordFail");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_RECORD_FAILED:
                    event.putString(TYPE, "recordFail");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_CONTROL_PTZ_FAILED:
                    event.putString(TYPE, "control_ptz_failed");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_OPEN_TALK_DIALOG:
                    event.putString(TYPE, "startTalking");
                    sendJSEvent("onCameraMessage", event);
                    break;

                // Start of talk is relayed through MSG_OPEN_TALK_DIALOG, which emits startTalking.
                case MSG_START_TALKING:
                    LogUtil.i(TAG, "对讲SDK返回数据" + msg);
                    sendEmptyMessage(MSG_OPEN_TALK_DIALOG);
                    break;

                //startVoiceTalk 时SDK 存在异常
                case 114:
                    // Reports the talk failure only; speaker and talk status are left unchanged.
                    event.putString(TYPE, "startTalkingFailed");
                    sendJSEvent("onCameraMessage", event);
                    break;

                case MSG_STOP_TALKING:
                    LogUtil.i(TAG, "停止对讲");
                    // Ending talk restores the speaker only if mOpenSound is still set.
                    if(mEzPlayer!=null) {
                        mEzPlayer.setVoiceTalkStatus(false);
                        if (mOpenSound) {
                            mEzPlayer.openSound();
                        }
                    }else{
                        LogUtil.i(TAG,"mEzPlayer 为空");
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Maps the player error code to an event type. For 400902 and any unlisted code the event goes
     * out without a type, as an empty map. For example 400036 yields needVerifyCode, which the
     * caller can answer through setPlayVerifyCode.
     */
    private void updateRealPlayFailUI(int errorCode, WritableMap event) {
        switch (errorCode) {
            case 400035:
            case 400036:
                event.putString(TYPE, "needVerifyCode");
                sendJSEvent("onCameraMessage", event);
                break;
            case 391009:
                event.putString(TYPE,"connect_vtm_timeout");
                sendJSEvent("onCameraMessage", event);
                break;
            case 390001:
                event.putString(TYPE, "playFailedBecauseNetError");
                sendJSEvent("onCameraMessage", event);
                break;

            case 390038:
                event.putString(TYPE, "keepFlowFailed");
                sendJSEvent("onCameraMessage", event);
                break;

            case 395405:
                // Clearing the flag here means the MSG_RECORD_SUCCESS that stopRealPlay posted
                // moments earlier reports nothing, so JavaScript gets playTimeOut without
                // recordSuccess.
                mIsRecording = false;
                event.putString(TYPE, "playTimeOut");
                sendJSEvent("onCameraMessage", event);
                break;

            case 400901:
                event.putString(TYPE, "deviceOffline");
                sendJSEvent("onCameraMessage", event);
                break;
            case 400902:
                sendJSEvent("onCameraMessage", event);
                return;
            default:
                sendJSEvent("onCameraMessage", event);
                break;
        }

    }

    /**
     * msg.obj is cast to ErrorInfo when present; with no object the code falls back to 103, which
     * lands in the default branch and sends an untyped event.
     */
    private void handlePlayFailed(WritableMap event, Object obj) {
        int errorCode = 103;
        if (obj != null) {
            errorCode = ((ErrorInfo) obj).errorCode;
            LogUtil.i(TAG, "handlePlayFail:" + ((ErrorInfo) obj).errorCode);
        }
        stopRealPlay();
        updateRealPlayFailUI(errorCode, event);
    }

    /**
     * Stops the stream and sound and ends any recording, but unlike stopRealPlay keeps the surface
     * bound to the player and leaves the background and flow loop alone.
     */
    private void pausePlay() {
        LogUtil.i(TAG, "切换清晰度");
        if (mEzPlayer != null) { // 停止播放
            LogUtil.i(TAG, "暂停播放");
            mEzPlayer.stopRealPlay();
            mEzPlayer.closeSound();
            // 自动停止录像
            stopRecord();
        } else {
            LogUtil.i(TAG, "但是EzPlayer为空");
        }
    }

    /**
     * 方向控制
     * @param type 控制方向：1、上；2、左；3、右；4、下
     * @param start true：控制开始；false：控制结束
     */
    public void controlPTZDirection(int type, boolean start) {
        // Note the mapping: 2 is left and 3 is right. Types outside 1 to 4 leave cmd null, and
        // that null is still passed on.
        EZConstants.EZPTZCommand cmd = null;
        switch (type) {
            case 1:
                cmd = EZConstants.EZPTZCommand.EZPTZCommandUp;
                break;
            case 3:
                cmd = EZConstants.EZPTZCommand.EZPTZCommandRight;
                break;
            case 2:
                cmd = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                break;
            case 4:
                cmd = EZConstants.EZPTZCommand.EZPTZCommandDown;
                break;
            default:
                break;
        }
        // true selects the START action and false the STOP action, so one button press and release
        // become two calls.
        sendDirection(cmd, start ? EZConstants.EZPTZAction.EZPTZActionSTART
                : EZConstants.EZPTZAction.EZPTZActionSTOP);
    }

    /**
     * The SDK call runs on a new thread so the caller's thread is not held. Only a BaseException
     * comes back, as MSG_CONTROL_PTZ_FAILED; success sends no event.
     */
    private void sendDirection(final EZConstants.EZPTZCommand command,
                               final EZConstants.EZPTZAction ezptzAction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().controlPTZ(mDeviceSerial,
                            mCameraNo, command, ezptzAction, 1);
                } catch (BaseException e) {
                    LogUtil.i(TAG, "控制方向失败" + e.getErrorCode() + e.getMessage());
                    mUiHandler.sendEmptyMessage(MSG_CONTROL_PTZ_FAILED);
                }
            }
        }).start();
    }

    /**
     * Builds the public DCIM folder plus the given name with a trailing slash, so a file name can
     * be appended directly; videoRecording passes "Camera", giving DCIM/Camera/<millis>.mp4.
     */
    public static String getDirPath(String deviceSerial) {
        return Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/"
                + deviceSerial
                + "/";
    }

    /**
     * 录像
     * @param record true 录像，false 结束录像
     */
    public void videoRecording(boolean record) {
        if (record) {
            LogUtil.i(TAG, "开始录像");
            // Recording needs usable external storage with at least 10485760 bytes free (10 × 1024
            // × 1024, i.e. 10 MB); either check failing reports startRecordFail without touching
            // the player.
            if (!SDCardUtil.isSDCardUseable()) {
                mUiHandler.sendEmptyMessage(MSG_START_RECORD_FAILED);
                return;
            }

            // 剩余空间至少 10MB
            if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
                mUiHandler.sendEmptyMessage(MSG_START_RECORD_FAILED);
                return;
            }

            // With no player the request is dropped without any event.
            if (mEzPlayer != null) {
                // The file is named by current epoch milliseconds, so recordings started in
                // different milliseconds get different names.
                strRecordFile = getDirPath("Camera") + new Date().getTime() + ".mp4";
                LogUtil.i(TAG, "strRecordFile:" + strRecordFile);
                boolean success = mEzPlayer.startLocalRecordWithFile(strRecordFile);
                if (success) {
                    LogUtil.i(TAG, "开始录像成功");
                    mIsRecording = true;
                    mUiHandler.sendEmptyMessage(MSG_START_RECORD_SUCCESS);

                    // When the SDK reports the cached stream written to its target path,
                    // MediaScannerConnection.scanFile adds that file to the media store so gallery
                    // apps can list it.
                    mEzPlayer.setStreamDownloadCallback(new EZOpenSDKListener.EZStreamDownloadCallback() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtil.i(TAG, "已经把缓存文件同步到目标地址了,可以刷新系统库了");
                            String[] strings = new String[1];
                            strings[0] = strRecordFile;
                            MediaScannerConnection.scanFile(mReactContext, strings, null, null);
                        }

                        @Override
                        public void onError(EZOpenSDKListener.EZStreamDownloadError ezStreamDownloadError) {

                        }
                    });
                } else {
                    LogUtil.i(TAG, "开始录像失败");
                    recordFailedAndStop();

                }
            }
        } else {
            LogUtil.i(TAG, "结束录像");
            stopRecord();
        }
    }

    /**
     * Acts only while recording, so every stop path can call it unconditionally; the flag itself
     * is cleared later in the handler, not here.
     */
    private void stopRecord() {
        if (mEzPlayer != null && mIsRecording) {
            LogUtil.i(TAG, "isRecording is true stopRecord");
            mEzPlayer.stopLocalRecord();
            mUiHandler.sendEmptyMessage(MSG_RECORD_SUCCESS);
        }
    }

    /**
     * Only reports startRecordFail; the player is not touched.
     */
    private void recordFailedAndStop() {
        mUiHandler.sendEmptyMessage(MSG_START_RECORD_FAILED);

    }

    /**
     *  检查设备是否支持对讲
     * @param checkTalking true 开始对讲, false 停止对讲
     */
    public void checkTalking(boolean checkTalking) {
        // Starts or stops the SDK talk session; the outcome arrives later on mUiHandler as the
        // talk codes or 114, while speaker and talk status are switched separately through
        // isTalking.
        LogUtil.i(TAG, "检查是否支持对讲");
        if(mEzPlayer!=null) {
            if (checkTalking) {
                mEzPlayer.startVoiceTalk();
            } else {
                mEzPlayer.stopVoiceTalk();
            }
        }else{
            LogUtil.i(TAG,"此时EzPlayer为空");
        }
    }

    /**
     * Switches the player between talking and listening without starting or stopping the session:
     * talking mutes the speaker, and ending reopens it only if mOpenSound is set.
     */
    public void isTalking(boolean checkTalking){
        if(checkTalking) {
            LogUtil.i(TAG, "开始对讲");
            mEzPlayer.closeSound();
            mEzPlayer.setVoiceTalkStatus(true);
        }else{
            LogUtil.i(TAG, "停止对讲");
            if(mEzPlayer!=null) {
                mEzPlayer.setVoiceTalkStatus(false);
                if (mOpenSound) {
                    mEzPlayer.openSound();
                }
            }else{
                LogUtil.i(TAG,"mEzPlayer 为空");
            }
        }
    }

    /**
     * Combines both steps: starting mutes and opens the talk session, stopping ends it and reopens
     * sound regardless of mOpenSound.
     */
    public void talking(boolean isTalking) {
        LogUtil.i(TAG, "isTalking:" + isTalking);
        if (isTalking) {
            if (mEzPlayer != null) {
                LogUtil.i(TAG, "isTalking and close sound");
                mEzPlayer.closeSound();
                mEzPlayer.startVoiceTalk();
            }
        } else {
            if (mEzPlayer != null) {
                mEzPlayer.setVoiceTalkStatus(false);
                mEzPlayer.stopVoiceTalk();
                mEzPlayer.openSound();
            }
        }
    }

    /**
     * 点击抓拍
     */
    public void clickCapture() {
        // 剩余空间至少 10MB
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            LogUtil.i(TAG, "内存空间不足");
            mUiHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);
            return;
        }
        // Capture and file writing run on a worker thread; results return as MSG_CAPTURE_SUCCESS
        // or MSG_CAPTURE_FAILED, and with no player nothing is reported.
        if (mEzPlayer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = mEzPlayer.capturePicture();
                    LogUtil.i(TAG, "获取到截图bitmap");
                    //---以下代码是保存文件图片到本地------
                    if (null != bmp) {
                        Date date = new Date();
                        // Snapshots go to EZOpenSDK/CapturePicture under external storage, named
                        // by epoch milliseconds with a .png suffix; the folder is created on first
                        // use.
                        String pathName = Environment.getExternalStorageDirectory() + "/EZOpenSDK/CapturePicture";
                        File myCaptureFile = new File(pathName);
                        if (!myCaptureFile.exists()) {
                            LogUtil.i(TAG, "文件路径不存在");
                            myCaptureFile.mkdirs();
                        }
                        String subFile = myCaptureFile.getAbsolutePath() + "/" + date.getTime() + ".png";
                        File file = new File(subFile);
                        LogUtil.i(TAG, "新建子文件路径:" + file.getAbsolutePath() + " ,文件是否存在:" + file.exists());
                        try {
                            if (!file.exists()) {
                                LogUtil.i(TAG, "文件不存在重新创建");
                                boolean newFile = file.createNewFile();
                                LogUtil.i(TAG, "文件不存在重新创建结果:" + newFile);
                            }
                            FileOutputStream fos = new FileOutputStream(file, false);
                            // PNG is lossless and ignores the quality argument, so 100 does not
                            // change the file size.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            // 其次把文件插入到系统图库
                            MediaScanner mMediaScanner = new MediaScanner(getContext());
                            mMediaScanner.scanFile(subFile, "png");
                            //截图成功
                            mUiHandler.sendEmptyMessage(MSG_CAPTURE_SUCCESS);
                        } catch (FileNotFoundException e) {
                            LogUtil.i(TAG, "截图失败1");
                            mUiHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);
                        } catch (IOException e) {
                            LogUtil.i(TAG, "截图失败2");
                            mUiHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);
                        }
                    } else {
                        //截图失败
                        mUiHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);
                    }
                }
            }).start();
        }
    }

    /**
     * 码流计算
     */
    public String getVideoFlow() {
        // Returns bytes received since the previous call by diffing the player's cumulative
        // counter against mStreamFlow; 5000 then 7000 gives "2000". If the counter drops, say to
        // 1000, the difference is clamped to 0 and 1000 becomes the new baseline. Any other caller
        // of this public method also moves the baseline.
        long mNetFlow = mEzPlayer.getStreamFlow();
        long flow = mNetFlow - mStreamFlow;
        mStreamFlow = mNetFlow;
        if (flow < 0) {
            flow = 0;
        }
        return String.valueOf(flow);
    }

    private void refreshVideoFlow() {
        LogUtil.i(TAG, "refreshVideoFlow");

        // Removing a pending tick first keeps a single loop running even if playSuccess arrives
        // more than once.
        mUiHandler.removeMessages(MSG_REFRESH_VIDEO_FLOW);
        mUiHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIDEO_FLOW, 2000);
    }

    private void stopRefreshVideoFlow() {
        LogUtil.i(TAG, "停止刷新码率");
        mUiHandler.removeMessages(MSG_REFRESH_VIDEO_FLOW);
    }

    public void setSoundStatus(boolean isOpenSound) {
        LogUtil.i(TAG, "setVoiceStatus:" + isOpenSound);
        // The choice is stored before being applied, so later play and talk-end paths reapply the
        // same state.
        mOpenSound=isOpenSound;
        if (isOpenSound) {
            mEzPlayer.openSound();
        } else {
            mEzPlayer.closeSound();
        }
    }


    public void startRealPlay() {
        LogUtil.i(TAG, "startRealPlay");
        // Needs both a player and a live surface; before surfaceCreated or after surfaceDestroyed
        // it only logs.
        if (mEzPlayer != null&&mSurfaceHolder!=null) {
            LogUtil.i(TAG, "play");
            mEzPlayer.setSurfaceHold(mSurfaceHolder);
            mEzPlayer.setHandler(mUiHandler);
            //开始播放前设置分辨率
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial,
                                mCameraNo,
                                currentVideoLevel);
                    } catch (BaseException e) {
                        LogUtil.i(TAG, "播放异常:" + e.getErrorCode());
                    }
                }
            }).start();
            mEzPlayer.startRealPlay();

        } else {
            LogUtil.i(TAG, "EZPlayer为空,无法进行播放");
        }


    }

    public void stopRealPlay() {
        if (mEzPlayer != null) {
            // The surface is detached before stopping; the black background and flow-loop stop
            // still run when there is no player.
            mEzPlayer.setSurfaceHold(null);
            mEzPlayer.stopRealPlay();
            mEzPlayer.closeSound();
            //如果有录像停止录像
            stopRecord();
        } else {
            LogUtil.i(TAG, "EZPlayer为空,无需执行stop操作");
        }
        setBackgroundResource(android.R.color.black);
        // 停止刷新码率
        stopRefreshVideoFlow();
    }

    public void setVideoLevel(int videoLevel) {
        LogUtil.i(TAG, "setVideoLevel :" + videoLevel);
        // The level is stored even when the serial is empty, so the next startRealPlay still sends
        // it; on success the handler restarts a playing stream.
        currentVideoLevel = videoLevel;

        if (!TextUtils.isEmpty(mDeviceSerial)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial,
                                mCameraNo,
                                currentVideoLevel);
                        LogUtil.i(TAG, "设置VideoLevel成功");
                        mUiHandler.sendEmptyMessage(MSG_SET_VIDEO_SUCCESS);
                    } catch (BaseException e) {
                        LogUtil.i(TAG, "设置VideoLevel异常");
                        mUiHandler.sendEmptyMessage(MSG_SET_VIDEO_FAILED);
                    }
                }
            }).start();
        } else {
            LogUtil.i(TAG, "未初始化Ezplay或者Deviceserial为空");
        }
    }

    /**
     * 将当前清晰度重新设置到设备
     * */
    public void setVideoLevelToServer(){
        // Resends the stored level with the same request as setVideoLevel, so success also
        // restarts a playing stream.
        if (!TextUtils.isEmpty(mDeviceSerial)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial,
                                mCameraNo,
                                currentVideoLevel);
                        LogUtil.i(TAG, "设置VideoLevel成功");
                        mUiHandler.sendEmptyMessage(MSG_SET_VIDEO_SUCCESS);
                    } catch (BaseException e) {
                        LogUtil.i(TAG, "设置VideoLevel异常");
                        mUiHandler.sendEmptyMessage(MSG_SET_VIDEO_FAILED);
                    }
                }
            }).start();
        } else {
            LogUtil.i(TAG, "未初始化Ezplay或者Deviceserial为空");
        }
    }

    /**
     * Gives the code to the player and plays again; this answers a needVerifyCode event.
     */
    public void setPlayVerifyCode(String deviceVerifyCode) {
        mEzPlayer.setPlayVerifyCode(deviceVerifyCode);
        startRealPlay();
    }

    /**
     * Rebinds an existing player to the new surface and stores the holder, which startRealPlay
     * needs before it will play.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtil.i(TAG, "surfaceCreated");
        if (null != mEzPlayer) {
            mEzPlayer.setSurfaceHold(surfaceHolder);
        }
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        LogUtil.i(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtil.i(TAG, "surfaceDestroyed");
        // Unbinds the player and clears the holder, so startRealPlay refuses to play until a new
        // surface is created.
        if (null != mEzPlayer) {
            mEzPlayer.setSurfaceHold(null);
        }
        mSurfaceHolder = null;
    }
}
