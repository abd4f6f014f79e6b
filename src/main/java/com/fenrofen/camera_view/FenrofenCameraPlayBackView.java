/*
 * Hosts a React Native view that plays a camera's SD-card recording from a given alarm time into a
 * PPSGLSurfaceView, using the player held by FenrofenCameraPlay. The caller sets the time and SN
 * with setPlayTimeAndSN, then calls startPlay. Doorbell types are woken remotely first, and any
 * device not logged in is connected. Connection success reaches play through the UI handler, and
 * play starts a one-second counter plus startPlaybackSd3. Every SDK callback only posts a message
 * code to mUIHandler, which updates isPlaying and the background and sends an onPlayerMessage
 * event to JS whose type field names the outcome. stop, getCapture, setSound and destoryPage work
 * on the same player and handler.
 */
package com.fenrofen.camera_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.fenrofen.camera_utils.FenrofenCameraMethod;
import com.fenrofen.camera_utils.FenrofenCameraPlay;
import com.fenrofen.camera_utils.FenrofenConstant;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.util.LogUtil;
import com.videogo.util.MediaScanner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Player callbacks never touch the view directly; each posts a message, and the handler turns it
 * into state changes and JS events.
 */
public class FenrofenCameraPlayBackView extends RelativeLayout {
    private static final String TAG = FenrofenCameraPlayBackView.class.getSimpleName();

    /**
     * 当前控件定义了一套自定义消息来维护逻辑
     */
    private static final int MSG_PLAY_BACK_FAILED = 0;
    private static final int MSG_CONNECT_IPC_SUCCESS = 1;
    private static final int MSG_CONNECT_IPC_FAILED = 2;
    private static final int MSG_PLAY_BACK_SUCCESS = 3;
    private static final int MSG_STOP_SUCCESS = 4;
    private static final int MSG_STOP_FAILED = 5;
    private static final int MSG_CAPTURE_SUCCESS = 6;
    private static final int MSG_CAPTURE_FAILED = 7;
    private static final int MSG_COUNT_DOWN = 8;
    private static final int MSG_VIDEO_RESOURCE_EMPTY = 9;

    /**
     * 各种回调的JS标识字符
     */
    private static final String TYPE = "type";

    /**
     * 当前对象的页面上下文对象
     */
    private Context mContext;

    /**
     * JS上下文
     */
    private ReactContext mReactContext;

    /**
     * 设备序列号
     */
    private String sn;

    /**
     * 回放时间
     */
    private String alarmTime;

    /**
     * 播放画面View
     */
    private PPSGLSurfaceView mView;
    /**
     * 封装摄像头业务的工具对象
     */
    private FenrofenCameraPlay mCameraPlayerUtils;
    /**
     * 摄像头业务播放器对象
     */
    private CameraPlayer mCameraPlayer;
    /**
     * 当前播放状态
     */
    private boolean isPlaying;

    /**
     * Counts seconds waited for playback to start; it is reset by play and at the limit in
     * doTimeCountDown.
     */
    private int countDownTime = 0;

    /**
     * 默认声音状态:开启声音
     */
    private boolean tempSoundType = true;

    /**
     * Created with the constructing thread's Looper, so player callbacks from other threads are
     * funnelled onto that thread before they change the view or emit events.
     */
    Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            WritableMap payload = Arguments.createMap();
            // MSG_STOP_FAILED has no case, so a failed stop sends nothing to JS.
            switch (msg.what) {
                case MSG_PLAY_BACK_FAILED:
                    isPlaying = false;
                    payload.putString(TYPE, "startPlayFailed");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
                case MSG_CONNECT_IPC_SUCCESS:
                    play();
                    break;
                case MSG_CONNECT_IPC_FAILED:
                    isPlaying = false;
                    payload.putString(TYPE, "startPlayFailed");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
                case MSG_PLAY_BACK_SUCCESS:
                    isPlaying = true;
                    currentIsPlaying(isPlaying);
                    payload.putString(TYPE, "startPlaySuccess");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
                case MSG_STOP_SUCCESS:
                    isPlaying = false;
                    // After a stop succeeds the IPC connection is dropped as well, so the next
                    // startPlay has to connect again.
                    disConnectIPC();
                    currentIsPlaying(isPlaying);
                    payload.putString(TYPE, "stopPlaySuccess");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
                case MSG_CAPTURE_SUCCESS:
                    payload.putString(TYPE, "captureSuccess");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
                case MSG_CAPTURE_FAILED:
                    payload.putString(TYPE, "captureFail");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
                case MSG_COUNT_DOWN:
                    countDownTime++;
                    doTimeCountDown();
                    break;
                case MSG_VIDEO_RESOURCE_EMPTY:
                    Log.i(TAG,"未找到视频源文件");
                    isPlaying = false;
                    payload.putString(TYPE, "videoSourceEmpty");
                    sendJSEvent("onPlayerMessage", payload);
                    break;
            }
        }
    };
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    public FenrofenCameraPlayBackView(Context context) {
        super(context);
        this.mContext = context;
        // init runs after mContext is set because it builds the surface view from that context.
        init();
    }

    public FenrofenCameraPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setPlayTimeAndSN(String alarmTime, String sn){
        this.alarmTime = alarmTime;
        this.sn = sn;
    }

    private void init() {
        Log.i(TAG ,  "init");
        PPSGLSurfaceView view = new PPSGLSurfaceView(mContext);
        addView(view);

        mCameraPlayerUtils = FenrofenCameraPlay.getInstance();

        mCameraPlayer = mCameraPlayerUtils.mCameraPlayer;

        // The hosting context must be a ReactContext, since all events go out through it.
        mReactContext = (ReactContext) getContext();

        mView = view;

        // isPlaying is still false here, so the view starts with a black background.
        currentIsPlaying(isPlaying);
    }

    private void currentIsPlaying(boolean nowPlaying) {
        // Transparent while playing so the video shows through; black otherwise.
        mView.setBackgroundResource(nowPlaying ? android.R.color.transparent : android.R.color.black);
    }

    /**
     * RN框架发送事件
     *
     * @param eventName 事件主题
     * @param payload   事件内容
     */
    private void sendJSEvent(String eventName, WritableMap payload) {
        // Events are addressed by this view's id, so React Native delivers them to this component
        // instance.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, payload);
    }

    /**
     * 断开和IPC的连接
     */
    private void disConnectIPC() {
         // Both results are ignored; disconnecting emits no event.
         mCameraPlayer.disconnectIPC(new CameraPlayerListener() {
             @Override
             public void PPSuccessHandler(String s) {}

             @Override
             public void PPFailureError(String s) {}
         }) ;
    }


    public void play(){
        // Each attempt restarts the wait counter from zero before asking the player to play.
        countDownTime = 0;
        doTimeCountDown();
        if (mCameraPlayer.IsLogined()) {
            mCameraPlayer.startPlaybackSd3(mView, alarmTime, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG,  "回放成功:" + s  );
                    isPlaying = true;
                    // Reapplies the last sound choice, because a new playback session does not
                    // keep it.
                    setSound(tempSoundType);
                    // Pending counter messages are removed on success and on failure so the
                    // timeout cannot fire after a result.
                    mUIHandler.removeMessages(MSG_COUNT_DOWN);
                    mUIHandler.sendEmptyMessage(MSG_PLAY_BACK_SUCCESS);
                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG,  "回放失败:" + s );
                    mUIHandler.removeMessages(MSG_COUNT_DOWN);
                    mUIHandler.sendEmptyMessage(MSG_PLAY_BACK_FAILED);
                }
            }, new CameraPlayerVideoStopListener() {
                @Override
                public void onCameraPlayerVideoClosed(int s) {
                    Log.i(TAG,  "摄像头播放停止:" + s );

                }
            },0);
        }else {
            Log.i(TAG,  "IPC链接断开" );
            // No playback is requested when the player is not logged in; JS receives
            // startPlayFailed at once.
            mUIHandler.sendEmptyMessage(MSG_PLAY_BACK_FAILED);
        }


    }

    /**
     * 每秒计数一次，超过12次仍未播放成功则视为未找到视频源
     */
    private void doTimeCountDown() {
        // The counter resets here at the limit, and play resets it for each new attempt.
        if (countDownTime > 12){
            mUIHandler.sendEmptyMessage(MSG_VIDEO_RESOURCE_EMPTY);
            countDownTime = 0;
            return;
        }
        mUIHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN,1000);
    }

    private void isBell(CameraInfo cameraInfo) {
        Log.i(TAG,  "isBell And Camerainfo:" + cameraInfo.getDeviceUUID() );
        // The doorbell path replaces this view's player with a new CameraPlayer bound to
        // cameraInfo, so later play, stop, capture and setSound calls use that instance rather
        // than the shared one.
        mCameraPlayer = new CameraPlayer();
        mCameraPlayer.setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().remoteWakeUp(cameraInfo.getDeviceID(),this, new IResultCallback() {
            @Override
            public void onError(int code, String error) {
                Log.i(TAG,  "初始化时唤醒门铃失败:" + error );
                mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_FAILED);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG,  "初始化时唤醒门铃成功"   );
                // After wake-up, an already logged-in player skips straight to play; otherwise it
                // connects first with the login string built from the listed device info.
                if (mCameraPlayer.IsLogined()){
                    mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_SUCCESS);
                }else {
                    String cmd = FenrofenCameraMethod.getInstance(mContext).getCameraString(getCameraInfo(sn));
                    Log.i(TAG,  "logindata:" + cmd  );
                    mCameraPlayer.connectIPC2(cmd, new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String s) {
                            Log.i(TAG, "门铃连接IPC成功:" + s);
                            mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_SUCCESS);
                        }

                        @Override
                        public void PPFailureError(String s) {
                            Log.i(TAG, "门铃连接IPC失败:" + s);
                            mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_FAILED);
                        }
                    });
                }
            }
        });
    }

    private void isCamera() {
        // Same connect-then-play steps as the doorbell path, without the wake-up.
        if (mCameraPlayer.IsLogined()){
            mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_SUCCESS);
        }else {
            String fenrofenCameraString = FenrofenCameraMethod.getInstance(mContext).getCameraString(getCameraInfo(sn));
            mCameraPlayer.connectIPC2(fenrofenCameraString,new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG, "摄像头连接IPC成功:" + s);
                    mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_SUCCESS);
                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG, "摄像头连接IPC失败:" + s);
                    mUIHandler.sendEmptyMessage(MSG_CONNECT_IPC_FAILED);
                }
            });
        }
    }

    public void stop(){
        if (mCameraPlayer == null){
            return;
        }

        // Stop is requested only while logged in; otherwise nothing is posted, so JS gets no
        // stopPlaySuccess.
        if (mCameraPlayer.IsLogined()) {
            Log.i(TAG, "IPC未断开用再次断开");
            mCameraPlayer.stopPlaybackSd3(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG,  "停止播放成功:" + s );
                    mUIHandler.sendEmptyMessage(MSG_STOP_SUCCESS);
                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG,  "停止播放失败:" + s );
                    mUIHandler.sendEmptyMessage(MSG_STOP_FAILED);
                }
            });
        } else {
            Log.i(TAG, "IPC已经断开了不用再次断开");
        }
    }

    public CameraInfo getCameraInfo(String sn) {
        // Linear search of FenrofenCameraMethod's device list by SN; returns null when no entry
        // matches.
        List<CameraInfo> cameraInfos = FenrofenCameraMethod.getInstance(mContext).camerainfos;
        Log.i(TAG,  "cameraInfo size："+ cameraInfos.size()   );
        for (CameraInfo camerainfo : cameraInfos) {
            if (camerainfo.getSnNum().equals(sn)) {
                return camerainfo;
            }
        }
        return null ;
    }


    public void startPlay() {
        CameraInfo cameraInfo = FenrofenCameraMethod.getInstance(mContext).checkIsCurrentCamera(sn);

        // 设备类型4、5为门铃，需先唤醒
        if (cameraInfo.getDevTypeID() == 4 || cameraInfo.getDevTypeID() == 5) {
            // Both branches end in MSG_CONNECT_IPC_SUCCESS, which calls play, or
            // MSG_CONNECT_IPC_FAILED, which reports startPlayFailed.
            isBell( cameraInfo);
        } else {
            isCamera();
        }
    }

    //回放截图
    public void getCapture() {
        if (mCameraPlayer != null) {
            LogUtil.log(TAG, "开始截图");
            final String capturePath = picturePath();
            // The file path is fixed before the call so the success callback can hand the same
            // path to the media scanner.
            mCameraPlayer.Playbacksnapshot(capturePath, new CameraPlayerListener() {

                @Override
                public void PPSuccessHandler(String paramString) {
                    LogUtil.log(TAG, "截图成功："+paramString);
                    // 刷新相册
                    MediaScanner mMediaScanner = new MediaScanner(getContext());
                    mMediaScanner.scanFile(capturePath, "jpg");
                    mUIHandler.sendEmptyMessage(MSG_CAPTURE_SUCCESS);
                }
                @Override
                public void PPFailureError(String error) {
                    LogUtil.log(TAG, "截图失败："+error);
                    mUIHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);
                }
            });
        }else {
            LogUtil.log(TAG, "开始截图,但是CameraPlayer为空");
        }
    }

    private String picturePath() {
        // mkdir creates one level, so the account folder must exist before its media subfolder;
        // the two calls run in that order.
        isExist(FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount());
        isExist(FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount() + "/media/");
        // Names the file pp_ plus the 14-digit yyyyMMddHHmmss stamp, so two captures in the same
        // second get the same name.
        return FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount() + "/media/pp_"
                + getDateTime(-1) + ".jpg";
    }

    private String getDateTime(long d) {
        // A negative argument means now; picturePath passes -1.
        if (d < 0) {
            d = System.currentTimeMillis();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = sdf.format(new Date(d));
        return strTime;
    }


    private void isExist(String sPath){
        File f = new File(sPath);
        if (!f.exists()) {
            f.mkdir();
        }
    }

    public void setSound(boolean toBoolean) {
        // The choice is stored before muting so the next successful playback can reapply it;
        // enableMute takes the inverse because it means mute.
        tempSoundType = toBoolean;
        mCameraPlayer.enableMute(!tempSoundType,1);
    }

    public void destoryPage() {
        // Only the pending wait ticks are cancelled; other queued messages can still be delivered
        // afterwards.
        mUIHandler.removeMessages(MSG_COUNT_DOWN);
    }
}
