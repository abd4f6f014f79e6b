/*
 * A React Native view that plays back one time range of a camera's recording on a SurfaceView,
 * through an EZPlayer handed in from outside. setEzPlayer has to come first: it parses the start
 * time and fixes the range, and until both a player and a parsed start exist, startPlayBack and
 * seeking do nothing. Start, seek, pause and stop requests go straight to the player. Playback
 * results and capture results come back as messages on mUiHandler, which runs on the looper of the
 * thread that built the view. The handler updates isPlaying and the surface background, then sends
 * an event whose type field tells JS what happened.
 */
package CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.ezviz.stream.LogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.MediaScanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import WelsaVio.EZUtil;
import WelsaVio.EzConstant;
import WelsaVio.EzvizRemotePlayBackUtils;

/**
 * Playback of an alarm's recording: from preTime seconds before the alarm's start time to delayTime
 * seconds after it. The player reports to mUiHandler, which sends onPlayerMessage events to JS.
 */
public class EzvizPlayBackView extends RelativeLayout {

    public static final String TAG = EzvizPlayBackView.class.getSimpleName();
    /**
     * Key in every event map that names what happened; events can also go out without it.
     */
    private static final String TYPE = "type";

    /**
     * Values of msg.what handled by mUiHandler; only the capture thread in remotePlayBackCapture
     * sends the capture pair, and this class itself never sends the playback pair.
     */
    private static final int MSG_CAPTURE_SUCCESS = 141;
    private static final int MSG_CAPTURE_FAILED = 142;
    private static final int MSG_PLAYBACK_SUCCESS = 205; //回放开始
    private static final int MSG_PLAYBACK_FAILED = 206;  //回放失败(obj 为 ErrorInfo)

    /**
     * Surface the player draws on; it is black while stopped or failed and made transparent once
     * playback succeeds.
     */
    private SurfaceView mView;
    private ReactContext mReactContext;

    //sdk 设备相关
    private EZPlayer mEzPlayer;

    // 回放时间段与下次播放的起点
    private Calendar mStartTime;
    /**
     * End of the range, fixed by setEzPlayer and passed as the stop time on every start.
     */
    private Calendar mStopTime;
    /**
     * Where the next startPlayBack begins; after setEzPlayer or startPlayBack(true) it is the very
     * same Calendar object as mStartTime, while changeSeekBarValue gives it its own clone.
     */
    private Calendar mSeekTime;

    /**
     * Only MSG_PLAYBACK_SUCCESS sets this; changeSeekBarValue uses it to choose between seeking
     * and starting again.
     */
    private boolean isPlaying = false;
    /**
     * Kept even without a player and applied again on each playback success.
     */
    private boolean mOpenSound = true;

    Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessage:" + msg.what);
            // One fresh map per message; the default case builds one and sends nothing.
            WritableMap event = Arguments.createMap();
            switch (msg.what) {
                case MSG_PLAYBACK_SUCCESS:
                    isPlaying = true;
                    // Reapplies the stored sound choice, since the player only now has a stream to
                    // open sound on.
                    clickSoundBtn(mOpenSound);
                    mView.setBackgroundResource(android.R.color.transparent);
                    event.putString(TYPE, EzConstant.SendParamsToJs.PLAY_SUCCESS);
                    sendJSEvent(event);
                    break;
                case MSG_PLAYBACK_FAILED:
                    isPlaying = false;
                    mEzPlayer.stopPlayback();
                    mView.setBackgroundResource(android.R.color.black);
                    // A missing ErrorInfo becomes code 0, which falls to the default branch, so JS
                    // gets an event without a type.
                    updatePlayFailUI(msg.obj == null ? 0 : ((ErrorInfo) msg.obj).errorCode, event);
                    break;
                case MSG_CAPTURE_SUCCESS:
                    event.putString(TYPE, EzConstant.SendParamsToJs.CAPTURE_SUCCESS);
                    sendJSEvent(event);
                    break;
                case MSG_CAPTURE_FAILED:
                    event.putString(TYPE, EzConstant.SendParamsToJs.CAPTURE_FAILED);
                    sendJSEvent(event);
                    break;
                default:
                    break;
            }
        }
    };

    public EzvizPlayBackView(Context context) {
        super(context);
        // The cast requires the context passed in to be a ReactContext; any other context throws
        // ClassCastException.
        mReactContext = (ReactContext) context;
        mView = new SurfaceView(context);
        mView.setBackgroundResource(android.R.color.black);
        addView(mView);
    }

    public void setEzPlayer(EZPlayer ezPlayer, int cameraNo, String deviceSerial, String startTime,
                            int isEncrypt, int preTime, int delayTime) {
        LogUtil.i(TAG, "setEzPlayer " + deviceSerial + " cameraNo:" + cameraNo + " startTime:" + startTime + " isEncrypt:" + isEncrypt);
        mEzPlayer = ezPlayer;
        mStartTime = Calendar.getInstance();
        try {
            // Expects text like 12:00:00 with a date in front; Locale.US keeps the parse
            // independent of the device locale. On failure mEzPlayer stays stored but mStartTime
            // is null, so later playback calls return early.
            mStartTime.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(startTime));
        } catch (ParseException e) {
            LogUtil.e(TAG, "startTime 格式错误:" + startTime);
            mStartTime = null;
            return;
        }
        // Example: a start of 12:00:00 with preTime 10 and delayTime 20 gives a range from
        // 11:59:50 to 12:00:20, 30 seconds long.
        mStartTime.add(Calendar.SECOND, -preTime);
        mStopTime = (Calendar) mStartTime.clone();
        mStopTime.add(Calendar.SECOND, preTime + delayTime);
        mSeekTime = mStartTime;
    }

    private void sendJSEvent(WritableMap event) {
        // getId() is this view's React tag, so JS delivers the event to this component.
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EzConstant.ON_PLAY_BACK_MESSAGE, event);
    }

    /**
     * Only the listed codes set a type; any other code, 0 included, sends the event with no type
     * field.
     */
    private void updatePlayFailUI(int errorCode, WritableMap event) {
        LogUtil.i(TAG, "回放失败:" + errorCode);
        switch (errorCode) {
            case 400035:
            case 400036:
                event.putString(TYPE, EzConstant.SendParamsToJs.NEED_VERIFYCODE);
                break;
            case 400901:
                event.putString(TYPE, EzConstant.SendParamsToJs.CAMERA_DEVICE_OFFLINE);
                break;
            default:
                break;
        }
        sendJSEvent(event);
    }

    /**
     * @param fromStart true 从回放起点播放, false 从拖动的位置播放
     */
    public void startPlayBack(boolean fromStart) {
        if (mEzPlayer == null || mStartTime == null) {
            LogUtil.i(TAG, "EZPlayer或回放时间为空,无法回放");
            return;
        }
        if (fromStart) {
            // Shares the start object again, throwing away any earlier seek position.
            mSeekTime = mStartTime;
        }
        // The handler and surface are given before startPlayback, so the player's result messages
        // and frames reach this view.
        mEzPlayer.setHandler(mUiHandler);
        mEzPlayer.setSurfaceHold(mView.getHolder());
        mEzPlayer.startPlayback(mSeekTime, mStopTime);
    }

    public void stopPlayBack() {
        if (mEzPlayer != null) {
            mEzPlayer.stopPlayback();
        }
        // Reports STOP_SUCCESS to JS even when no player was ever set.
        isPlaying = false;
        mView.setBackgroundResource(android.R.color.black);
        WritableMap event = Arguments.createMap();
        event.putString(TYPE, EzConstant.SendParamsToJs.STOP_SUCCESS);
        sendJSEvent(event);
    }

    /**
     * isPlaying is left true, so a seek while paused goes to seekPlayback rather than a fresh
     * start.
     */
    public void pausePlayBack() {
        if (mEzPlayer != null) {
            mEzPlayer.pausePlayback();
        }
    }

    public void resumePlayBack() {
        if (mEzPlayer != null) {
            mEzPlayer.resumePlayback();
        }
    }

    public void clickSoundBtn(boolean openSound) {
        mOpenSound = openSound;
        if (mEzPlayer != null) {
            if (openSound) {
                mEzPlayer.openSound();
            } else {
                mEzPlayer.closeSound();
            }
        }
    }

    /**
     * @param seconds 距回放起点的秒数
     */
    public void changeSeekBarValue(int seconds) {
        // Without a parsed range there is nothing to seek in.
        if (mStartTime == null) {
            return;
        }
        LogUtil.i(TAG, "拖动到:" + EzvizRemotePlayBackUtils.convToUIDuration(seconds));
        // Clones so mStartTime stays put. With the range above and seconds 15, the seek lands at
        // 12:00:05.
        mSeekTime = (Calendar) mStartTime.clone();
        mSeekTime.add(Calendar.SECOND, seconds);
        if (isPlaying) {
            mEzPlayer.seekPlayback(mSeekTime);
        } else {
            // Starts from the new mSeekTime instead of the range start.
            startPlayBack(false);
        }
    }

    /**
     * 回放截图: saved as JPEG under EZOpenSDK/CapturePicture and added to the gallery.
     */
    public void remotePlayBackCapture() {
        if (mEzPlayer == null) {
            return;
        }
        // Capture and file writing run off the handler's thread; the outcome comes back through
        // mUiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = mEzPlayer.capturePicture();
                // The file is named by the current time in epoch milliseconds, so repeated
                // captures get distinct names.
                String path = Environment.getExternalStorageDirectory() + "/EZOpenSDK/CapturePicture/"
                        + new Date().getTime() + ".jpg";
                boolean saved = false;
                try {
                    // A null bitmap, a false return or an InnerException all end as
                    // MSG_CAPTURE_FAILED.
                    saved = bmp != null && EZUtil.savePicture(path, bmp);
                } catch (InnerException e) {
                    LogUtil.e(TAG, "截图失败:" + e.getErrorCode());
                }
                if (saved) {
                    // Scans the new file so the gallery lists it.
                    new MediaScanner(getContext()).scanFile(path, "jpg");
                    mUiHandler.sendEmptyMessage(MSG_CAPTURE_SUCCESS);
                } else {
                    mUiHandler.sendEmptyMessage(MSG_CAPTURE_FAILED);
                }
            }
        }).start();
    }
}
