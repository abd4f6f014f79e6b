/*
 * Hosts a camera or doorbell live stream inside a React Native view and reports each outcome back
 * to JavaScript as an onCameraMessage event whose type field names the result. Public calls such
 * as play, stop, setTalkStatus, setPtzControl, changeVideoRecordStatus, getCapture and getRate
 * drive the shared CameraPlayer. Its asynchronous success and failure callbacks post message codes
 * to mUiHandler, which builds and emits every event map and sets isPlaying and the background.
 * setSn must run before play, since every device lookup matches against sn, and onResume must have
 * run for a preview to start after a reconnect. release disconnects and drops the player; once its
 * callback has run, and until play creates a new one, the null-guarded methods only log or emit
 * failure events.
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
import com.fenrofen.sdk_callback.LoginFenrofenCallBack;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.util.LogUtil;
import com.videogo.util.MediaScanner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A RelativeLayout holding one PPSGLSurfaceView; the React context that creates it receives all of
 * its events.
 */
public class FenrofenCameraView extends RelativeLayout {


    /**
     * Mute flag passed to enableMute. It is kept here so each successful playback reapplies the
     * last value given to initVoiceStatus or setVoiceStatus.
     */
    private boolean defaultCloseVoice = false   ;

    private static final String TAG = "FenrofenCameraView";

    // 获取码率
    private static final int MSG_GET_RATE = 0x001;
    /**
     * Counts failed clarity changes in setVideoLevel. It is never reset, so only the first failure
     * with code -6 in this view's lifetime goes unreported.
     */
    private int retryChangedTimes = 0;

    // 播放成功
    private static final int MSG_PLAY_SUCCESS = 0x000;
    // 设备离线导致播放失败
    private static final int MSG_PLAY_FAILED_DEVICE_OFFLINE =0x019;


    /**
     * Key under which every event map carries its result name, e.g. {type: "captureSuccess"}.
     */
    private static final String TYPE = "type";
    private static final int MSG_CAPTURE_SUCCESS = 0x002;
    private static final int MSG_CAPTURE_FAILED = 0x003;
    private static final int MSG_STOP_SUCCESS = 0x004;


    private static final int MSG_STOP_FAILED = 0x0005;
    private static final int MSG_TALKING_FAILED = 0x0006;
    private static final int MSG_TALKING_SUCCESS = 0x0007;
    private static final int MSG_STOP_TALKING_SUCCESS=0x0008;
    private static final int MSG_STOP_TALKING_FAILED = 0x0009;

    private static final int MSG_PTZ_FAILED=10;
    private static final int MSG_PTZ_SUCCESS = 11;
    // 开始录制失败
    private static final int MSG_START_RECORD_FAILED = 12;
    // 录制视频失败
    private static final int MSG_STOP_RECORD_FAILED = 13;
    // 录制成功
    private static final int MSG_STOP_RECORD_SUCCESS = 14;
    private static final int MSG_START_RECORD_SUCCESS = 15;
    // 播放超时
    private static final int MSG_PLAY_FAILED = 16;
    //播放失败,然后重试,如果还是失败,则提示超时
    private static final int MSG_RECONNECT_IPC = 17;

    //门铃被唤醒后延时预览
    private static final int MSG_DELAY_PREVIEW = 18;

    //改变播放器背景颜色
    private static final int MSG_CHANGED_BG = 19;
    // 设置视频清晰度失败
    private static final int MSG_SET_VIDEO_LEVEL_FAILED = 20;


    private static final int MSG_GET_MIRROR_SUCCESS = 21;
    private static final int MSG_GET_MIRROR_FAIL = 22;

    private static final int MSG_SET_MIRROR_SUCCESS = 23;
    private static final int MSG_SET_MIRROR_FAIL = 24;





    // 播放相关
    public CameraPlayer mCameraPlayer;
    /**
     * Surface the stream renders into; created in init and reused for every preview, clarity
     * change and background change.
     */
    private PPSGLSurfaceView mView;
    /**
     * Next slot getAVG overwrites in btss; it cycles from 0 to 4.
     */
    private int index;
    /**
     * Set only by the handler: true on playSuccess, false on stopSuccess, playTimeOut and
     * deviceOffline. setVideoLevel does nothing unless it is true.
     */
    public boolean isPlaying;

    // 录像相关
    public boolean isRecording;
    /**
     * Path of the recording in progress, set when a recording starts so the stop callback scans
     * the same file into the media library.
     */
    private String mRecordPath;
    private Context mContext;

    private FenrofenCameraPlay mCameraPlayerUtils;
    /**
     * Matched against each CameraInfo's getSnNum; must be set through setSn before play.
     */
    private String sn;



    /**
     * Cast from the view's context in init, so the view must be created with a ReactContext; it is
     * used to reach the JS event emitter.
     */
    private ReactContext mReactContext;

    /**
     * True only between a successful startVoiceTalkForVQE and the next stop or play failure;
     * setTalkStatus(false) skips the stop call when it is false.
     */
    private boolean startTalkingSuccess;

    /**
     * Set by onResume and onPause. Reconnect callbacks start a preview only while it is true, so a
     * page that has not resumed, or is paused, does not begin playback. It starts false.
     */
    private boolean currentPageShow;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view. SDK callbacks post codes here so that events and view changes happen on
     * that thread. A fresh map is made per message, and only the cases that emit send it.
     */
    Handler mUiHandler = new Handler() {

        public void handleMessage(Message msg) {
            WritableMap map = Arguments.createMap();

            switch (msg.what) {
                case MSG_GET_RATE:// 获取码率

                    Log.i(TAG,"Handler MSG 获取码率");

                    // The string arrives already formatted by getRate, e.g. "100.0KB/s".
                    String rates = (String) msg.obj;
                    map.putString(TYPE,"rates");
                    map.putString("rates",rates);
                    sendJSEvent("onCameraMessage",map);
                    break;

                case MSG_PLAY_SUCCESS:// 播放成功

                    Log.i(TAG,"Handler MSG 播放成功");
                    map.putString(TYPE,"playSuccess");
                    sendJSEvent("onCameraMessage",map);

                    isPlaying =true;
                    break;
                case MSG_CAPTURE_SUCCESS:// 截图成功

                    Log.i(TAG,"Handler MSG 截图成功");

                    map.putString(TYPE,"captureSuccess");
                    sendJSEvent("onCameraMessage",map);

                    break;

                case MSG_CAPTURE_FAILED:// 截图失败

                    Log.i(TAG,"Handler MSG 截图失败");

                    map.putString(TYPE,"captureFail");
                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_STOP_SUCCESS:// 停止成功

                    Log.i(TAG,"Handler MSG 暂停成功");

                    map.putString(TYPE,"stopSuccess");
                    sendJSEvent("onCameraMessage",map);

                    isPlaying =false;
                    break;
                case MSG_STOP_FAILED:
                    // 停止失败
                    Log.i(TAG,"Handler MSG 暂停失败");
                    break;
                case MSG_TALKING_FAILED:
                    Log.i(TAG,"native层传递给js层, 对讲失败");
                    map.putString(TYPE,"startTalkingFailed");
                    sendJSEvent("onCameraMessage",map);
                    break;
                case MSG_TALKING_SUCCESS:
                    map.putString(TYPE,"startTalking");
                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_STOP_TALKING_SUCCESS:
                    map.putString(TYPE,"stopTalking");

                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_PTZ_FAILED:
                    map.putString(TYPE,"control_ptz_failed");
                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_START_RECORD_FAILED:
                    map.putString(TYPE,"startRecordFail");

                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_STOP_RECORD_FAILED:
                    map.putString(TYPE,"recordFail");

                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_STOP_RECORD_SUCCESS:
                    map.putString(TYPE,"recordSuccess");

                    sendJSEvent("onCameraMessage",map);

                    break;
                case MSG_START_RECORD_SUCCESS:
                    map.putString(TYPE,"startRecordSuccess");

                    sendJSEvent("onCameraMessage",map);

                    break;
                // Shared by timeouts and by every connect, wake-up and preview failure. It clears
                // the play and talk flags and stops a running recording before telling JS
                // playTimeOut.
                case MSG_PLAY_FAILED:
                    isPlaying=false;
                    startTalkingSuccess = false;
                    changeVideoRecordStatus(false);
                    map.putString(TYPE,"playTimeOut");
                    sendJSEvent("onCameraMessage",map);
                    break;
                    
                case MSG_DELAY_PREVIEW:
                    // Reached 1200 ms after a successful second wake-up in connectCameraForBell.
                    bellDelayPreview();
                    break;

                case MSG_CHANGED_BG:

                    // obj is a color resource id boxed as Integer by obtainMessage, e.g.
                    // android.R.color.transparent after playback starts and black after stop.
                    int color = (int) msg.obj;

                    setPlayViewBackground(mView,color);

                    break;
                case MSG_SET_VIDEO_LEVEL_FAILED:
                    map.putString(TYPE,"setVideoLevelFailed");
                    sendJSEvent("onCameraMessage",map);
                    break;
                // Same clean-up as MSG_PLAY_FAILED, but sent only when a reconnect fails with code
                // -15, so JS gets deviceOffline instead of playTimeOut.
                case MSG_PLAY_FAILED_DEVICE_OFFLINE:
                    isPlaying=false;
                    startTalkingSuccess = false;
                    changeVideoRecordStatus(false);
                    map.putString(TYPE,"deviceOffline");
                    sendJSEvent("onCameraMessage",map);
                    break;

            }
        }

    };

    /**
     * Passed to startPreview; it only logs the close reason.
     */
    CameraPlayerVideoStopListener stopListener = new CameraPlayerVideoStopListener() {
        @Override
        public void onCameraPlayerVideoClosed(int reason) {
            Log.i(TAG,"停止播放监听:"+reason);
        }
    };

    public FenrofenCameraView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FenrofenCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    /**
     * Builds the render surface and borrows the player held by the shared FenrofenCameraPlay
     * instance. The view stays black until a preview succeeds. play later replaces this player
     * with a new one.
     */
    private void init() {

        Log.i(TAG, "觅睿摄像头init,创建CameraPlayer");
        PPSGLSurfaceView view = new PPSGLSurfaceView(mContext);
        addView(view);
        mCameraPlayerUtils = FenrofenCameraPlay.getInstance();
        mCameraPlayer = mCameraPlayerUtils.mCameraPlayer;
        mReactContext = (ReactContext) getContext();
        mView = view;
        mView.setBackgroundResource(android.R.color.black);


    }

    /**
     * Must precede play; getCameraInfo and the reconnect paths also read this value.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }



    /**
     * 门铃延迟预览
     */
    private void bellDelayPreview() {
        Log.i(TAG, "门铃连接IPC2");
       // Opens the device connection with connectIPC2, using the string built from the CameraInfo
       // for sn, then starts the preview only if the page is showing. A connection failure becomes
       // playTimeOut.
       if(mCameraPlayer!=null) {
           mCameraPlayer.connectIPC2(FenrofenCameraMethod.getInstance(mContext).getCameraString(getCameraInfo(sn)), new CameraPlayerListener() {
               @Override
               public void PPSuccessHandler(String resultCode) {
                   Log.i(TAG, "门铃连接成功,开始播放, 当前页面显示:" + currentPageShow);
                   if (currentPageShow) {
                       startPreview();
                   }
               }

               @Override
               public void PPFailureError(String errorCode) {
                   Log.i(TAG, "门铃链接失败,暂停播放, 当前页面显示:" + currentPageShow);
                   mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
               }
           });
       }
    }

    /**
     * 获取正确的CameraInfo
     */
    public CameraInfo getCameraInfo(String sn) {
        // Linear search of the shared camera list. It returns the first CameraInfo whose getSnNum
        // equals sn, or null when none match, including when sn is null.
        List<CameraInfo> camerainfos = FenrofenCameraMethod.getInstance(mContext).camerainfos;
        CameraInfo camerainfo = null;
        for(int i=0 ;i<camerainfos.size();i++){

            if(camerainfos.get(i).getSnNum().equals(sn)){
                camerainfo = camerainfos.get(i);
                break;
            }
        }

        return camerainfo;
    }


    /**
     * 发送js事件
     */
    private void sendJSEvent(String eventName, WritableMap data) {

        // Events are addressed by this view's id, so JS receives them on the component that
        // rendered this view.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, data);
    }

    /**
     * Starts rendering into mView once a connection exists. Success posts a transparent background
     * and playSuccess and reapplies the mute flag; failure becomes playTimeOut. A null player
     * returns without any event.
     */
    private void startPreview() {

        if (mCameraPlayer == null) {
            return;
        }
        mCameraPlayer.startPreview3(mView, true, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String resultCode) {
                Log.i(TAG, "native层最终播放成功：" + resultCode);
                //播放背景为透明
                mUiHandler.obtainMessage(MSG_CHANGED_BG,android.R.color.transparent).sendToTarget();
                mUiHandler.sendEmptyMessage(MSG_PLAY_SUCCESS);
                // Reapplies the stored mute flag so a new stream keeps the earlier choice.
                initVoiceStatus(defaultCloseVoice);

            }

            @Override
            public void PPFailureError(String errorCode) {
                Log.i(TAG, "native层最终播放失败：" + errorCode);
                mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
            }
        }, stopListener);
    }

    /**
     * 设置播放背景颜色
     */
    private void setPlayViewBackground(PPSGLSurfaceView view, int color) {

        Log.i(TAG, "设置播放背景颜色:" + color + ",view hashCode:" + view.hashCode());
        // color is a resource id, hence setBackgroundResource rather than setBackgroundColor.
        mView.setBackgroundResource(color);
    }



    public void onPause() {
        Log.i(TAG,"native层播放view onPause状态");
        currentPageShow=false;
    }

    public void onResume() {
        Log.i(TAG,"native层播放view onReusme状态");
        currentPageShow=true;
    }


    /**
     * 摄像头播放
     */
    private void isCamera() {

        // Plain camera path. When the user is already logged in, the preview starts at once;
        // otherwise LoginWithUID runs first and the preview starts in its callback. Either way
        // playerListener handles the result.
        Log.i(TAG, "播放时判断为摄像头");
        if (mCameraPlayer == null) {
            Log.i(TAG, "异常情况下导cameraPlayer为空");
            return;
        }

        if (FenrofenUser.getInstance().isLogin()) {//表示已经登录

            Log.i(TAG, "播放摄像头,但此时已经登陆过:" + (mView == null ? "true" : "false"));
            mCameraPlayer.startPreview3(mView, true, playerListener, cameraStopListener);

        } else {//表示还未登录

            Log.i(TAG, "播放摄像头,但此时还未成功登录");
            FenrofenCameraMethod.getInstance(mContext).LoginWithUID(new LoginFenrofenCallBack() {

                @Override
                public void loginCallback(String resultCode, boolean flag) {
                    Log.i(TAG, "登录成功了,开始播放");
                    // Starts the preview whatever resultCode and flag report.
                    mCameraPlayer.startPreview3(mView, true, playerListener, cameraStopListener);
                }
            });

        }


    }

    /**
     * Result listener for the first preview on the camera path. On failure it does not report yet:
     * it reconnects with connectIPC2 and retries through startPreview. JS sees a failure only if
     * the reconnect or that second preview fails.
     */
    CameraPlayerListener playerListener = new CameraPlayerListener() {

        @Override
        public void PPSuccessHandler(String resultCode) {

            Log.i(TAG, "播放成功");

            //播放背景为透明
            mUiHandler.obtainMessage(MSG_CHANGED_BG,android.R.color.transparent).sendToTarget();
            mUiHandler.sendEmptyMessage(MSG_PLAY_SUCCESS);

            initVoiceStatus(defaultCloseVoice);

        }

        @Override
        public void PPFailureError(String errorCode) {
            Log.i(TAG, "播放失败,重新开始创建IPC连接:" + errorCode+" ,当前的SN码:"+sn);

            mCameraPlayer.connectIPC2(FenrofenCameraMethod.getInstance(mContext).getCameraString(getCameraInfo(sn)), new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String resultCode) {
                    Log.i(TAG, "重新创建IPC成功后再来播放:" + currentPageShow);
                    if (currentPageShow) {

                        startPreview();

                    }
                }

                @Override
                public void PPFailureError(String errorCode) {
                    Log.i(TAG, "重新创建IPC失败:" + errorCode);

                    try {
                        // errorCode is read as JSON with an integer code field. {"code":-15} sends
                        // deviceOffline; any other code, a missing code, or text that is not JSON
                        // sends playTimeOut.
                        JSONObject jsonObject = new JSONObject(errorCode);
                        int code = jsonObject.getInt("code");

                        if (code == -15) {
                            Log.i(TAG, "设备离线的错误");
                            mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED_DEVICE_OFFLINE);
                        } else {
                            mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
                        }
                    } catch (JSONException e) {
                        mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
                    }


                }
            });
        }

    };

    /**
     * Passed together with playerListener; it only logs.
     */
    CameraPlayerVideoStopListener cameraStopListener = new CameraPlayerVideoStopListener() {

        @Override
        public void onCameraPlayerVideoClosed(int reason) {
            Log.i(TAG, "摄像头停止播放成功");
        }
    };


    /**
     * 发送请求唤醒门铃
     */
    private void postWakeUpDoor(final CameraInfo info) {

        // First wake-up request for a doorbell. On success a second wake-up follows in
        // connectCameraForBell before the delayed preview; on error JS gets playTimeOut.
        FenrofenUser.getInstance().remoteWakeUp(info.getDeviceID(), this, new IResultCallback() {
            @Override
            public void onError(int i, String s) {

                Log.i(TAG, "初始化时唤醒门铃失败:" + s);
                mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "初始化时唤醒门铃成功");

                connectCameraForBell(info);
            }
        });
    }

    /**
     * 门铃播放
     */
    private void isBell(CameraInfo info) {

        // Stores the device on the player before waking it.
        mCameraPlayer.setCameraInfo(info);
        postWakeUpDoor(info);
    }


    private void connectCameraForBell(final CameraInfo info) {

        // Sends another wake-up for the same device. On success it schedules MSG_DELAY_PREVIEW
        // 1200 ms later so the handler connects and previews; an error becomes playTimeOut.
        FenrofenUser.getInstance().remoteWakeUp(info.getDeviceID(), this, new IResultCallback() {

            @Override
            public void onSuccess() {

                Log.i(TAG, "唤醒门铃成功,延时3s播放");
                mUiHandler.sendEmptyMessageDelayed(MSG_DELAY_PREVIEW, 1200);
            }

            @Override
            public void onError(final int i, final String s) {

                mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
            }
        });
    }


    /**
     * 播放
     */
    public void play() {


        // Resolves sn to the current device; null means no match and ends in playTimeOut.
        CameraInfo camerainfo = FenrofenCameraMethod.getInstance(mContext).checkIsCurrentCamera(sn);
        // A new player replaces the one taken from the shared instance in init, so all later calls
        // in this view use it.
        mCameraPlayer = new CameraPlayer();
        if (camerainfo == null) {

            Log.i(TAG," 播放时 camera为空");
            mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
            return;
        }

        // Device types 4 and 5 take the doorbell path (two wake-ups, a delayed connect, then the
        // preview); every other type takes the camera path.
        if (mCameraPlayer != null) {
            // 设备类型4和5为门铃
            if (camerainfo.getDevTypeID() == 4
                    || camerainfo.getDevTypeID() == 5) {
                isBell(camerainfo);
            } else {
                isCamera();
            }


        } else {

            mUiHandler.sendEmptyMessage(MSG_PLAY_FAILED);
            Log.i(TAG,"native播放,但是cameraPlayer为空");
        }
    }

    /**
     * 暂停播放
     */
    public void stop() {


        // Acts only when the player reports an IPC login; otherwise it only logs and no
        // stopSuccess event is sent. The order is voice talk, then any recording, then the
        // preview. The disconnect waits for the preview stop to succeed.
        if (mCameraPlayer == null) {
            Log.i(TAG,"调用stop,但是CameraPlayer为空");
            return;
        }
        Log.i(TAG,"调用stop:"+mCameraPlayer.IsLogined());
        if (mCameraPlayer.IsLogined()) {//没有断开IPC

            Log.i(TAG, "IPC现在时链接着");
            mCameraPlayer.stopvoicetalk(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG, "停止语音成功");
                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG, "停止语音失败:" + s);
                }
            });

            // Stops and scans a running recording before the stream ends.
            changeVideoRecordStatus(false);

            mCameraPlayer.stopPeview3(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String resultCode) {

                    Log.i(TAG, "停止播放成功");

                    disConnectIPC();

                    // The black background is posted on both outcomes, so the view returns to its
                    // initial look either way.
                    mUiHandler.obtainMessage(MSG_CHANGED_BG,android.R.color.black).sendToTarget();
                    mUiHandler.sendEmptyMessage(MSG_STOP_SUCCESS);


                }

                @Override
                public void PPFailureError(String errorCode) {
                    Log.i(TAG, "停止播放失败：" + errorCode);

                    mUiHandler.obtainMessage(MSG_CHANGED_BG,android.R.color.black).sendToTarget();
                    // MSG_STOP_FAILED only logs in the handler, so JS receives no event for this
                    // case.
                    mUiHandler.sendEmptyMessage(MSG_STOP_FAILED);

                }
            });


        } else {
            Log.i(TAG, "IPC现在时断开着");
        }



    }


    /**
     * 断开连接
     */
    public void disConnectIPC() {

        // Results are only logged; callers get no event either way.
        if(mCameraPlayer!=null) {
            mCameraPlayer.disconnectIPC(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG, "断开IPC成功");
                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG, "断开IPC失败");
                }
            });
        }else{

            Log.i(TAG,"断开链接时mCameraPlayer为空");

        }

    }


    /**
     * 初始化播放是否打开声音
     */
    public void initVoiceStatus(boolean flag) {
        Log.i(TAG, "初始化播放声音:" + flag);
        // The flag is stored only when a player exists. With a null player the earlier value stays
        // and is used on the next successful playback.
        if (mCameraPlayer != null) {
            defaultCloseVoice = flag;
            mCameraPlayer.enableMute(defaultCloseVoice, 0);
        } else {
            Log.i(TAG, "初始化播放声音但是camera为空");
        }

    }

    /**
     * 播放对讲状态的改变
     */
    public void setTalkStatus(boolean talking) {
        Log.i(TAG,"native层接收到对讲开始:"+talking);

        // With no player, JS gets startTalkingFailed right away.
        if (mCameraPlayer == null) {
            mUiHandler.sendEmptyMessage(MSG_TALKING_FAILED);
            return;
        }
        if (talking) {//开启语音对讲
            // Success sets startTalkingSuccess so a later setTalkStatus(false) knows to stop; the
            // volume listener's callbacks are left empty.
            mCameraPlayer.startVoiceTalkForVQE(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG, "对讲成功:" + s);
                    startTalkingSuccess = true;
                    mUiHandler.sendEmptyMessage(MSG_TALKING_SUCCESS);
                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG, "对讲失败:" + s);
                    startTalkingSuccess = false;
                    mUiHandler.sendEmptyMessage(MSG_TALKING_FAILED);
                }
            }, new CameraPlayerRecordVolumeListener() {

                @Override
                public void onCameraPlayerRecordvolume(int i) {

                }

                @Override
                public void error(String s) {

                }
            });
        } else {
           // Stop is sent only after a successful start. The flag is cleared on both results, so a
           // failed stop is not retried.
           if (startTalkingSuccess) {
                mCameraPlayer.stopvoicetalk(new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        Log.i(TAG, "停止对讲成功:" + s);
                        startTalkingSuccess = false;
                        mUiHandler.sendEmptyMessage(MSG_STOP_TALKING_SUCCESS);
                    }

                    @Override
                    public void PPFailureError(String s) {
                        Log.i(TAG, "停止对讲失败:" + s);
                        startTalkingSuccess = false;
                        mUiHandler.sendEmptyMessage(MSG_STOP_TALKING_FAILED);
                    }
                });

            } else {
                Log.i(TAG, "没有调用对讲不用执行关闭操作");
            }
        }
    }

    /**
     * 云台控制
     */
    public void setPtzControl(final int ptzNum, final boolean state) {


        // With no player, JS gets control_ptz_failed.
        if(mCameraPlayer==null){
            mUiHandler.sendEmptyMessage(MSG_PTZ_FAILED);
            return;
        }
        // ptzNum 1 to 4 selects the first three startptz arguments: 1 gives (0, 20, 0), 2 gives
        // (-80, 0, 0), 3 gives (80, 0, 0) and 4 gives (0, -20, 0). state false stops movement for
        // any of these. Other values do nothing and send no event.
        switch (ptzNum) {
            case 1:
                if (state) {
                    mCameraPlayer.startptz(0, 20, 0, mMoveCameraLister);
                } else
                    mCameraPlayer.stopptz(mMoveCameraLister);
                break;
            case 2:
                if (state) {
                    mCameraPlayer.startptz(-80, 0, 0, mMoveCameraLister);
                } else
                    mCameraPlayer.stopptz(mMoveCameraLister);
                break;

            case 3:
                if (state) {
                    mCameraPlayer.startptz(80, 0, 0, mMoveCameraLister);
                } else
                    mCameraPlayer.stopptz(mMoveCameraLister);
                break;
            case 4:
                if (state) {
                    mCameraPlayer.startptz(0, -20, 0, mMoveCameraLister);
                } else
                    mCameraPlayer.stopptz(mMoveCameraLister);
                break;
        }

    }

    /**
     * Shared by every start and stop call; only failures produce a JS event, as
     * control_ptz_failed.
     */
    private CameraPlayerListener mMoveCameraLister = new CameraPlayerListener() {

        @Override
        public void PPSuccessHandler(String s) {
            mUiHandler.sendEmptyMessage(MSG_PTZ_SUCCESS);


        }

        @Override
        public void PPFailureError(String s) {
            mUiHandler.sendEmptyMessage(MSG_PTZ_FAILED);

        }
    };

    // 开始录制，或结束时判断是否在录制并停止
    public void changeVideoRecordStatus(boolean pause) {

        // pause true starts a recording; false stops one only when isRecording is set. With no
        // player, either call sends startRecordFail.
        if (mCameraPlayer != null) {//首先进行判空处理
            if (pause) {//用来判断录制的状态来进行开始或者停止

                // mkdir creates one level, so the account folder is made before its media
                // subfolder.
                isExist(FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount());
                isExist(FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount() + "/media/");

                // Example: DOCUMENT_ROOT_PATH + account + "/media/pp_" + a yyyyMMddHHmmss stamp +
                // ".mp4". Two starts in the same second give the same name.
                mRecordPath = FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount() + "/media/"
                        + "pp_" + getDateTime(System.currentTimeMillis()) + ".mp4";

                mCameraPlayer.startrecordmp4(mRecordPath, new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String resultCode) {
                        LogUtil.log(TAG, "开始录制视频成功：" + resultCode);
                        // isRecording turns true only here, so a stop issued before this callback
                        // runs finds it false and does nothing.
                        isRecording = true;
                        mUiHandler.sendEmptyMessage(MSG_START_RECORD_SUCCESS);
                    }

                    @Override
                    public void PPFailureError(String errorCode) {
                        LogUtil.log(TAG, "开始录制视频失败：" + errorCode);
                        isRecording = false;
                        mUiHandler.sendEmptyMessage(MSG_START_RECORD_FAILED);
                    }
                });
            } else {
                if (isRecording) {// 表示正在录制，准备停止

                    Log.i(TAG,"结束时候正在录制，调用停止录制");
                    mCameraPlayer.stoprecordmp4(new CameraPlayerListener() {
                        @Override
                        public void PPSuccessHandler(String resultCode) {

                            Log.i(TAG, "结束录制视频成功：" + resultCode);
                            isRecording = false;

                            // 扫描文件，加入媒体库
                            MediaScanner scanner = new MediaScanner(getContext());
                            // Scans mRecordPath, so the file named at start is the one added to
                            // the media library.
                            scanner.scanFile(mRecordPath, "mp4");

                            mUiHandler.sendEmptyMessage(MSG_STOP_RECORD_SUCCESS);

                        }

                        @Override
                        public void PPFailureError(String errorCode) {

                            Log.i(TAG, "结束录制视频失败：" + errorCode);
                            isRecording = false;
                            mUiHandler.sendEmptyMessage(MSG_STOP_RECORD_FAILED);
                        }
                    });
                } else {
                    Log.i(TAG,"结束时候没有录制，不做处理");
                }
            }

        } else {

            Log.i(TAG, "开始录制视频失败");
            mUiHandler.sendEmptyMessage(MSG_START_RECORD_FAILED);
        }
    }

    /**
     * 获取码率
     */
    public void getRate() {

        if(mCameraPlayer!=null) {
            Log.i(TAG, "获取码率");
            // getBts(0) feeds the sliding average in getAVG, which is then divided by 1024; an
            // average of 102400 gives 100. The ternary promotes both branches to float, so 100 is
            // sent as "100.0KB/s" and anything above 120, e.g. 200, as "120.0KB/s".
            long kbs = (long) (getAVG(mCameraPlayer.getBts(0)) / 1024.0F);
            // 最多显示120KB/s
            mUiHandler.obtainMessage(MSG_GET_RATE, (kbs > 120 ? 120.0F : kbs) + "KB/s").sendToTarget();
        }else{
            Log.i(TAG,"获取码率,但是CameraPlayer为空");
        }


    }


    /**
     * The five most recent samples for getAVG; zeros mark slots not yet filled.
     */
    private long[] btss = new long[]{0, 0, 0, 0, 0};

    // 最近几次码率的滑动平均
    private long getAVG(long nowBt) {

        // Slot 0 always takes the newest sample, every empty slot is filled with it, and the slot
        // at index is overwritten; then index advances. From all zeros, 1000 fills every slot for
        // an average of 1000 with index at 1. A next sample of 2000 overwrites slots 0 and 1,
        // giving (2000+2000+1000*3)/5 = 1400.
        long tempbts = 0;
        btss[0] = nowBt;
        for (int i = 0; i < btss.length; i++) {
            if (btss[i] == 0)
            {
                btss[i] = nowBt;

            } else if (index == i) {
                btss[i] = nowBt;
            }
            tempbts += btss[i];
        }
        index++;
        if (index == btss.length)
            index = 0;

        return tempbts / btss.length;
    }


    /**
     * Same as initVoiceStatus; the value also becomes the default for later playbacks.
     */
    public void setVoiceStatus(boolean open) {
        initVoiceStatus(open);
    }

    // 获取截图
    public void getCapture() {

        // With no player it only logs, so JS gets no capture event.
        if(mCameraPlayer!=null) {
            Log.i(TAG, "开始截图");
            // The path is built before the call so the success callback can scan the same jpg.
            final String capturePath = picturePath();
            mCameraPlayer.Playsnapshot(capturePath, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String resultCode) {

                    Log.i(TAG, "截图成功：" + resultCode);
                    // 扫描文件，加入媒体库
                    MediaScanner scanner = new MediaScanner(getContext());
                    scanner.scanFile(capturePath, "jpg");

                    mUiHandler.sendEmptyMessage(MSG_CAPTURE_SUCCESS);

                }

                @Override
                public void PPFailureError(String errorCode) {

                    Log.i(TAG, "截图失败：" + errorCode);
                    mUiHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);

                }
            });
        }else{
            Log.i(TAG,"开始截图,但是CameraPlayer为空");
        }
    }

    private String picturePath() {

        // Ensures both folders exist and returns a path of the form DOCUMENT_ROOT_PATH + account +
        // "/media/pp_" + yyyyMMddHHmmss + ".jpg".
        isExist(FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount());
        isExist(FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount() + "/media/");

        return FenrofenConstant.DOCUMENT_ROOT_PATH + FenrofenUser.getInstance().getUserInfo().getUserAccount() + "/media/" + "pp_" + getDateTime(-1) + ".jpg";
    }

    /**
     * 获取系统时间String，time小于0时取当前时间
     */
    private String getDateTime(long time) {

        // Negative time means now. picturePath passes -1; changeVideoRecordStatus passes the
        // current millis.
        if (time < 0) {
            time = System.currentTimeMillis();
        }
        String pattern = "yyyyMMddHHmmss";
        // A new formatter is made on each call; the stamp has 14 digits, with seconds as its
        // finest unit.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        String format = simpleDateFormat.format(new Date(time));
        return format;
    }

    private void isExist(String path) {

        // Creates only the last path level, so callers create parent folders first.
        File file = new File(path);

        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * 设置视频播放的清晰度
     */
    public void setVideoLevel(boolean flag) {

        // Stops any running recording first, even when the change is then skipped.
        changeVideoRecordStatus(false);

        // Only a playing stream is changed; otherwise the call logs and JS gets no event.
        if (mCameraPlayer != null && isPlaying) {

            mCameraPlayer.changePreview3(mView, flag, new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {
                    Log.i(TAG, "设置视频清晰度成功:" + s);


                }

                @Override
                public void PPFailureError(String s) {
                    Log.i(TAG, "设置视频清晰度失败:" + s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        int code = obj.optInt("code");
                        // Reported as setVideoLevelFailed only for code -6 after at least one
                        // earlier failure. optInt gives 0 when code is missing, which never
                        // reports.
                        if(code==-6&&retryChangedTimes!=0){
                            mUiHandler.sendEmptyMessage(MSG_SET_VIDEO_LEVEL_FAILED);
                        }
                        retryChangedTimes++;



                    } catch (JSONException e) {
                        Log.i(TAG, "json异常");
                    }

                }
            }, new CameraPlayerVideoStopListener() {
                @Override
                public void onCameraPlayerVideoClosed(int i) {
                    Log.i(TAG, "视频停止播放:" + i);
                }
            });
        } else {
            Log.i(TAG, "视频清晰度设置失败");
        }
    }


    /**
     * 销毁的时候断开连接
     */
    public void release() {


        // Disconnects only when the player is logged in. The player is dropped in either
        // disconnect callback, so it stays set when it was already disconnected, and until that
        // callback runs.
        if(mCameraPlayer!=null) {


            if (mCameraPlayer.IsLogined()) {//没有断开IPC
                Log.i(TAG, "IPC未断开用再次断开");
                mCameraPlayer.disconnectIPC(new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        Log.i(TAG, "销毁页面时断开链接成功");
                        mCameraPlayer = null;
                    }

                    @Override
                    public void PPFailureError(String s) {
                        Log.i(TAG, "销毁页面时断开链接失败");
                        mCameraPlayer = null;
                    }
                });

            } else {
                Log.i(TAG, "IPC已经断开了不用再次断开");


            }
        }

    }

}
