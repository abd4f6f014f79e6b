package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.fenrofen.sdk.bean.CameraSdCardInfo;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.bean.SongBean;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.dormelin.listener.BellVolumeListener;
import com.dormelin.listener.SleepTimeListener;
import com.dormelin.listener.SongPlayerListener;
import com.dormelin.listener.SongStatusListener;
import com.dormelin.listener.SongVolumeListener;
import com.dormelin.listener.StorageStatusListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here belongs to the instance, so two CameraPlayer objects hold separate handles,
 * status bits, busy flags and audio players. Only mSearchUrl, the wifi-provisioning natives,
 * searchDevice, decodeQR and the network helpers are static and shared.
 */
public class CameraPlayer {

	/**
	 * Log tag for every Log.e call in this class; most diagnostics, including ordinary progress
	 * messages, are logged at error level.
	 */
	public final static String TAG="PPSPlayer";
	/**
	 * The same text that saveBitmapToJPGE reports, written there as a literal, when the JPEG file
	 * cannot be opened or written.
	 */
	public static final String STORAGE_PERMISSION_DENIED = "storage permission denied";
	/**
	 * Public and static, so assigning it changes the URL for every instance; searchIPC2 reads it
	 * when its worker thread runs, not when the call is made.
	 */
	public static String mSearchUrl="https://devices.example/search/";

	/**
	 * Result codes carried inside CameraMsg.createMsg strings: zero is success and negatives are
	 * failures. Native calls return their own codes; this class maps them onto these values before
	 * reporting, except where it appends a raw native code to the message text.
	 */
	public static final int PPSPLAYER_OK = 0;    //成功
	public static final int PPSPLAYER_ERROR_PARAMS = -1;   //参数有误
	public static final int PPSPLAYER_ERROR_PASSWORD = -2;  //密码错误
	public static final int PPSPLAYER_ALREADY_CALLED = -3;  //线程已经正在进行中，不能重复调用
	public static final int PPSPLAYER_REQUEST_TIMEOUT = -4;   //连接超时
	public static final int PPSPLAYER_REQUEST_FAILED = -5;   //请求失败
	public static final int PPSPLAYER_CONNECT_IPC_FIRST = -6;  //请先连接设备
	public static final int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST = -7;   //请先播放视频
	public static final int PPSPLAYER_PATH_INVALID = -8;  //路径不存在，请检测存储卡是否存在
	public static final int PPSPLAYER_ALREADY_CONNECTED = -9;  //连接已经存在
	public static final int PPSPLAYER_ALREADY_PREVIEW = -10;  //预览已经开始
	public static final int PPSPLAYER_ALREADY_PLAYBACK = -11;   //回放已经开始
	public static final int PPSPLAYER_NOT_SUPPORT = -12;    //不支持该功能,命令码不存在
	/**
	 * Has the same value, -13, as the native login result that connectIPC and connectIPC2 turn
	 * into PPSPLAYER_ERROR_PASSWORD; the two are compared against different sources.
	 */
	public static final int PPSPLAYER_IOException = -13;
	/**
	 * The playback start threads compare the raw native return value with this constant to choose
	 * the busy-playback message instead of the generic playback failure.
	 */
	public static final int PPSPLAYER_DISCONNECTED = -14;    //连接已经断开
	public static final int PPSPLAYER_DEVICE_OFFLINE = -15;    //设备离线


	/**
	 * changedecodemode sets it to 1 for PLAY_MODE. The startPreview3 worker polls it every 300 ms,
	 * reports success only once it reads 1, then resets it to 0.
	 */
	private int firstrender=0;
	/**
	 * Playback twin of firstrender: changedecodemode sets it for PLAYBACK_MODE, and the
	 * startPlaybackSd3 worker waits for it before reporting success.
	 */
	private int firstrender2=0;


	/**
	 * disconnectIPC sets it to 1 as its first step, and each connect sets it back to 0. The login
	 * threads read it after the native login returns, so a disconnect that arrived mid-login makes
	 * them log the new handle out and report failure. The preview3 and playback3 waits report
	 * success only while it is 0.
	 */
	private int disconnected=0;




	/**
	 * Mode selector passed to the natives and used by the mute, zoom, move, render and snapshot
	 * code. 0 addresses the live preview and 1 the SD playback; each has its own audio player,
	 * view and codec fields.
	 */
	public final static int PLAY_MODE=0;
	public final static int PLAYBACK_MODE=1;

	/**
	 * Holds the uuid and password of the current connection, and each connect replaces it.
	 * stoplogin and checkOnLine dereference it, so a connect or setCameraInfo must set it before
	 * those calls.
	 */
	private BaseDeviceInfo mDeviceInfo;

	/**
	 * Bits of mstatus, tested as (mstatus&X)==X. Normal and Logined share the value 2, so both
	 * name the logged-in bit. Each feature sets its bit only after its native start succeeds and
	 * clears it on a successful stop, and disconnectIPC zeroes the whole mask.
	 */
	public final static int Normal=2;  //正常
	public final static int Logined=2; //是否登录
	public final static int Previewing=4; //是否开始预览
	public final static int Playbacking=8; //是否开始回放
	public final static int Voicing=16; //是否开始语音对讲
	public final static int PlayRecord=32; //是否开始预览录制
	public final static int PlaybackRecord=64; //是否开始回放录像
	public final static int PlayMuted=128; //是否预览静音
	public final static int PlaybackMuted=256; //是否回放静音


	//在线
	public final static int online=1;
	//离线
	public final static int offline=0;

	//镜像模式 0
	public static final int SET_PPS_DEVICE_MIRROR = 0;
	//设置报警开关
	public static final int SET_PPS_DEVICE_ALARM = 1;
	//重设密码
	public static final int SET_PPS_DEVICE_PASSWORD = 2;
	//格式化sd卡
	public static final int  SET_PPS_DEVICE_FORAMT = 3;
	//在线升级
	public static final int SET_PPS_DEVICE_UPGRADE = 4;
	//本地升级
	public static final int SET_PPS_DEVICE_LOCAL_UPGRADE = 5;
	//重启设备
	public static final int SET_PPS_DEVICE_REBOOT = 6;

	//获取设备基本信息
	public static final int GET_PPS_DEVICE_INFO = 0;
	//获取设备镜像模式
	public static final int GET_PPS_DEVICE_MIRROR = 1;
	//获取报警设置信息
	public static final int GET_PPS_DEVICE_ALARM = 2;
	//获取截图配置
	public static final int GET_PPS_DEVICE_PIC = 3;
	//获取格式化sd卡百分比
	public static final int GET_PPS_DEVICE_FORMAT_PERCENT = 5;
	//获取升级百分比
	public static final int GET_PPS_DEVICE_UPGRADE_PERCENT = 4;
	//获取sd卡状态
	public static final int GET_PPS_DEVICE_SD_INFO = 6;


	//快进
	public static final int SD_PLAYBACK_SEEK = 0;
	//暂停
	public static final int SD_PLAYBACK_PASUE = 1;
	//播放
	public static final int SD_PLAYBACK_RESUME = 2;


	//报警功能(关闭) 不报警
	public static final int SET_ALARM_SENSITIVY_CLOSE = 0;
	//报警功能(开启)     灵敏度高
	public static final int SET_ALARM_SENSITIVY_HIGH = 2;
	//报警功能(开启)     灵敏度中
	public static final int SET_ALARM_SENSITIVY_MIDDLE = 4;
	//报警功能(开启)     灵敏度低
	public static final int SET_ALARM_SENSITIVY_LOW = 6;


	/**
	 * Login cancel request. A connect resets it to 0; disconnectIPC sets it to 1 when no login has
	 * finished yet, and the login thread then logs the fresh handle out as soon as the native
	 * login returns.
	 */
	private int bstoplogin;

	/**
	 * Bit mask built from the Logined, Previewing, Playbacking, Voicing, record and mute values
	 * above. It is public, so callers can read it directly as well as through getPlayStatus and
	 * the Is* methods.
	 */
	public int mstatus=0;//当前具体状态
	/**
	 * Last value returned by checkconnectstatus; the login monitor and the precondition checks
	 * treat anything below 1 as a lost link.
	 */
	public int mconnectstatus=0;//当前连接状态

	/**
	 * Equals 1 only while a login thread's monitor loop runs. The precondition checks reject a
	 * call as disconnected only when it is 1, so calls made before monitoring begins are not
	 * blocked by a stale status. disconnectIPC sets it to 0 to end the loop.
	 */
	public int mlistenconnectstatus=0;//是否开启监听连接状态


	/**
	 * Stream type given to each new AudioTrackPlayer. Players are reused until disconnectIPC
	 * releases them, so a change made through setStreamType only affects players created
	 * afterwards.
	 */
	private int mStreamType=AudioManager.STREAM_MUSIC;  //设置音频类型

	/**
	 * Busy flags, one per asynchronous operation. Each is set on the caller's thread before its
	 * worker starts and cleared by the worker when it finishes. A second call in the meantime is
	 * either rejected through the listener or silently ignored, depending on the method.
	 */
	private boolean isPreviewing;
	private boolean ischangePreviewing;
	private boolean isSearching;
	private boolean isPlaybacking;
	private boolean isSeeking;
	private boolean isResuming;
	private boolean isLogining;
	private boolean isSearchDay;
	private boolean isCheckOnline;
	private boolean isMonitoring;
	private boolean isVoicing;
	private boolean isStopVoicing;
	private boolean isSearchMonth;
	private boolean isPausing;
	private boolean isQuiting;
	private boolean isSetAPing;
	private boolean isSearching2;
	private boolean isStopPreviewing;
	private boolean isStopPlaybacking;
	private boolean isPlayRecordmp4;//是否开始预览录像
	private boolean isPlaybackRecordmp4;
	private boolean isPlaybackStopRecordmp4;
	private boolean isPlayStopRecordmp4;
	private boolean isstartPtz;
	private boolean isstopPtz;
	private boolean isgetdeviceInfo;
	private boolean isgetMirror;
	private boolean isgetAlarm;
	private boolean issetMirror;
	private boolean issetAlarm;
	private boolean issetpassword;
	private boolean issetformat;
	private boolean issetupgrade;
	private boolean isgetupgradepercent;
	private boolean isgetformatpercent;
	private boolean isgetsdInfo;
	private boolean isStopPlaybacking2;
	private boolean isStopPlaybacking3;
	private boolean isStopPreviewing2;
	private boolean ischangePreviewing2;
	private boolean isPreviewing2;
	private boolean isPlaybacking2;
	private boolean isStopPreviewing3;
	private boolean ischangePreviewing3;
	private boolean isPreviewing3;
	private boolean isPlaySnapshoting;
	private boolean isPlaybackSnapshoting;
	private boolean isPlaybacking3;

	/**
	 * Receives microphone levels from onRecordListener during startvoicetalk; each voice start
	 * replaces it, and nothing clears it.
	 */
	private CameraPlayerRecordVolumeListener recordVolumeListener;  //发音音量监听
	/**
	 * Stored by searchIPC2; searchDeviceCallback uses it for every search result, and it stays set
	 * after stopsearchIPC2.
	 */
	private CameraPlayerListener searchdevice2listener;
	/**
	 * Replaced by every preview start; reInitRender, reInitRender2 and videoPlayCloseCallback
	 * notify it.
	 */
	private CameraPlayerVideoStopListener videoPlayStoplistener;  //预览视频停止监听
	/**
	 * Replaced by each playRecord variant before its native start; the playback branches of the
	 * render methods and videoPlaybackCloseCallback notify it.
	 */
	private CameraPlayerVideoStopListener videoPlaybackStoplistener;  //回放停止监听
	private CameraPlayerVideoSeekListener videoseeklistener;  //视频拖动监听
	/**
	 * One recorder shared by two features. startRecordWord reuses it, while startvoicetalk
	 * replaces it with a new instance each time; stopvoicetalk, stopRecordWord and disconnectIPC
	 * stop whichever instance is current.
	 */
	private UtilRecord record; //录音器
	/**
	 * Created by the first preview start and reused by later ones, which only stop it before
	 * restarting it; disconnectIPC releases it and sets it to null.
	 */
	private AudioTrackPlayer PlayaudioTrack; //预览播放器
	private AudioTrackPlayer PlaybackaudioTrack;//回放播放器
	/**
	 * startPreview3 sets it only when ppsMediaCodec is null, so later previews keep the first view
	 * until disconnectIPC nulls the codec. A non-null value selects stopPlay3 at teardown, the
	 * PPSGLSurfaceView snapshot branch and codec-based zoom and move.
	 */
	private PPSGLSurfaceView ppsglSurfaceView;
	private PPSGLSurfaceView ppsglSurfaceView2;
	/**
	 * Preview decoder, created lazily by startPreview3; disconnectIPC sets it to null so the next
	 * preview builds a new one and binds it to its view.
	 */
	private PPSMediaCodec ppsMediaCodec;
	/**
	 * Playback decoder, created once by startPlaybackSd3 and bound to the view that was current
	 * when it was created.
	 */
	private PPSMediaCodec ppsMediaCodec2;
	/**
	 * The snapshot worker threads install these right before the native snapShot call.
	 * PlaysnapShotCallback and PlaybacksnapShotCallback check them for null and pass each decoded
	 * Bitmap on.
	 */
	private CameraPlayerSnapShotListener snapShotPlayListener;
	private CameraPlayerSnapShotListener snapShotPlaybackListener;

	/**
	 * Set by initOpengl2 from startPreview2 and playRecord2. A non-null glFrameSurface selects
	 * stopPlay2 in disconnectIPC and the renderer path for zoom, move and snapshots.
	 */
	private GLFrameSurface glFrameSurface;
	private GLFrameSurface glFrameSurface2;
	private GLFrameRenderer glFrameRender;
	private GLFrameRenderer glFrameRender2;


	/**
	 * Native session handle returned by login or login2 and passed to almost every native call;
	 * disconnectIPC sets it to -1.
	 */
	private int lHandle;

	/**
	 * Each field keeps the most recent thread started for its operation. The code only starts
	 * these threads and never joins or interrupts them, so completion is signalled only through
	 * the listeners and busy flags.
	 */
	private Thread loginThread;
	private Thread PreviewThread;
	private Thread PreviewThread2;
	private Thread PreviewThread3;
	private Thread VoiceThread;
	private Thread PlaybackThread;
	private Thread PlaybackThread2;
	private Thread PlaybackThread3;
	private Thread searchThread;
	private Thread searchThread2;
	private Thread SearchDayThread;
	private Thread SearchMonthThread;
	private Thread PauseThread;
	private Thread ResumeThread;
	private Thread SeekThread;
	private Thread quitThread;
	private Thread StopPlaybackThread;
	private Thread StopPlaybackThread2;
	private Thread StopPlaybackThread3;
	private Thread checkonlineThread;
	private Thread wifiSetThread;
	private Thread StopVoiceThread;
	private Thread ApSetThread;
	private Thread stopPreviewtread;
	private Thread stopPreviewtread2;
	private Thread stopPreviewtread3;
	private Thread PlayRecordmp4Thread;
	private Thread PlaybackRecordmp4Thread;
	private Thread startptzThread;
	private Thread stopptzThread;
	private Thread getdeviceInfoThread;
	private Thread getMirrorThread;
	private Thread getAlarmThread;
	private Thread setMirrorThread;
	private Thread setAlarmThread;
	private Thread setpasswordThread;
	private Thread setformatThread;
	private Thread setupgradeThread;
	private Thread commonrequestThread;
	private Thread commonrequestThread2;
	private Thread getupgradepercentThread;
	private Thread getformatpercentThread;
	private Thread getsdInfoThread;
	private Thread PlaySnapShotThread;
	private Thread PlaybackSnapShotThread;


	//开启线程播放wifi
	public void monitor(final String ssid,final String password,final int authMode){
		// isMonitoring stays true until stopmonitor, so calling monitor again without stopping
		// first does nothing, even after the provisioning thread has ended.
		if(isMonitoring)
		{
			return;
		}else {
			isMonitoring=true;
		}
		wifiSetThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The lengths are Java char counts from String.length and are passed beside the
				// strings to the static native; a null ssid or password throws inside the worker
				// thread.
				int ssidlen = ssid.length();
				int passwordlen = password.length();
				setDeviceWifi(ssid, ssidlen, password, passwordlen,authMode);

			}
		});
		wifiSetThread.start();
	}
	/**
	 * 停止播放wifi
	 */
	public void stopmonitor(){
		// Runs setDeviceWifiStop synchronously on the caller's thread, then clears the flag; it
		// does not wait for the provisioning thread.
		if(!isMonitoring)
		{
			return;
		}
		setDeviceWifiStop();
		isMonitoring=false;
	}


	//设置音频流类型
	public void setStreamType(int type) {
		// Only affects AudioTrackPlayer instances created after this call.
		mStreamType=type;
	}


	
	/**
	 * Converts on a new thread. The native returns 0 on success, and any other value is reported
	 * as a missing source or a failed WAV creation. The listener is called on the worker thread
	 * and must not be null.
	 */
	public  void changeG711u2WAV(final String G711uPath, final String WAVPath, final CameraPlayerListener listener)
	{

		new Thread(new Runnable() {
			@Override
			public void run() {
				int ret = g711u2WAV(G711uPath, WAVPath);
				if (ret == 0) {
					listener.PPSuccessHandler("changG711u2WAV success!");
				} else {
					listener.PPFailureError("g711u文件不存在,或wav文件创建失败");
				}
			}
		}).start();
	}

	/**
	 * Same pattern as changeG711u2WAV: 0 from g711u2Pcm means success, and the listener is called
	 * from the worker thread.
	 */
	public void changeG711u2Pcm(final String G711uPath, final String PcmPath, final CameraPlayerListener listener)   //将g711u格式转换成pcm格式
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				int ret = g711u2Pcm(G711uPath, PcmPath);
				if (ret == 0) {
					listener.PPSuccessHandler("changeG711u2Pcm success!"); //成功标识
				} else {
					listener.PPFailureError("changeG711u2Pcm failed!");
				}
			}
		}).start();
	}

	public void startRecordWord(final String PcmPath, final String G711uPath) //开启说话并同时录制pcm和g711u格式
	{
		// An existing recorder is reused. Its listener is replaced below on every call, so only
		// the paths given in the latest call receive data.
		if (record == null) {
			record = new UtilRecord();
		} //实例化录音器

		record.setOnRecordListener(new UtilRecord.OnRecordListener() {
			@Override
			public void sound(short[] asr, int size) {

				// Each captured chunk is written twice with the same sample count: raw to the PCM
				// file, and through the mu-law encoder to the G.711 file.
				recordWord(PcmPath, asr, size);  //pcm格式写进native
				pcm2G711u(G711uPath, asr, size); //g711u格式写进native
			}

			@Override
			public void showWarning() {

			}

			@Override
			public void error(String err) {

			}

			@Override
			public void volume(int volume) {


			}
		});
		// Recording starts only after the listener is installed, so the first chunk already
		// reaches both files.
		record.startRecord();
	}

	public void stopRecordWord() //关闭语音录制
	{
		// There is nothing to stop when neither startRecordWord nor startvoicetalk has created a
		// recorder.
		if (record == null) {
			return;
		}

		record.stopRecord();
	}

	public int updatetoken(String token)  //更新token
	{
		// Returns the native inittoken result unchanged.
		return inittoken(token);
	}

	public String getToken() {
		return gettoken();
	}



	//ap配置
	public void setAP(final String wifi,final String password,final CameraPlayerListener listener)
	{

		// Only the SSID is checked; the password goes to the native as given.
		if(wifi==null) {
			listener.PPFailureError(CameraMsg.createMsg("invalid wifi",PPSPLAYER_ERROR_PARAMS));
			return;
		}


		// Rejected with PPSPLAYER_ALREADY_CALLED while an earlier setAP worker is still running;
		// the worker clears the flag after reporting.
		if(isSetAPing)
		{
			listener.PPFailureError(CameraMsg.createMsg("set Ap is already called",PPSPLAYER_ALREADY_CALLED));
			return;
		}else {
			isSetAPing = true;
		}

		ApSetThread=new Thread(new Runnable() {
			@Override
			public void run() {
				String result=null;
				// A negative result from setApwifi is reported as PPSPLAYER_REQUEST_FAILED; zero
				// and positive values count as success.
				int ret=setApwifi(wifi,password);
				if(ret<0)
				{
					result=CameraMsg.createMsg("set Ap failed",PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(result);
				}else {
					result=CameraMsg.createMsg("set Ap success",PPSPLAYER_OK);
					listener.PPSuccessHandler(result);
				}
				isSetAPing=false;
			}
		});
		ApSetThread.start();
	}


	/**
	 * 第一步开启线程
	 */
	@Deprecated
	public void searchIPC(final CameraPlayerListener listener){

		// Only stopsearchIPC clears isSearching; the loop ending below does not. A new searchIPC
		// is therefore ignored until stopsearchIPC runs.
		if(isSearching)
		{
			return;
		}else {
			isSearching=true;
		}
		searchThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The counter drops by one after each reported non-null result, and the loop
				// breaks once it falls below 0. At most 16 lists are reported: the counter is 14
				// after the first report and -1 after the sixteenth.
				int count=15;
				while(isSearching)
				{
					String[] did_list=searchDevice();
					//如果didlist为空
					if(did_list==null)
					{
						// A null result skips both the report and the countdown, so polling of
						// searchDevice continues until stopsearchIPC clears isSearching.
						continue;
					}
					JSONArray jsonArray=new JSONArray();
					for(int i=0;i<did_list.length;i++)
					{
						String did=did_list[i];
						// Each device id becomes one string element; two ids, for example, give a
						// two-element JSON array sent as its text.
						jsonArray.put(did);
					}
					//循环检测是否存在设备  15次
					listener.PPSuccessHandler(jsonArray.toString());
					count = count - 1;
					if (count < 0) {
						break;
					}
				}
			}
		});
		searchThread.start();
	}


	/**
	 * 第二步获取是否有东西
	 */

	@Deprecated
	private static native String[] searchDevice();
	@Deprecated
	public static native void stopSearchDevice();


	@Deprecated
	public void stopsearchIPC()
	{

		// Acts only while a searchIPC is active; the native stop runs before the flag is cleared.
		if(!isSearching)
		{
			return;
		}
		stopSearchDevice();
		isSearching = false;
	}


	/**
	 * 第一步开启线程
	 * 优化后的搜索
	 * @param listener
	 */
	public void searchIPC2(final CameraPlayerListener listener,final int mdid){

		// A call made while a search is active is only logged; the listener is not told.
		if(isSearching2)
		{
			Log.e(TAG,"isSearching2:"+isSearching2);
			return;
		}else {
			isSearching2=true;
		}
		// Stored before the worker starts, so searchDeviceCallback can route results as soon as
		// the native search produces them.
		searchdevice2listener=listener;
		searchThread2=new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker only starts the native search with the current mSearchUrl; results
				// arrive through searchDeviceCallback rather than as a return value.
				searchDevice2(mdid,mSearchUrl);
			}
		});
		searchThread2.start();
	}

	/**
	 * 第三步获取是否有东西
	 */

	private native void searchDevice2(int md,String url);
	public native void stopSearchDevice2();


	public void stopsearchIPC2()
	{
		// Clears the flag before the native stop, and does nothing when no search is active.
		if(isSearching2) {
			isSearching2 = false;
			stopSearchDevice2();
		}
	}


	//查询设备在线状态
	public  void checkDevOnlineStatus(final String uuid, final CameraPlayerListener listener)
	{
		// Rejected with PPSPLAYER_ALREADY_CALLED while an earlier check is still running.
		if(isCheckOnline)
		{
			listener.PPFailureError(CameraMsg.createMsg("checkDevOnlineStatus is already called",PPSPLAYER_ALREADY_CALLED));
			return;
		}else {
			isCheckOnline = true;
		}
		checkonlineThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The native status decides the callback. 0 or more is a success with msg online,
				// -27 is a failure with msg check timeout, and any other negative is a failure
				// with msg offline. Each reply is a JSON object holding uid, status and msg.
				int status=CheckDevOnlineStatus(uuid);
				if(status>=0)
				{
					try {
						JSONObject des=new JSONObject();
						des.put("uid",uuid);
						des.put("status",status);
						des.put("msg","online");
						listener.PPSuccessHandler(des.toString());
					}
					catch (JSONException e)
					{
						Log.e(TAG,e.toString());
					}


				}
				else {
					if(status==-27)
					{
						try {
							JSONObject des=new JSONObject();
							des.put("uid",uuid);
							des.put("status",status);
							des.put("msg","check timeout");
							listener.PPFailureError(des.toString());
						}
						catch (JSONException e)
						{
							Log.e(TAG,e.toString());
						}


					}else {
						try {
							JSONObject des=new JSONObject();
							des.put("uid",uuid);
							des.put("status",status);
							des.put("msg","offline");
							listener.PPFailureError(des.toString());
						}
						catch (JSONException e)
						{
							Log.e(TAG,e.toString());
						}

					}
				}
				// Cleared after the listener returns, including when a JSONException was only
				// logged and no callback was made.
				isCheckOnline =false;
			}
		});

		checkonlineThread.start();


	}


	private native int CheckDevOnlineStatus(String uuid);


	//登陆设备
	public void connectIPC(final String uuid,final String username,final String password,final CameraPlayerListener listener)
	{

		// When already logged in, no new login starts. The link is re-checked, and the caller gets
		// either PPSPLAYER_DISCONNECTED, asking for disconnectIPC, or an immediate success.
		if((mstatus&Logined)==Logined)
		{
			mconnectstatus=checkconnectstatus(lHandle);
			if(mconnectstatus<1)
			{
				String msg=CameraMsg.createMsg("error,expectionly disconnected,please call disconnectIPC"
						,PPSPLAYER_DISCONNECTED);
				listener.PPFailureError(msg);
				return;
			}

			String msg=CameraMsg.createMsg("connectIPC success"
					,PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
		return;
		}
		// A login still in progress rejects the call with PPSPLAYER_ALREADY_CALLED.
		if(isLogining)
		{
			String msg=CameraMsg.createMsg("connectIPC failed,you are already connecting IPC!"
					,PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else
		{
			bstoplogin=0;
			isLogining = true;
		}

		// Keeps the precondition checks from rejecting calls on an old link status while the new
		// login runs; the login thread sets it back to 1 when monitoring starts.
		mlistenconnectstatus=0;

		// A fresh record each time, so a stoplogin issued during this login uses the uuid given
		// here.
		mDeviceInfo = new BaseDeviceInfo();
		mDeviceInfo.setDeviceUUID(uuid);
		mDeviceInfo.setHostKey(password);

		loginThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared here on the worker thread, whereas connectIPC2 clears it before starting
				// its worker.
				disconnected=0;
				// This call fixes the ip, the numeric arguments and the duplicated username
				// length. The password is read back from mDeviceInfo, and both lengths are Java
				// char counts.
				lHandle=login(mDeviceInfo.getDeviceUUID(),"127.0.0.1",9,username.toString(),username.length(),mDeviceInfo.getHostKey(),mDeviceInfo.getHostKey().length(),80);
				// The native result is a handle when it is 0 or more. -4 is reported as
				// PPSPLAYER_DEVICE_OFFLINE, -13 as PPSPLAYER_ERROR_PASSWORD, and every other
				// negative as PPSPLAYER_REQUEST_FAILED. Each failure clears isLogining, so a retry
				// is accepted.
				if(lHandle<0&&lHandle!=-13)
				{
					if(lHandle==-4)
					{
						String msg=CameraMsg.createMsg("device is offline,connectIPC failed"
								,PPSPLAYER_DEVICE_OFFLINE);
						listener.PPFailureError(msg);
						isLogining=false;
						return;
					}
					String msg=CameraMsg.createMsg("connectIPC failed"
							,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isLogining=false;
					return;
				}

				if(lHandle==-13)
				{
					String msg=CameraMsg.createMsg("error password,connectIPC failed"
							,PPSPLAYER_ERROR_PASSWORD);
					listener.PPFailureError(msg);
					isLogining=false;
					return;
				}

				// disconnectIPC ran while the native login was blocking: the new session is closed
				// at once and the caller gets a stop failure.
				if(bstoplogin==1) {
					loginOut(lHandle);
					String msg=CameraMsg.createMsg("connectIPC stop"
							,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isLogining=false;
					return;
				}


				// Logined is set before the success callback, so methods called from inside that
				// callback already pass their login checks.
				mstatus|=Logined;
				String msg=CameraMsg.createMsg("connectIPC success"
						,PPSPLAYER_OK);

				//成功登录，清除快速断开标记
				setquickdisconnecttag(lHandle,0);

				// A second race check, because disconnectIPC may have started after the bstoplogin
				// check but before this point.
				if(disconnected>0) {
					Log.e(TAG, "检测到已经登出，所以主动返回失败");
					loginOut(lHandle);
					String cameramsg=CameraMsg.createMsg("connectIPC stop"
							,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(cameramsg);
					isLogining=false;
					return;
				}

				// isLogining is cleared only after the success callback returns, so a connect
				// issued from within that callback is rejected as already in progress.
				listener.PPSuccessHandler(msg);
				isLogining=false;
				// Monitor loop: it sleeps one second per pass and queries the link on every fourth
				// pass (counts 4, 8, 12 and so on), so a drop is noticed within about four
				// seconds. It ends when Logined is cleared or mlistenconnectstatus leaves 1.
				int countinstatus=0;
				mlistenconnectstatus=1;
				while ((mstatus&Logined)==Logined&&mlistenconnectstatus==1) {
					countinstatus++;
					if(countinstatus%4==0) {
						mconnectstatus = checkconnectstatus(lHandle);
						if (mconnectstatus < 1) {
							// Tested again because disconnectIPC may have run between the loop
							// test and the query. Only an unexpected drop triggers the internal
							// disconnect with a do-nothing listener, plus a PPSPLAYER_DISCONNECTED
							// report to the same listener that earlier received success.
							if ((mstatus & Logined) == Logined&&mlistenconnectstatus==1) {
								disconnectIPC(new CameraPlayerListener() {
									@Override
									public void PPSuccessHandler(String s) {

									}

									@Override
									public void PPFailureError(String s) {

									}
								});
								String errmsg = CameraMsg.createMsg("error,expectionly disconnected"
										, PPSPLAYER_DISCONNECTED);
								listener.PPFailureError(errmsg);
							}
							// After a detected drop the loop ends, whether or not this thread
							// started the disconnect.
							break;
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		});
		loginThread.start();
	}


	private native int login(String uuid,String ip,int cmd,String username,int length1,String password,int length2,int mint);

	//登陆设备(2)
	public void connectIPC2(final String logindata, final CameraPlayerListener listener)
	{

		// The same already-logged-in shortcut as in connectIPC.
		if((mstatus&Logined)==Logined)
		{
			mconnectstatus=checkconnectstatus(lHandle);
			if(mconnectstatus<1)
			{
				String msg=CameraMsg.createMsg("error,expectionly disconnected,please call disconnectIPC"
						,PPSPLAYER_DISCONNECTED);
				listener.PPFailureError(msg);
				return;
			}

			String msg=CameraMsg.createMsg("connectIPC success"
					,PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}
		if(isLogining)
		{
			String msg=CameraMsg.createMsg("connectIPC failed,you are already connecting IPC!"
					,PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else
		{
			bstoplogin=0;
			isLogining = true;
		}

		mlistenconnectstatus=0;
		// Both cancel markers are reset on the caller's thread before the worker starts.
		disconnected=0;

		mDeviceInfo = new BaseDeviceInfo();
		//解析字段
		try {
			// Parsed only to fill mDeviceInfo for stoplogin and getCameraInfo: factory 9 takes the
			// id from did, any other factory takes it from uuid. A parse error, including a
			// missing factory key, is only printed. mDeviceInfo then stays empty, while login2
			// still receives the raw text.
			JSONObject jsonObject=new JSONObject(logindata);
			if(jsonObject.getInt("factory")==9)//使用did密码
			{

				if(jsonObject.has("did"))
				{
					String deviceUuid=jsonObject.getString("did");
					mDeviceInfo.setDeviceUUID(deviceUuid);
				}

				if(jsonObject.has("password"))
				{
					String password=jsonObject.getString("password");
					mDeviceInfo.setHostKey(password);
				}


			}else //使用uuid密码
			{
				if(jsonObject.has("uuid"))
				{
					String uuid=jsonObject.getString("uuid");
					mDeviceInfo.setDeviceUUID(uuid);
				}

				if(jsonObject.has("password"))
				{
					String password=jsonObject.getString("password");
					mDeviceInfo.setHostKey(password);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


		loginThread=new Thread(new Runnable() {
			@Override
			public void run() {

				// login2 receives the caller's JSON unchanged, and its result codes are classified
				// as in connectIPC.
				lHandle=login2(logindata);
				if(lHandle<0&&lHandle!=-13)
				{
					if(lHandle==-4)
					{
						String msg=CameraMsg.createMsg("device is offline,connectIPC failed"
								,PPSPLAYER_DEVICE_OFFLINE);
						listener.PPFailureError(msg);
						isLogining=false;
						return;
					}
					String msg=CameraMsg.createMsg("connectIPC failed"
							,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isLogining=false;
					return;
				}

				if(lHandle==-13)
				{
					String msg=CameraMsg.createMsg("error password,connectIPC failed"
							,PPSPLAYER_ERROR_PASSWORD);
					listener.PPFailureError(msg);
					isLogining=false;
					return;
				}

				if(bstoplogin==1) {
					loginOut(lHandle);
					String msg=CameraMsg.createMsg("connectIPC stop"
							,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isLogining=false;
					return;
				}


				// Set before the success callback, as in connectIPC.
				mstatus|=Logined;

				//成功登录，清除快速断开标记
				setquickdisconnecttag(lHandle,0);

				if(disconnected>0) {
					Log.e(TAG, "检测到已经登出，所以主动返回失败");
					loginOut(lHandle);
					String cameramsg=CameraMsg.createMsg("connectIPC stop"
							,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(cameramsg);
					isLogining=false;
					return;
				}
				else {
					String msg=CameraMsg.createMsg("connectIPC success"
							,PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isLogining=false;
				int countinstatus=0;
				mlistenconnectstatus=1;
				// The same four-second link monitor as in connectIPC.
				while ((mstatus&Logined)==Logined&&mlistenconnectstatus==1) {
					countinstatus++;
					if(countinstatus%4==0) {
						mconnectstatus = checkconnectstatus(lHandle);
						if (mconnectstatus < 1) {
							if ((mstatus & Logined) == Logined&&mlistenconnectstatus==1) {
								disconnectIPC(new CameraPlayerListener() {
									@Override
									public void PPSuccessHandler(String s) {

									}

									@Override
									public void PPFailureError(String s) {

									}
								});
								String errmsg = CameraMsg.createMsg("error,expectionly disconnected"
										, PPSPLAYER_DISCONNECTED);
								listener.PPFailureError(errmsg);
							}
							break;
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		});
		loginThread.start();
	}


	private native int login2(String logindata);

	//关闭设备
	public void disconnectIPC(final CameraPlayerListener listener)
	{
		// Milliseconds the quit thread sleeps, after clearing all state, before it reports
		// success.
		int disperiod=200;
		// A second disconnect while one is running is rejected; isQuiting is cleared only after
		// the success callback.
		if(isQuiting)
		{
			String msg=CameraMsg.createMsg("disconnectIPC failed,you are already disconnecting IPC!",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else
		{
			isQuiting = true;
		}

		Log.e(TAG,"disconnecting now:"+this);
		quitThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// These three steps come first so that a login thread still blocked in the native
				// call, and the link monitor, both see the disconnect before any resource is
				// released.
				disconnected=1;
				mlistenconnectstatus=0;
				setquickdisconnecttag(lHandle,1);
				// Audio stops before the native streams are torn down.
				if(PlayaudioTrack!=null) {
					PlayaudioTrack.stop();
				}
				if(PlaybackaudioTrack!=null) {
					PlaybackaudioTrack.stop();
				}

				// When either record bit is set, both the preview and the playback recordings are
				// stopped, each unless its own stop is already under way.
				if((mstatus&PlaybackRecord)==PlaybackRecord||(mstatus&PlayRecord)==PlayRecord)
				{
					if(isPlayStopRecordmp4==false)
					{
						stopRecord(lHandle,0);
						mstatus&=~PlayRecord;
					}else
					{
						Log.e(TAG,"正在停止录像");
					}

					if(isPlaybackStopRecordmp4==false)
					{
						stopRecord(lHandle,1);
						mstatus&=~PlaybackRecord;
					}else
					{
						Log.e(TAG,"正在停止录像");
					}
				}

				// Voice talk is stopped natively before the local recorder, so no further samples
				// are sent on the closing session.
				if((mstatus& Voicing)==Voicing)
				{
					if(isStopVoicing==false) {
						stopVoice(lHandle);
						if (record != null) {
							record.stopRecord();
						}
						mstatus&=~Voicing;
					}else
					{
						Log.e(TAG,"正在停止语音对讲");
					}
				}


				//判断是否预览中
				if((mstatus&Previewing)==Previewing)
				{
					//暂停声音
					if(PlayaudioTrack!=null) {
						PlayaudioTrack.stop();
					}
					// The native stop that runs depends on the view type used to start preview.
					// ppsglSurfaceView leads to stopPlay3 plus a codec stop, and glFrameSurface to
					// stopPlay2; when neither is set, only the bit is cleared.
					if(ppsglSurfaceView!=null)
					{
						stopPlay3(lHandle);
						if(ppsMediaCodec!=null) {
							ppsMediaCodec.stopstream2();
						}
						// Dropping the codec makes the next startPreview3 build a new one and bind
						// its view.
						ppsMediaCodec=null;
					}else if(glFrameSurface!=null)
					{
						stopPlay2(lHandle);
					}
					//取消预览预览状态
					mstatus&=~Previewing;
				}


				//判断是否回放中
				if((mstatus&Playbacking)==Playbacking)
				{
					//停止回放声音
					if(PlaybackaudioTrack!=null) {
						PlaybackaudioTrack.stop();
					}
					// Playback teardown mirrors the preview one: stopRecordPlay3 for the
					// PPSGLSurfaceView path, stopRecordPlay2 for GLFrameSurface, then the bit is
					// cleared.
					if(ppsglSurfaceView2!=null)
					{
						stopRecordPlay3(lHandle);
					}else if(glFrameSurface2!=null)
					{
						stopRecordPlay2(lHandle);
					}

					//停止回放视频
					mstatus&=~Playbacking;

				}

				// The audio players are released and nulled only here, so the next preview or
				// playback creates new ones with the current stream type and volume.
				if(PlayaudioTrack!=null)
				{
					PlayaudioTrack.stop();
					PlayaudioTrack.release();
					PlayaudioTrack =null;
					Log.e(TAG,"PlayaudioTrack release");
				}

				if(PlaybackaudioTrack!=null)
				{
					PlaybackaudioTrack.stop();
					PlaybackaudioTrack.release();
					PlaybackaudioTrack =null;
					Log.e(TAG,"PlaybackaudioTrack release");
				}

				//判断是否登陆中
				if((mstatus&Logined)==Logined)
				{
					// When logged in, the session is closed normally. Otherwise a login may still
					// be blocking: the native login is interrupted by uuid, and bstoplogin tells
					// the login thread to discard any handle it gets.
					Log.e(TAG,"正在登出设备");
					loginOut(lHandle);
					mstatus&=~Logined;
				}else  //打断登陆
				{
					Log.e(TAG,"正在打断登陆");
					stoplogin();
					bstoplogin=1;
					mstatus&=~Logined;
				}


				// Clearing the whole mask also drops the mute bits, so a later preview starts
				// unmuted.
				lHandle=-1;
				mstatus=0;

				try {
					Thread.sleep(disperiod);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The success callback runs after the 200 ms pause, and isQuiting is cleared only
				// after the callback returns.
				String msg=CameraMsg.createMsg("disconnectIPC success",PPSPLAYER_OK);
				listener.PPSuccessHandler(msg);
				isQuiting = false;


			}
		});
		quitThread.start();

	}

	private native void loginOut(int lHandle);


	//开始预览
	@Deprecated
	public void startPreview(final ViEAndroidGLES20 glSurfaceView, final boolean islowpix, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoPlayStoplistener)
	{

		// A running preview that is not being stopped makes this call fail with
		// PPSPLAYER_ALREADY_CALLED.
		if(((mstatus&Previewing)==Previewing)&&(isStopPreviewing==false)) {
			String msg=CameraMsg.createMsg("you are Previewing already",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}


		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}

		//如果是否处于开启过程中
		if(isPreviewing)
		{
			String msg=CameraMsg.createMsg("you are startPreview already!",PPSPLAYER_ALREADY_PREVIEW);
			listener.PPFailureError(msg);
			return;
		}else {
			isPreviewing=true;
		}


		PreviewThread=new Thread(new Runnable() {
			@Override
			public void run() {

				// The stop listener is stored on the worker thread just before the native start.
				CameraPlayer.this.videoPlayStoplistener=videoPlayStoplistener;
				// Inverted flag: islowpix true passes 0 as the last native argument, and false
				// passes 1.
				int isublowpix=1;
				if(islowpix==true)
				{
					isublowpix=0;
				}
				// The third argument is a fixed constant, the same in all three preview starts.
				int playstatus=startPlay(glSurfaceView,lHandle,554,isublowpix);
				if(playstatus<0) {
					String msg=CameraMsg.createMsg("startPreview failed,error code:%d"+playstatus,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isPreviewing = false;
					return;
				}
				// Previewing is set as soon as the native start succeeds, before the audio is
				// ready.
				mstatus|=Previewing;

				// An existing initialised player is stopped and reused. Otherwise a new one is
				// made at 8000 Hz, mono, 16-bit, with twice the minimum buffer size; its volume is
				// set with setVolume on API 21 and later and with setStereoVolume below that.
				if(PlayaudioTrack!= null&&PlayaudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
					PlayaudioTrack.stop();
				}
				else
				{
					int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
					PlayaudioTrack = new AudioTrackPlayer(mStreamType,
							sampleRateInHz, channelConfig, audioFormat,
							2 * bufferSize, 1);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						PlayaudioTrack.setVolume(audioTrackVolume);
					}
					else {
						PlayaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
					}
				}

				// The player and its buffer are registered with the native for PLAY_MODE before
				// play starts, so decoded audio lands in that buffer.
				setAudioPlayer(lHandle,PlayaudioTrack, PlayaudioTrack.buffer,PLAY_MODE);
				PlayaudioTrack.play();

				String msg=CameraMsg.createMsg("startPreview success",PPSPLAYER_OK);
				listener.PPSuccessHandler(msg);
				isPreviewing = false;



			}
		});
		PreviewThread.start();

	}



	@Deprecated
	private native int startPlay(ViEAndroidGLES20 ViewContainer,int lHandle,int type,int mode);

	@Deprecated
	private native int stopPlay(int lHandle);

	@Deprecated
	public void stopPeview(final CameraPlayerListener listener) {
		// When no preview runs, the listener gets an immediate success and nothing is stopped.
		if ((mstatus & Previewing) == Previewing) {

			if (isStopPreviewing) {
				String msg = CameraMsg.createMsg("stopPreview is already called", PPSPLAYER_ALREADY_CALLED);
				listener.PPFailureError(msg);
				return;
			} else {
				isStopPreviewing = true;
			}

			// Audio stops on the caller's thread, so sound ends before the slower native video
			// stop.
			if(PlayaudioTrack!=null)
			{
				PlayaudioTrack.stop();
			}
			stopPreviewtread=new Thread(new Runnable() {
				@Override
				public void run() {
					//关闭视频
					if((mstatus&PlayRecord)==PlayRecord)
					{
						// A running preview recording is stopped before the stream it records, but
						// its PlayRecord bit is not cleared here.
						stopRecord(lHandle,0);
					}
					stopPlay(lHandle);

					mstatus&=~Previewing;
					String msg = CameraMsg.createMsg("stop Preview success", PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
					isStopPreviewing =false;
					// Requests garbage collection after the stream is released.
					System.gc();
					Log.e(TAG,"stopPeview success");
				}
			});
			stopPreviewtread.start();

		}else {

			String msg = CameraMsg.createMsg("no need to stop Preview", PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
		}
	}


	@Deprecated
	public void changePreview(ViEAndroidGLES20 glSurfaceView,boolean islowpix, final CameraPlayerListener listener, CameraPlayerVideoStopListener videoPlayStoplistener)
	{
		// While a change is already in progress, this call returns silently without calling the
		// listener.
		if(ischangePreviewing)
		{
			return;
		}else {
			ischangePreviewing = true;
		}



		final ViEAndroidGLES20 freglSurfaceView=glSurfaceView;
		final CameraPlayerVideoStopListener fpisVideoPlayStoListener=videoPlayStoplistener;
		// The mute state is captured before stopping because the restart does not restore it; it
		// is reapplied once the new preview reports success.
		final boolean fb=(mstatus&PlayMuted)==PlayMuted;
		final boolean fislowpix=islowpix;


		// Stop and start are chained through listeners, so the start runs only after the stop
		// worker succeeds, and any failure clears ischangePreviewing.
		stopPeview(new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				startPreview(freglSurfaceView, fislowpix, new CameraPlayerListener() {
					@Override
					public void PPSuccessHandler(String s) {
						enableMute(fb,PLAY_MODE);
						listener.PPSuccessHandler(s);
						ischangePreviewing = false;

					}

					@Override
					public void PPFailureError(String s) {
						listener.PPFailureError(s);
						ischangePreviewing = false;
					}
				}, fpisVideoPlayStoListener);
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
				ischangePreviewing = false;
			}
		});



	}

	//开始预览
	@Deprecated
	public void startPreview2(final GLFrameSurface glSurfaceView, final boolean islowpix, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoPlayStoplistener)
	{

		// Unlike startPreview, an existing preview counts as success here, and nothing is
		// restarted.
		if(((mstatus&Previewing)==Previewing)&&(isStopPreviewing2==false)) {
			String msg=CameraMsg.createMsg("startPreview success",0);
			listener.PPSuccessHandler(msg);
			return;
		}


		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}

		//如果是否处于开启过程中
		if(isPreviewing2)
		{
			String msg=CameraMsg.createMsg("you are startPreview already!",PPSPLAYER_ALREADY_PREVIEW);
			listener.PPFailureError(msg);
			return;
		}else {
			isPreviewing2=true;
		}


		PreviewThread2=new Thread(new Runnable() {
			@Override
			public void run() {

				CameraPlayer.this.videoPlayStoplistener=videoPlayStoplistener;

				// initOpengl2 only records the surface and its renderer for PLAY_MODE; it does not
				// use the 1280 by 720 arguments.
				initOpengl2(glSurfaceView,0,1280,720);
				int isublowpix=1;
				if(islowpix==true)
				{
					isublowpix=0;
				}
				// The same inverted low-resolution flag and fixed constant as startPreview,
				// through the GLFrameSurface native.
				int playstatus=startPlay2(glSurfaceView,lHandle,554,isublowpix);
				if(playstatus<0) {
					String msg=CameraMsg.createMsg("startPreview failed,error code:%d"+playstatus,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isPreviewing2 = false;
					return;
				}
				mstatus|=Previewing;

				// Audio setup is the same as in startPreview.
				if(PlayaudioTrack!= null&&PlayaudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
					PlayaudioTrack.stop();
				}
				else
				{
					int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
					PlayaudioTrack = new AudioTrackPlayer(mStreamType,
							sampleRateInHz, channelConfig, audioFormat,
							2 * bufferSize, 1);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						PlayaudioTrack.setVolume(audioTrackVolume);
					}
					else {
						PlayaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
					}
				}

				setAudioPlayer(lHandle,PlayaudioTrack, PlayaudioTrack.buffer,PLAY_MODE);
				PlayaudioTrack.play();

				String msg=CameraMsg.createMsg("startPreview success",PPSPLAYER_OK);
				listener.PPSuccessHandler(msg);
				isPreviewing2 = false;



			}
		});
		PreviewThread2.start();

	}

	private native int startPlay2(GLFrameSurface ViewContainer,int lHandle,int type,int mode);

	private native int stopPlay2(int lHandle);

	@Deprecated
	public void stopPeview2(final CameraPlayerListener listener) {
		// Mirrors stopPeview, with stopPlay2 as the native stop.
		if ((mstatus & Previewing) == Previewing) {

			if (isStopPreviewing2) {
				String msg = CameraMsg.createMsg("stopPreview is already called", PPSPLAYER_ALREADY_CALLED);
				listener.PPFailureError(msg);
				return;
			} else {
				isStopPreviewing2 = true;
			}

			if(PlayaudioTrack!=null)
			{
				PlayaudioTrack.stop();
			}
			stopPreviewtread2=new Thread(new Runnable() {
				@Override
				public void run() {
					//关闭视频
					if((mstatus&PlayRecord)==PlayRecord)
					{
						stopRecord(lHandle,0);
					}
					stopPlay2(lHandle);

					mstatus&=~Previewing;
					String msg = CameraMsg.createMsg("stop Preview success", PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
					isStopPreviewing2 =false;
					System.gc();
					Log.e(TAG,"stopPeview success");
				}
			});
			stopPreviewtread2.start();

		}else {

			String msg = CameraMsg.createMsg("no need to stop Preview", PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
		}
	}


	@Deprecated
	public void changePreview2(GLFrameSurface glSurfaceView,boolean islowpix, final CameraPlayerListener listener, CameraPlayerVideoStopListener videoPlayStoplistener)
	{
		// Returns silently while a change is running, as changePreview does.
		if(ischangePreviewing2)
		{
			return;
		}else {
			ischangePreviewing2 = true;
		}



		final GLFrameSurface freglSurfaceView=glSurfaceView;
		final CameraPlayerVideoStopListener fpisVideoPlayStoListener=videoPlayStoplistener;
		final boolean fb=(mstatus&PlayMuted)==PlayMuted;
		final boolean fislowpix=islowpix;


		stopPeview2(new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				startPreview2(freglSurfaceView, fislowpix, new CameraPlayerListener() {
					@Override
					public void PPSuccessHandler(String s) {
						enableMute(fb,PLAY_MODE);
						listener.PPSuccessHandler(s);
						ischangePreviewing2 = false;

					}

					@Override
					public void PPFailureError(String s) {
						listener.PPFailureError(s);
						ischangePreviewing2 = false;
					}
				}, fpisVideoPlayStoListener);
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
				ischangePreviewing2 = false;
			}
		});



	}

	/**

	 改变视频分配内存

	 */


	public void reInitRender(int mode,int width,int height)  //重新初始化视频播放
	{
		Log.e(TAG,"11reInitRender mode:"+mode+" width:"+width+" height"+height);
		// PLAY_MODE resizes the GLFrameSurface renderer, so startPreview2 must have set
		// glFrameRender before this is called.
		if(mode==PLAY_MODE)
		{
			Log.e(TAG,"reInitRender mode:"+mode+" width:"+width+" height"+height);
			// The renderer is updated for the new size first; its current y, u and v buffers are
			// then handed to the native, so the native receives the buffers that the update
			// produced.
			glFrameRender.update(width,height);
			setRenderBuffer(lHandle,glFrameRender.y,glFrameRender.u,glFrameRender.v,PLAY_MODE);
			if(videoPlayStoplistener!=null)
			{
				// After the resize, the preview stop listener receives type 10.
				videoPlayStoplistener.onCameraPlayerVideoClosed(10);
			}

		}else if(mode==PLAYBACK_MODE)
		{
			Log.e(TAG,"reInitRender mode:"+mode+" width:"+width+" height"+height);
			glFrameRender2.update(width,height);
			setRenderBuffer(lHandle,glFrameRender2.y,glFrameRender2.u,glFrameRender2.v,PLAYBACK_MODE);
			if(videoPlaybackStoplistener!=null)
			{
				videoPlaybackStoplistener.onCameraPlayerVideoClosed(10);
			}
		}
	}


	/**
	 * The same resize flow as reInitRender, for the PPSGLSurfaceView renderers set by
	 * startPreview3 and startPlaybackSd3.
	 */
	public void reInitRender2(int mode,int width,int height)  //重新初始化视频播放
	{
		Log.e(TAG,"11reInitRender2 mode:"+mode+" width:"+width+" height"+height);
		if(mode==PLAY_MODE)
		{
			Log.e(TAG,"reInitRender2 mode:"+mode+" width:"+width+" height"+height);
			ppsglSurfaceView.renderer.update(width,height);
			setRenderBuffer(lHandle,ppsglSurfaceView.renderer.y,ppsglSurfaceView.renderer.u,ppsglSurfaceView.renderer.v,PLAY_MODE);
			if(videoPlayStoplistener!=null)
			{
				videoPlayStoplistener.onCameraPlayerVideoClosed(10);
			}

		}else if(mode==PLAYBACK_MODE)
		{
			Log.e(TAG,"reInitRender2 mode:"+mode+" width:"+width+" height"+height);
			ppsglSurfaceView2.renderer.update(width,height);
			setRenderBuffer(lHandle,ppsglSurfaceView2.renderer.y,ppsglSurfaceView2.renderer.u,ppsglSurfaceView2.renderer.v,PLAYBACK_MODE);
			if(videoPlaybackStoplistener!=null)
			{
				videoPlaybackStoplistener.onCameraPlayerVideoClosed(10);
			}
		}
	}


	/**

	 切换解码模式

	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void changedecodemode(int mode,int decodemode,int width,int height)
	{

		// For hardware decode the codec stream is started. Otherwise the codec is stopped and the
		// renderer's planes are resized and registered. Either way the renderer switches mode and
		// firstrender becomes 1, the signal startPreview3 waits for before reporting success.
		if(mode==PLAY_MODE)
		{
			// Returns quietly when no PPSGLSurfaceView preview is set up.
			if(ppsglSurfaceView==null||ppsglSurfaceView.renderer==null) {
				return;
			}
			if(decodemode==ppsglSurfaceView.renderer.HARD_DECODE_MODE)
			{
				// Requires ppsMediaCodec to exist, which startPreview3 ensures before startPlay3
				// runs.
				ppsMediaCodec.startStream2();
			}else {
				if(ppsMediaCodec!=null) {
					ppsMediaCodec.stopstream2();
				}
				ppsglSurfaceView.renderer.update(width, height);
				setRenderBuffer(lHandle, ppsglSurfaceView.renderer.y, ppsglSurfaceView.renderer.u, ppsglSurfaceView.renderer.v, PLAY_MODE);
			}
			ppsglSurfaceView.renderer.switchmode(decodemode);
			firstrender=1;
		}else if(mode==PLAYBACK_MODE)
		{
			// Playback counterpart using ppsglSurfaceView2 and ppsMediaCodec2; it sets
			// firstrender2 for the wait in startPlaybackSd3.
			if(ppsglSurfaceView2==null||ppsglSurfaceView2.renderer==null) {
				return;
			}
			if(decodemode==ppsglSurfaceView2.renderer.HARD_DECODE_MODE)
			{
				ppsMediaCodec2.startStream2();
			}else {
				if(ppsMediaCodec2!=null) {
					ppsMediaCodec2.stopstream2();
				}
				ppsglSurfaceView2.renderer.update(width, height);
				setRenderBuffer(lHandle, ppsglSurfaceView2.renderer.y, ppsglSurfaceView2.renderer.u, ppsglSurfaceView2.renderer.v, PLAYBACK_MODE);
			}
			ppsglSurfaceView2.renderer.switchmode(decodemode);
			firstrender2=1;
		}
	}



	public void startPreview3(final PPSGLSurfaceView ppsglSurfaceView, final boolean islowpix, final CameraPlayerListener listener, final CameraPlayerVideoStopListener videoPlayStoplistener)
	{


		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		// The link check is skipped until the login monitor runs, because mlistenconnectstatus is
		// 1 only then.
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		//如果是否处于开启过程中
		if(((mstatus&Previewing)==Previewing)&&(isStopPreviewing3==false)) {
			String msg=CameraMsg.createMsg("you are Previewing already",PPSPLAYER_ALREADY_PREVIEW);
			listener.PPFailureError(msg);
			return;
		}



		//如果是否处于开启过程中
		if(isPreviewing3)
		{
			String msg=CameraMsg.createMsg("you are startPreview already!",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isPreviewing3=true;
		}

		// Cleared before the worker starts, so a flag left over from an earlier preview cannot end
		// the success wait early.
		firstrender=0;

		PreviewThread3=new Thread(new Runnable() {
			@Override
			public void run() {

				CameraPlayer.this.videoPlayStoplistener=videoPlayStoplistener;

				// The codec and the view are bound together only when the codec is first created;
				// after that the existing pair is reused, whatever view is passed in.
				if(CameraPlayer.this.ppsMediaCodec==null)
				{
					ppsMediaCodec=new PPSMediaCodec();
					CameraPlayer.this.ppsglSurfaceView=ppsglSurfaceView;
					CameraPlayer.this.ppsMediaCodec.setGLsurfaceView(CameraPlayer.this.ppsglSurfaceView);
				}

				// With enablemediacodec at 0, the native is told that neither H.264 nor HEVC
				// hardware decoding is supported; the capability checks run only when the field is
				// non-zero. The last argument, 0, marks preview.
				if(enablemediacodec!=0) {
					setMediacodecForamt(lHandle, PPSMediaCodec.IsSupportH264(), PPSMediaCodec.IsSupportHEVC(), 0);
				}else
				{
					setMediacodecForamt(lHandle, 0, 0, 0);
				}



				int isublowpix=1;
				if(islowpix==true)
				{
					isublowpix=0;
				}
				// Passes the stored view, which may differ from the parameter when a codec already
				// existed.
				int playstatus=startPlay3(CameraPlayer.this.ppsglSurfaceView,ppsMediaCodec,lHandle,554,isublowpix);
				if(playstatus<0) {
					String msg=CameraMsg.createMsg("startPreview failed,error code:%d"+playstatus,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isPreviewing3 = false;
					return;
				}
				mstatus|=Previewing;

				if(PlayaudioTrack!= null&&PlayaudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
					PlayaudioTrack.stop();
				}
				else
				{
					int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
					PlayaudioTrack = new AudioTrackPlayer(mStreamType,
							sampleRateInHz, channelConfig, audioFormat,
							2 * bufferSize, 1);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						PlayaudioTrack.setVolume(audioTrackVolume);
					}
					else {
						PlayaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
					}
				}

				setAudioPlayer(lHandle,PlayaudioTrack, PlayaudioTrack.buffer,PLAY_MODE);
				PlayaudioTrack.play();

				// The busy flag is cleared before the wait, so a stop can be issued meanwhile.
				// Success is reported only when firstrender becomes 1 while no disconnect is
				// marked; if the preview stops first, the loop exits without a callback.
				isPreviewing3 = false;
				while ((mstatus&Previewing)==Previewing&&isStopPreviewing3==false) {
					if (firstrender == 1 && disconnected == 0) {
						Log.e(TAG, "第一次预览绘制成功");
						String msg = CameraMsg.createMsg("startPreview success", PPSPLAYER_OK);
						listener.PPSuccessHandler(msg);
						firstrender=0;
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}


			}
		});
		PreviewThread3.start();

	}



	@Deprecated
	private native int startPlay3(PPSGLSurfaceView ppsglSurfaceView,PPSMediaCodec ppsMediaCodec,int lHandle,int type,int mode);

	private native int stopPlay3(int lHandle);


	public void stopPeview3(final CameraPlayerListener listener) {

		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		// Unlike the deprecated stops, this stop requires a live, logged-in session.
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		if ((mstatus & Previewing) == Previewing) {

			if (isStopPreviewing3) {
				String msg = CameraMsg.createMsg("stopPreview is already called", PPSPLAYER_ALREADY_CALLED);
				listener.PPFailureError(msg);
				return;
			} else {
				isStopPreviewing3 = true;
			}


			// Audio stops on the caller's thread first, as in stopPeview.
			if(PlayaudioTrack!=null)
			{
				PlayaudioTrack.stop();
			}


			stopPreviewtread3=new Thread(new Runnable() {
				@Override
				public void run() {
					//关闭视频
					if((mstatus&PlayRecord)==PlayRecord)
					{
						stopRecord(lHandle,0);
					}
					stopPlay3(lHandle);
					// The codec stream stops after the native stop, but the codec object is kept
					// for the next startPreview3.
					if(ppsMediaCodec!=null) {
						ppsMediaCodec.stopstream2();
					}
					mstatus&=~Previewing;
					String msg = CameraMsg.createMsg("stop Preview success", PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
					isStopPreviewing3 =false;
					System.gc();
					Log.e(TAG,"stopPeview success");
				}
			});
			stopPreviewtread3.start();

		}else {

			String msg = CameraMsg.createMsg("no need to stop Preview", PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
		}


	}


	/**
	 * The session is checked before the change flag is claimed, so these failures leave
	 * ischangePreviewing clear.
	 */
	public void changePreview3(PPSGLSurfaceView ppsglSurfaceView,boolean islowpix, final CameraPlayerListener listener, CameraPlayerVideoStopListener videoPlayStoplistener)
	{
		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		if(ischangePreviewing3)
		{
			return;
		}else {
			ischangePreviewing3 = true;
		}



		final PPSGLSurfaceView freglSurfaceView=ppsglSurfaceView;
		final CameraPlayerVideoStopListener fpisVideoPlayStoListener=videoPlayStoplistener;
		final boolean fb=(mstatus&PlayMuted)==PlayMuted;
		final boolean fislowpix=islowpix;


		// Chains stopPeview3 into startPreview3. Because startPreview3 reports only after the
		// first frame, the change also completes only then.
		stopPeview3(new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				startPreview3(freglSurfaceView, fislowpix, new CameraPlayerListener() {
					@Override
					public void PPSuccessHandler(String s) {
						enableMute(fb,PLAY_MODE);
						listener.PPSuccessHandler(s);
						ischangePreviewing3 = false;

					}

					@Override
					public void PPFailureError(String s) {
						listener.PPFailureError(s);
						ischangePreviewing3 = false;
					}
				}, fpisVideoPlayStoListener);
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
				ischangePreviewing3 = false;
			}
		});




	}


	//查询month的录像
	public void searchPlaybackListOnMonth(final int year,final int month,final CameraPlayerListener listener,final int videoid)
	{

		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}


			// While a month search is running, this call only logs and returns, with no callback.
			if (isSearchMonth) {
				Log.e(TAG, "searchPlaybackListOnMonth is already called");
				return;
			} else {
				isSearchMonth = true;
			}



			SearchMonthThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The public SearchVideoByMonth wrapper supplies lHandle. A null array is a
					// failure; otherwise the days are sent as a JSON array, so days 3 and 15 give
					// [3,15].
					int[] day_list = SearchVideoByMonth(year, month,videoid);
					if(day_list==null)
					{
						String msg=CameraMsg.createMsg("SearchVideoByMonth failed",PPSPLAYER_REQUEST_FAILED);
						listener.PPFailureError(msg);
						isSearchMonth=false;
						return;
					}
					JSONArray jsonArray=new JSONArray();
					for(int i=0;i<day_list.length;i++)
					{
						int day=day_list[i];
						jsonArray.put(day);
					}
					listener.PPSuccessHandler(jsonArray.toString());

					isSearchMonth = false;
				}
			});
			SearchMonthThread.start();


	}

	/**
	 * Native overload that takes the session handle as its first argument, named chn.
	 */
	private native int [] SearchVideoByMonth(int chn,int year, int month,int videoid);


	//查找某日的录象
	public void searchPlaybackListOnday(final int year,final int montth,final int day,final CameraPlayerListener listener,final int videoid)
	{
			//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		// Rejected silently like the month search.
		if (isSearchDay) {
			Log.e(TAG, "searchPlaybackListOnday is already called");
			return;
		} else {
			isSearchDay = true;
		}


			SearchDayThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each returned string becomes one element of the JSON array sent to the
					// listener.
					String times[] = getVideoRecordByDay(year,montth,day,videoid);
					if (times == null) {
						String msg=CameraMsg.createMsg("getVideoRecordByDay failed",PPSPLAYER_REQUEST_FAILED);
						listener.PPFailureError(msg);
						isSearchDay = false;
						return;
					}
					JSONArray jsonArray=new JSONArray();
					for(int i=0;i<times.length;i++)
					{
						String time=times[i];
						jsonArray.put(time);
					}
						listener.PPSuccessHandler(jsonArray.toString());

					isSearchDay = false;
				}
			});
			SearchDayThread.start();




	}

	@Deprecated
	public void startPlaybackSd(final ViEAndroidGLES20 glSurfaceView, final String starttime, final CameraPlayerListener listener,CameraPlayerVideoStopListener videoPlaybackStoplistener,final int videoid)
	{
		// An active playback that is not being stopped counts as success with code 0, and nothing
		// restarts.
		if(((mstatus&Playbacking)==Playbacking)&&(isStopPlaybacking==false))
		{
			String msg=CameraMsg.createMsg("startPlaybackSd success",0);
			listener.PPSuccessHandler(msg);
			return;
		}
		if(isPlaybacking)
		{
			Log.e(TAG,"startPlaybackSd is already called");
			return;
		}else {
			isPlaybacking=true;
		}

			PlaybackThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// playRecord runs the native start and the audio setup on this worker thread.
					int ret = playRecord(glSurfaceView, starttime,videoPlaybackStoplistener, videoid);
					if (ret < 0) {
						try {
							JSONObject des=new JSONObject();
							des.put("errorcode",ret);
							// A native result equal to PPSPLAYER_DISCONNECTED gets the
							// busy-playback message, and other negatives get the generic playback
							// failure; the JSON holds errorcode and errormsg.
							if(ret==PPSPLAYER_DISCONNECTED)
							{
								des.put("errormsg","有人正在回放");
							}else {
								des.put("errormsg", "回放失败");
							}
							listener.PPFailureError(des.toString());
						}catch (JSONException e)
						{
							listener.PPFailureError(e.getMessage());
						}

						isPlaybacking = false;
					} else {
						// Playbacking is set here, after playRecord returns, not inside
						// playRecord.
						mstatus|=Playbacking;
						String msg=CameraMsg.createMsg("startPlaybackSd success",PPSPLAYER_OK);
						listener.PPSuccessHandler(msg);
						isPlaybacking = false;
					}
				}


			});
			PlaybackThread.start();

	}

	@Deprecated
	public void startPlaybackSd2(final GLFrameSurface glSurfaceView, final String starttime, final CameraPlayerListener listener,CameraPlayerVideoStopListener videoPlaybackStoplistener,final int videoid)
	{
		if(((mstatus&Playbacking)==Playbacking)&&(isStopPlaybacking2==false))
		{
			String msg=CameraMsg.createMsg("startPlaybackSd success",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}
		if(isPlaybacking2)
		{
			Log.e(TAG,"startPlaybackSd is already called");
			return;
		}else {
			isPlaybacking2=true;
		}

		PlaybackThread2 = new Thread(new Runnable() {
			@Override
			public void run() {
				int ret = playRecord2(glSurfaceView, starttime,videoPlaybackStoplistener, videoid);
				if (ret < 0) {
					try {
						JSONObject des=new JSONObject();
						des.put("errorcode",ret);
						if(ret==PPSPLAYER_DISCONNECTED)
						{
							des.put("errormsg","有人正在回放");
						}else {
							des.put("errormsg", "回放失败");
						}
						listener.PPFailureError(des.toString());
					}catch (JSONException e)
					{
						listener.PPFailureError(e.getMessage());
					}

					isPlaybacking2 = false;
				} else {
					mstatus|=Playbacking;
					String msg=CameraMsg.createMsg("startPlaybackSd success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
					isPlaybacking2 = false;
				}
			}


		});
		PlaybackThread2.start();

	}



	public void startPlaybackSd3(PPSGLSurfaceView ppsglSurfaceView, final String starttime, final CameraPlayerListener listener,CameraPlayerVideoStopListener videoPlaybackStoplistener,final int videoid)
	{

		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		// Unlike the older variants, an active playback makes this call only log and return, with
		// no callback.
		if(((mstatus&Playbacking)==Playbacking)&&(isStopPlaybacking3==false))
		{
			Log.e(TAG,"startPlaybackSd is already playing");
			return;
		}
		if(isPlaybacking3)
		{
			Log.e(TAG,"startPlaybackSd3 is already called");
			return;
		}else {
			isPlaybacking3=true;
		}

		// The view is stored on the caller's thread, before the worker runs.
		this.ppsglSurfaceView2=ppsglSurfaceView;

		PlaybackThread3= new Thread(new Runnable() {
			@Override
			public void run() {

				// Reset on the worker before the start, so an earlier first-frame signal is not
				// taken for this one.
				firstrender2=0;

				// Created once and bound to the view current at that moment; later calls reuse it
				// with the view it was bound to.
				if(ppsMediaCodec2==null)
				{
					ppsMediaCodec2=new PPSMediaCodec();
					ppsMediaCodec2.setGLsurfaceView(ppsglSurfaceView2);
				}

				// A negative result is reported with the same JSON as the older playback starts.
				int ret = playRecord3(ppsglSurfaceView2,ppsMediaCodec2, starttime,videoPlaybackStoplistener, videoid);
				if (ret < 0) {
					try {
						JSONObject des=new JSONObject();
						des.put("errorcode",ret);
						if(ret==PPSPLAYER_DISCONNECTED)
						{
							des.put("errormsg","有人正在回放");
						}else {
							des.put("errormsg", "回放失败");
						}
						listener.PPFailureError(des.toString());
					}catch (JSONException e)
					{
						listener.PPFailureError(e.getMessage());
					}

					isPlaybacking3 = false;
				} else {
					mstatus|=Playbacking;
					// As in startPreview3, success waits for firstrender2 from changedecodemode,
					// polled every 300 ms. The busy flag is already clear, so stopPlaybackSd3 can
					// run meanwhile.
					isPlaybacking3=false;
					while ((mstatus&Playbacking)==Playbacking&&isStopPlaybacking3==false) {
						if (firstrender2 == 1&&disconnected==0) {
							Log.e(TAG, "第一次回放绘制成功");
							String msg = CameraMsg.createMsg("startPlaybackSd3 success", PPSPLAYER_OK);
							listener.PPSuccessHandler(msg);
							firstrender2=0;
							break;
						}
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}


		});
		PlaybackThread3.start();

	}

	//发送播放控制命令
	public void sendPlaybackCmd(final int cmd, final String seektime,final CameraPlayerListener listener,CameraPlayerVideoSeekListener videoSeekListener,boolean isNewfirmware)
	{
		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		// Every command requires the Playbacking bit.
		if((mstatus&Playbacking)!=Playbacking||(mstatus&Playbacking)!=Playbacking) {
			String msg=CameraMsg.createMsg("please playback first!",PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			listener.PPFailureError(msg);
			return;
		}


		//seek或resume
		switch (cmd)
		{
			case SD_PLAYBACK_SEEK:
				Log.e(TAG,"seek:"+seektime);
				// A seek already running is rejected with plain text rather than a CameraMsg.
				if(isSeeking)
				{
					listener.PPFailureError("is seeking!");
					return;
				}else {
					isSeeking = true;
				}
				SeekThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// seekVideo stores the seek listener first, so videoSeekCallback can reach
						// it, and then sends the time string to the native.
						int ret = seekVideo(seektime,videoSeekListener,isNewfirmware);
						String msg = null;
						if (ret < 0) {
							msg = CameraMsg.createMsg("sendPlaybackCmd seek failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
						} else {
							msg = CameraMsg.createMsg("sendPlaybackCmd seek success", PPSPLAYER_OK);
							listener.PPSuccessHandler(msg);
						}
						isSeeking = false;
					}
				});
				SeekThread.start();
				break;
			case SD_PLAYBACK_PASUE:  //暂停
					Log.e(TAG,"pause");
					// A pause already running is ignored without a callback; this branch also
					// tolerates a null listener.
					if(isPausing)
					{
						return;
					}else
					{
						isPausing=true;
					}

					PauseThread=new Thread(new Runnable() {
						@Override
						public void run() {

							// The public pauseRecordPlay returns -1 without calling the native
							// when playback is not active.
							int ret=pauseRecordPlay();
							String msg=null;
							if(ret<0)
							{
								if(listener!=null) {
									msg = CameraMsg.createMsg("sendPlaybackCmd pause failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
									listener.PPFailureError(msg);

								}
							}else {
								if(listener!=null) {
									msg = CameraMsg.createMsg("sendPlaybackCmd pause success", PPSPLAYER_OK);
									listener.PPSuccessHandler(msg);
								}
							}
							isPausing=false;
						}
					});
					PauseThread.start();
					break;
			case SD_PLAYBACK_RESUME: //恢复播放
					Log.e(TAG,"resume");
					// While a resume is running, a new one is ignored silently, as with pause.
					if(isResuming)
					{
						return;
					}else {
						isResuming=true;
					}
					ResumeThread=new Thread(new Runnable() {
						@Override
						public void run() {
							int ret=continueRecordPlay();
							String msg=null;
							if(ret<0)
							{
								msg=CameraMsg.createMsg("sendPlaybackCmd resume failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
								listener.PPFailureError(msg);
							}else {
								msg=CameraMsg.createMsg("sendPlaybackCmd resume success",PPSPLAYER_OK);
								listener.PPSuccessHandler(msg);
							}
							isResuming=false;
						}
					});
					ResumeThread.start();
					break;
		// An unknown command is only logged; the listener is not called.
		default:
			Log.e(TAG,"sendPlaybackCmd:unknown cmd:"+cmd);
			break;
		}
	}

	@Deprecated
	public void stopPlaybackSd(final CameraPlayerListener listener)
	{
		// When no playback runs, the listener gets an immediate success and the native is not
		// called.
		if((mstatus&Playbacking)!=Playbacking)
		{

			String msg=CameraMsg.createMsg("no need to stop Playback",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}


		if(isStopPlaybacking)
		{
			String msg=CameraMsg.createMsg("stop Playback is already called",
					PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isStopPlaybacking=true;
		}

		// Playback audio stops on the caller's thread before the native stop.
		if(PlaybackaudioTrack!=null)
		{
			PlaybackaudioTrack.stop();
		}
		StopPlaybackThread=new Thread(new Runnable() {
			@Override
			public void run() {
				if((mstatus&PlaybackRecord)==PlaybackRecord)
				{
					// The PlaybackRecord bit stays set after this stop.
					stopRecord(lHandle,1);
				}
				int ret=stopRecordPlay(lHandle);
					Log.e(TAG,"stopRecordPlay ret:"+ret);
				String msg=null;
				// On failure Playbacking stays set, so a retry passes the status check; the busy
				// flag is cleared either way.
				if(ret<0)
				{
					msg=CameraMsg.createMsg("stopPlaybackSd failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}else {
					mstatus&=~Playbacking;
					msg=CameraMsg.createMsg("stopPlaybackSd success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isStopPlaybacking=false;

			}
		});
		StopPlaybackThread.start();

	}

	@Deprecated
	public void stopPlaybackSd2(final CameraPlayerListener listener)
	{
		if((mstatus&Playbacking)!=Playbacking)
		{

			String msg=CameraMsg.createMsg("no need to stop Playback",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}


		if(isStopPlaybacking2)
		{
			String msg=CameraMsg.createMsg("stop Playback is already called",
					PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isStopPlaybacking2=true;
		}

		if(PlaybackaudioTrack!=null)
		{
			PlaybackaudioTrack.stop();
		}
		StopPlaybackThread2=new Thread(new Runnable() {
			@Override
			public void run() {
				if((mstatus&PlaybackRecord)==PlaybackRecord)
				{
					stopRecord(lHandle,1);
				}
				int ret=stopRecordPlay2(lHandle);
				Log.e(TAG,"stopRecordPlay ret:"+ret);
				String msg=null;
				if(ret<0)
				{
					msg=CameraMsg.createMsg("stopPlaybackSd failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}else {
					mstatus&=~Playbacking;
					msg=CameraMsg.createMsg("stopPlaybackSd success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isStopPlaybacking2=false;

			}
		});
		StopPlaybackThread2.start();

	}


	public void stopPlaybackSd3(final CameraPlayerListener listener)
	{
		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		// Once the session checks pass, a missing playback gives an immediate success.
		if((mstatus&Playbacking)!=Playbacking)
		{

			String msg=CameraMsg.createMsg("no need to stop Playback",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}


		if(isStopPlaybacking3)
		{
			String msg=CameraMsg.createMsg("stop Playback is already called",
					PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isStopPlaybacking3=true;
		}

		if(PlaybackaudioTrack!=null)
		{
			PlaybackaudioTrack.stop();
		}
		StopPlaybackThread3=new Thread(new Runnable() {
			@Override
			public void run() {
				if((mstatus&PlaybackRecord)==PlaybackRecord)
				{
					stopRecord(lHandle,1);
				}
				int ret=stopRecordPlay3(lHandle);
				// The codec stream stops whatever the native result was, while the bit is cleared
				// only on success.
				if(ppsMediaCodec2!=null) {
					ppsMediaCodec2.stopstream2();
				}
				Log.e(TAG,"stopRecordPlay ret:"+ret);
				String msg=null;
				if(ret<0)
				{
					msg=CameraMsg.createMsg("stopPlaybackSd failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}else {
					mstatus&=~Playbacking;
					msg=CameraMsg.createMsg("stopPlaybackSd success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isStopPlaybacking3=false;

			}
		});
		StopPlaybackThread3.start();

	}


	//查看当前播放秒数
	public int getPlaybackTime()
	{
		// Unlike getCurrentTime, this queries the native even when no playback is active.
		return getCurrnetPlayTime(lHandle);
	}


	/**
	 * Returns -1 without any native call when playback is already active or no login exists.
	 * Otherwise it returns the native start result, leaving negatives unchanged.
	 */
	@Deprecated
	public int playRecord(ViEAndroidGLES20 glSurfaceView,String starttime,CameraPlayerVideoStopListener videoPlaybackStoplistener,int videoid)
	{
		if((mstatus&Playbacking)==Playbacking)
		{
			return -1;
		}
		if((mstatus&Logined)!=Logined)
		{
			return -1;
		}
		// The listener is stored before the native start so that callbacks raised during the start
		// reach it.
		this.videoPlaybackStoplistener=videoPlaybackStoplistener;
		int ret=startRecordPlay(glSurfaceView,lHandle,starttime,videoid);
		if(ret<0)
		{
			return ret;
		}
		// Playback audio uses one times the minimum buffer size, where preview uses twice.
		if(PlaybackaudioTrack!= null&&PlaybackaudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
			PlaybackaudioTrack.stop();
		}
		else
		{
			int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
			PlaybackaudioTrack = new AudioTrackPlayer(mStreamType,
					sampleRateInHz, channelConfig, audioFormat,
					bufferSize, 1);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				PlaybackaudioTrack.setVolume(audioTrackVolume);
			}
			else {
				PlaybackaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
			}
		}
		// Registered with PLAYBACK_MODE, so the native keeps preview audio and playback audio
		// apart.
		setAudioPlayer(lHandle,PlaybackaudioTrack,PlaybackaudioTrack.buffer,PLAYBACK_MODE);
		PlaybackaudioTrack.play();
		return ret;
	}

	public int playRecord2(GLFrameSurface glSurfaceView,String starttime,CameraPlayerVideoStopListener videoPlaybackStoplistener,int videoid)
	{
		if((mstatus&Playbacking)==Playbacking)
		{
			return -1;
		}
		if((mstatus&Logined)!=Logined)
		{
			return -1;
		}
		this.videoPlaybackStoplistener=videoPlaybackStoplistener;
		// Records the surface for PLAYBACK_MODE before the native start; initOpengl2 does not use
		// the 1280 by 720 arguments.
		initOpengl2(glSurfaceView,1,1280,720);
		int ret=startRecordPlay2(glSurfaceView,lHandle,starttime,videoid);
		if(ret<0)
		{
			return ret;
		}
		// Here only a null player leads to creation; an existing one is stopped, whatever its
		// state.
		if(PlaybackaudioTrack==null)
		{
			int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
			PlaybackaudioTrack = new AudioTrackPlayer(mStreamType,
					sampleRateInHz, channelConfig, audioFormat,
					bufferSize, 1);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				PlaybackaudioTrack.setVolume(audioTrackVolume);
			}
			else {
				PlaybackaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
			}
		}else {
			PlaybackaudioTrack.stop();
		}
		setAudioPlayer(lHandle,PlaybackaudioTrack,PlaybackaudioTrack.buffer,PLAYBACK_MODE);
		PlaybackaudioTrack.play();
		return ret;
	}

	public int playRecord3(PPSGLSurfaceView ppsglSurfaceView,PPSMediaCodec ppsMediaCodec,String starttime,CameraPlayerVideoStopListener videoPlaybackStoplistener,int videoid)
	{
		if((mstatus&Playbacking)==Playbacking)
		{
			return -1;
		}
		if((mstatus&Logined)!=Logined)
		{
			return -1;
		}
		this.videoPlaybackStoplistener=videoPlaybackStoplistener;
		// The same codec capability rule as in startPreview3, with last argument 1 for playback.
		if(enablemediacodec!=0) {
			setMediacodecForamt(lHandle, PPSMediaCodec.IsSupportH264(), PPSMediaCodec.IsSupportHEVC(), 1);
		}else
		{
			setMediacodecForamt(lHandle, 0, 0, 1);
		}
		int ret=startRecordPlay3(ppsglSurfaceView,ppsMediaCodec,lHandle,starttime,videoid);
		if(ret<0)
		{
			return ret;
		}
		if(PlaybackaudioTrack==null)
		{
			int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
			PlaybackaudioTrack = new AudioTrackPlayer(mStreamType,
					sampleRateInHz, channelConfig, audioFormat,
					bufferSize, 1);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				PlaybackaudioTrack.setVolume(audioTrackVolume);
			}
			else {
				PlaybackaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
			}
		}else {
			PlaybackaudioTrack.stop();
		}
		setAudioPlayer(lHandle,PlaybackaudioTrack,PlaybackaudioTrack.buffer,PLAYBACK_MODE);
		PlaybackaudioTrack.play();
		return ret;
	}

	//暂停回放
	public int pauseRecordPlay()
	{
		// Avoids the native call when playback is not running; the -1 then reaches sendPlaybackCmd
		// as a failure.
		if((mstatus&Playbacking)!=Playbacking)
		{
			return -1;
		}
		return pauseRecordPlay(lHandle);
	}

	//继续回放
	public int continueRecordPlay()
	{
		if((mstatus&Playbacking)!=Playbacking)
		{
			return -1;
		}
		return continueRecordPlay(lHandle);
	}

	/**
	 * Calls the deprecated native stop directly, and clears the bit only when it returns 0 or
	 * more.
	 */
	public void stopRecordPlay()
	{
		if(stopRecordPlay(lHandle)>=0)
		{
			mstatus&=~Playbacking;
		}
	}

	/**
	 * Both search wrappers insert lHandle, so their results depend on a logged-in session.
	 */
	public String[] getVideoRecordByDay(int year,int month,int day,int videoid)
	{
		return SearchVideoByDay(lHandle,year,month,day,videoid);
	}

	public int[] SearchVideoByMonth(int year,int month,int videoid)
	{
		return SearchVideoByMonth(lHandle,year,month,videoid);
	}


	private native String[] SearchVideoByDay(int chn, int year, int month, int day,int videoid); //查询日历

	@Deprecated
	private native int startRecordPlay(ViEAndroidGLES20 glSurfaceView, int chn, String starttime,int videoid);
	private native int startRecordPlay2(GLFrameSurface glSurfaceView, int chn, String starttime,int videoid);
	private native int startRecordPlay3(PPSGLSurfaceView ppsglSurfaceView,PPSMediaCodec ppsMediaCodec, int chn, String starttime,int videoid);

	private native int seekRecordPlay(int chn, String percent);

	@Deprecated
	private native int stopRecordPlay(int chn);
	private native int stopRecordPlay2(int chn);
	private native int stopRecordPlay3(int chn);


	private native int pauseRecordPlay(int chn);
	private native int continueRecordPlay(int chn);

	/**
	 * isPlayback receives PLAY_MODE or PLAYBACK_MODE: 0 for preview, 1 for playback.
	 */
	private native int startRecord(int chn, String path,int isPlayback);
	private native int stopRecord(int chn,int isPlayback);

	private native int startVoice(int chn, String devicemode,String devicename);

	private native int startVoiceForVQE(int chn, String devicemode,String devicename);

	private native int stopVoice(int chn);

	/**
	 * Hands the player and its buffer to the native for the given mode.
	 */
	private native void setAudioPlayer(int chn,AudioTrackPlayer audioTrackPlayer,ByteBuffer buffer,int mode);
	private native void setVideoPlayer(int chn,PPSMediaCodec ppsMediaCodec,ByteBuffer buffer,int mode);
	/**
	 * The capability flags are either the results of PPSMediaCodec.IsSupportH264 and IsSupportHEVC
	 * or 0; the mode is 0 for preview and 1 for playback.
	 */
	private native void setMediacodecForamt(int chn,int supportH264,int supportHEVC,int mode);

	private native void stoplogin(String uuid);


	//查看当前通道的分辨率 宽度
	public int getVideoWidth(int chn)
	{
		// Returns -1 without a native call when neither preview nor playback runs. chn is passed
		// through; the snapshot callbacks use 0 for preview and 1 for playback.
		if(( (mstatus&Previewing)==Previewing)||( (mstatus&Playbacking)==Playbacking))
		{
			return getVideoWidth(lHandle,chn);
		}

		return -1;
	}

	//查看当前通道的分辨率 高度
	public int getVideoHeight(int chn)
	{
		if(( (mstatus&Previewing)==Previewing)||( (mstatus&Playbacking)==Playbacking))
		{
			return getVideoHeight(lHandle,chn);
		}
		return -1;
	}


	//查看当前通道的数据包数 fps
	public int getFPS(int chn)
	{
		// Returns 0 rather than -1 when idle, as getBts does.
		if(( (mstatus&Previewing)==Previewing)||( (mstatus&Playbacking)==Playbacking))
		{
			return getFPS(lHandle,chn);
		}
		return 0;
	}

	//查看当前通道的数据包数 字节 bts
	public long getBts(int chn)
	{
		if(( (mstatus&Previewing)==Previewing)||( (mstatus&Playbacking)==Playbacking))
		{
			return getBts(lHandle,chn);
		}
		return 0;
	}

	//查看当前回放时间，未回放时返回0
	public int getCurrentTime()
	{
		// Returns 0 when no playback runs, so callers cannot tell idle apart from position 0.
		if((mstatus&Playbacking)!=Playbacking)
		{
			Log.e(TAG,"current not Playbacking,then return 0");
			return 0;
		}
		return getCurrnetPlayTime(lHandle);
	}

	/**
	 * Builds {"code":...,"msg":...}; if JSONObject throws, the exception text is returned instead.
	 */
	public String geterrorcode(int code,String msg)
	{
		String result;
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("code",code);
			jsonObject.put("msg",msg);
			result=jsonObject.toString();
		}catch (JSONException e)
		{
			result=e.toString();
		}
		return result;
	}

	public int IsPlayingHD()
	{
		// Always reports 0.
		return 0;
	}




	private native int getVideoWidth(int lHandle,int chn);
	private native int getVideoHeight(int lHandle,int chn);
	private native int getFPS(int lHandle,int chn);
	private native long getBts(int lHandle,int chn);
	private native int getCurrnetPlayTime(int lHandle);
	/**
	 * This class treats any value below 1 as a lost link.
	 */
	private native int checkconnectstatus(int lHandle);
	private native int inittoken(String token);
	private native String gettoken();
	/**
	 * connectIPC and connectIPC2 clear this tag to 0 after login, and disconnectIPC sets it to 1
	 * before tearing down.
	 */
	private native int setquickdisconnecttag(int lHandle,int enabled);

	public  static native int decodeQR(String qrcode);

	//1表示在线
	//-1表示离线
	//-27表示查询超时
	public int checkOnLine(){


		// Needs mDeviceInfo to be set. A result of -27 is returned unchanged, without touching the
		// stored status. Any other negative clears the camera status and returns -1, while 0 or
		// more sets bit 1 of cameraStatus and returns 1.
		int onlieing =queryDevice(mDeviceInfo.getDeviceUUID());

		if (onlieing < 0 && onlieing!=-27) {
			mDeviceInfo.setCameraStatus(0);
			return -1;
		}
		if(onlieing==-27)
		{
			return -27;
		}

		mDeviceInfo.cameraStatus |= 1;

		return 1;
	}


	private native int queryDevice(String uuid);


	public int getp2pmode()
	{
		return getp2pmode(this.lHandle);
	}
	private native int getp2pmode(int lHandle);

	//截屏 Playsnapshot
	private native int snapShot(int lhanle,int mode);
	public native int snapShotLocal(String path,String type,String mode);



	public void Playsnapshot(final String picpath,final CameraPlayerListener listener)
	{
		// Requires an active preview; the busy flag rejects overlapping snapshots.
		if ((mstatus & Previewing) != Previewing) {
			String msg = CameraMsg.createMsg("snapshot failed", PPSPLAYER_REQUEST_FAILED);
			listener.PPFailureError(msg);
			return;
		}

		if(isPlaySnapshoting)
		{
			String msg = CameraMsg.createMsg("Snapshot is already called", PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isPlaySnapshoting=true;
		}

		if(ppsglSurfaceView!=null)
		{
			// With hardware decode, the view captures and saves the frame itself and reports to
			// the listener. With software decode, a worker asks the native for the frame, which
			// arrives in PlaysnapShotCallback and is saved by saveBitmapToJPGE.
			if(ppsglSurfaceView.renderer.decode_mode==ppsglSurfaceView.renderer.HARD_DECODE_MODE) {
				ppsglSurfaceView.takephoto(picpath, listener);
			}else {
				PlaySnapShotThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Installed before snapShot, so a callback raised during the call already
						// finds it; each snapshot replaces the previous listener.
						snapShotPlayListener = new CameraPlayerSnapShotListener() {
							@Override
							public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
								saveBitmapToJPGE(bitmap, picpath, listener);
							}
						};
						int ret = snapShot(lHandle, PLAY_MODE);
						if (ret < 0) {
							String msg = CameraMsg.createMsg("snapShot failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
						}
						isPlaySnapshoting = false;
					}
				});
				PlaySnapShotThread.start();


			}
			isPlaySnapshoting=false;
		}else if(glFrameSurface!=null){
			PlaySnapShotThread = new Thread(new Runnable() {
				@Override
				public void run() {
					snapShotPlayListener = new CameraPlayerSnapShotListener() {
						@Override
						public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
							saveBitmapToJPGE(bitmap, picpath, listener);
						}
					};
					int ret = snapShot(lHandle, PLAY_MODE);
					if (ret < 0) {
						String msg = CameraMsg.createMsg("snapShot failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
						listener.PPFailureError(msg);
					}
					isPlaySnapshoting = false;
				}
			});
			PlaySnapShotThread.start();

		}

	}




	public void Playbacksnapshot(final String picpath,final CameraPlayerListener listener)
	{
		// Playback twin of Playsnapshot, using ppsglSurfaceView2, glFrameSurface2 and
		// PLAYBACK_MODE.
		if ((mstatus & Playbacking) != Playbacking) {
			String msg = CameraMsg.createMsg("snapshot failed", PPSPLAYER_REQUEST_FAILED);
			listener.PPFailureError(msg);
			return;
		}

		if(isPlaybackSnapshoting)
		{
			String msg = CameraMsg.createMsg("Snapshot is already called", PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isPlaybackSnapshoting=true;
		}

		if(ppsglSurfaceView2!=null)
		{
			if(ppsglSurfaceView2.renderer.decode_mode==ppsglSurfaceView2.renderer.HARD_DECODE_MODE) {
				ppsglSurfaceView2.takephoto(picpath, listener);
			}else {
				PlaybackSnapShotThread = new Thread(new Runnable() {
					@Override
					public void run() {
						snapShotPlaybackListener = new CameraPlayerSnapShotListener() {
							@Override
							public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
								saveBitmapToJPGE(bitmap, picpath, listener);
							}
						};
						int ret = snapShot(lHandle, PLAYBACK_MODE);
						if (ret < 0) {
							String msg = CameraMsg.createMsg("snapShot failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
						}
						isPlaybackSnapshoting = false;
					}
				});
				PlaybackSnapShotThread.start();


			}
			isPlaybackSnapshoting=false;
		}else if(glFrameSurface2!=null){
			PlaybackSnapShotThread = new Thread(new Runnable() {
				@Override
				public void run() {
					snapShotPlaybackListener = new CameraPlayerSnapShotListener() {
						@Override
						public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
							saveBitmapToJPGE(bitmap, picpath, listener);
						}
					};
					int ret = snapShot(lHandle, PLAYBACK_MODE);
					if (ret < 0) {
						String msg = CameraMsg.createMsg("snapShot failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
						listener.PPFailureError(msg);
					}
					isPlaybackSnapshoting = false;
				}
			});
			PlaybackSnapShotThread.start();

		}
	}



	@Deprecated
	public boolean IsRecording()
	{
		// True while either the preview or the playback recording bit is set.
		if(( (mstatus&PlayRecord)==PlayRecord)||( (mstatus&PlaybackRecord)==PlaybackRecord)) {
			Log.e(TAG,"Recording now");
			return true;
		}
		return false;
	}

	//A/V模式才能录像
	@Deprecated
	public void startrecordmp4(final String path,final CameraPlayerListener listener)
	{
		//判断是否在预览
		if((mstatus&Previewing)==Previewing)
		{
			// Preview takes precedence, so when both run this records the preview.
			startPlayrecordmp4(path,listener);
		}else if((mstatus&Playbacking)==Playbacking)
		{
			startPlaybackrecordmp4(path,listener);
		}else {
			String msg=CameraMsg.createMsg("please start preview or playback",PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			listener.PPFailureError(msg);
		}
	}

	//停止录像
	@Deprecated
	public void stoprecordmp4(final CameraPlayerListener listener)
	{
		//判断是否在录像回放
		if((mstatus&Previewing)==Previewing)
		{
			// Chooses by the same preview-first rule, whichever recording is actually active.
			stopPlayrecordmp4(listener);
		}else if((mstatus&Playbacking)==Playbacking)
		{
			stopPlaybackrecordmp4(listener);
		}else {
			String msg=CameraMsg.createMsg("please start preview or playback",PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			listener.PPFailureError(msg);
		}
	}


	public void startPlayrecordmp4(final String path,final CameraPlayerListener listener)
	{

		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		// Recording needs a running preview; the PlayRecord bit is set only after the native start
		// succeeds.
		if((mstatus&Previewing)!=Previewing)
		{
			String msg=CameraMsg.createMsg("please start preview",PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			listener.PPFailureError(msg);
			return;
		}

		if(isPlayRecordmp4)
		{
			String msg=CameraMsg.createMsg("startPlayrecordmp4 is already called",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isPlayRecordmp4=true;
		}


		PlayRecordmp4Thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// PLAY_MODE selects the preview stream. On failure the listener gets only the bare
				// error number as text.
				int ret=startRecord(lHandle,path,PLAY_MODE);
				String msg=null;
				if(ret<0) {
					listener.PPFailureError(String.valueOf(ret));
				}
				else
				{
					mstatus|=PlayRecord;
					msg=CameraMsg.createMsg("startPlayrecordmp4 success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isPlayRecordmp4=false;
			}
		});
		PlayRecordmp4Thread.start();



	}



	public void stopPlayrecordmp4(final CameraPlayerListener listener)
	{
		if((mstatus&PlayRecord)!=PlayRecord)
		{
			String msg=CameraMsg.createMsg("no need to stopPlayrecordmp4",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}

		// Runs synchronously on the caller's thread. A result of 0 or less is a failure, unlike
		// the start, where only negatives fail.
		int ret=stopRecord(lHandle,0);
		String msg=null;
		if(ret<=0) {
			msg=CameraMsg.createMsg("stoprecordmp4 failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
			listener.PPFailureError(msg);
		}
		else
		{
			mstatus&=~PlayRecord;
			msg=CameraMsg.createMsg("stoprecordmp4 success",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
		}
	}

	public void startPlaybackrecordmp4(final String path,final CameraPlayerListener listener)
	{

		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		// Requires an active playback; the PlaybackRecord bit is set only on success.
		if((mstatus&Playbacking)!=Playbacking)
		{
			String msg=CameraMsg.createMsg("please start playback",PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST);
			listener.PPFailureError(msg);
			return;
		}

		if(isPlaybackRecordmp4)
		{
			String msg=CameraMsg.createMsg("startPlaybackrecordmp4 is already called",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isPlaybackRecordmp4=true;
		}


		PlaybackRecordmp4Thread=new Thread(new Runnable() {
			@Override
			public void run() {
				int ret=startRecord(lHandle,path,PLAYBACK_MODE);
				String msg=null;
				if(ret<0) {
					msg=CameraMsg.createMsg("startPlaybackrecordmp4 failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}
				else
				{
					mstatus|=PlaybackRecord;
					msg=CameraMsg.createMsg("startPlaybackrecordmp4 success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isPlaybackRecordmp4=false;
			}
		});
		PlaybackRecordmp4Thread.start();



	}



	public void stopPlaybackrecordmp4(final CameraPlayerListener listener)
	{
		if((mstatus&PlaybackRecord)!=PlaybackRecord)
		{
			String msg=CameraMsg.createMsg("no need to stop Playback record",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
			return;
		}

		// Synchronous like stopPlayrecordmp4, with the same rule that 0 or less is a failure.
		int ret=stopRecord(lHandle,1);

		String msg=null;
		if(ret<=0) {
			msg=CameraMsg.createMsg("stopPlaybackrecordmp4 failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
			listener.PPFailureError(msg);
		}
		else
		{
			mstatus&=~PlaybackRecord;
			msg=CameraMsg.createMsg("stopPlaybackrecordmp4 success",PPSPLAYER_OK);
			listener.PPSuccessHandler(msg);
		}
	}


	//开启ptz功能
	public void startptz(final int controltype,final int speed,final int getindex, final CameraPlayerListener listener)
	{
		// PTZ needs a live session, and the busy flag rejects a second start until the worker has
		// reported.
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		if(isstartPtz)
		{
			String msg=CameraMsg.createMsg("start ptz already called",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isstartPtz=true;
		}
		startptzThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The control type, speed and index go to the native unchanged; a negative result
				// is a failure.
				int ret=PTZMove(lHandle,controltype,speed,getindex);
				String msg=null;
				if(ret<0)
				{
					msg=CameraMsg.createMsg("startptz failed,error code:"+ret,PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}else
				{
					msg=CameraMsg.createMsg("startptz success",PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isstartPtz=false;
			}
		});
		startptzThread.start();
	}

	private native int PTZMove(int lHandle,int controltype,int speed,int getindex);

	//停止ptz功能
	public void stopptz(final CameraPlayerListener listener)
	{
		// Has its own busy flag, separate from startptz's, so a stop can be sent while a move
		// request is still running.
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		if(isstopPtz)
		{
			String msg=CameraMsg.createMsg("stop ptz already called",PPSPLAYER_ALREADY_CALLED);
			listener.PPFailureError(msg);
			return;
		}else {
			isstopPtz=true;
		}
		stopptzThread=new Thread(new Runnable() {
			@Override
			public void run() {
				int ret=PTZStop(lHandle);
				String msg = null;
				if (ret < 0) {
					msg = CameraMsg.createMsg("stopptzThread failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				} else {
					msg = CameraMsg.createMsg("stopptzThread success", PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
				}
				isstopPtz = false;
			}
		});
		stopptzThread.start();
	}

	private native int PTZStop(int lHandle);

	//获取设备参数
	public void getdeviceparams(final int type,final CameraPlayerListener listener)
	{
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		// Each readable parameter has its own busy flag and worker thread. GET_PPS_DEVICE_PIC and
		// unknown types fail at once on the caller's thread.
		switch(type)
		{
			case GET_PPS_DEVICE_INFO:
				if(isgetdeviceInfo)
				{
					String msg=CameraMsg.createMsg("get devinfo is already called",PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg);
					return;
				}else {
					isgetdeviceInfo=true;
				}
				getdeviceInfoThread=new Thread(new Runnable() {
					@Override
					public void run() {
						// The device info string from the native goes to the listener as is; null
						// means failure.
						String devinfo=ppsDevGetDevInfo(lHandle);
						String msg=null;
						if(devinfo==null)
						{
							msg=CameraMsg.createMsg("get devinfo failed",PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
						}else {
							listener.PPSuccessHandler(devinfo);
						}
						isgetdeviceInfo=false;
					}
				});
				getdeviceInfoThread.start();
				break;
			case GET_PPS_DEVICE_MIRROR:
				if(isgetMirror)
				{
					String msg=CameraMsg.createMsg("get mirror is already called",PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg);
					return;
				}else {
					isgetMirror=true;
				}
				getMirrorThread=new Thread(new Runnable() {
					@Override
					public void run() {
						// Queries channel 0; a non-negative mode is returned as {"mirror":mode}.
						int mode=ppsdevGetMirror(lHandle,0);
						String msg=null;
						if(mode<0)
						{
							msg=CameraMsg.createMsg("getdeviceparams mirror failed",PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
							isgetMirror=false;
							return;
						}
						try {
							JSONObject jsonObject=new JSONObject();
							jsonObject.put("mirror",mode);
							msg=jsonObject.toString();
							listener.PPSuccessHandler(msg);
						}catch (JSONException e)
						{
							msg=e.getMessage();
							listener.PPFailureError(msg);
						}
						isgetMirror=false;
					}
				});
				getMirrorThread.start();
				break;
			case GET_PPS_DEVICE_ALARM:
				if(isgetAlarm)
				{
					String msg=CameraMsg.createMsg("get alarm is already called",PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg);
					return;
				}else {
					isgetAlarm=true;
				}
				getAlarmThread=new Thread(new Runnable() {
					@Override
					public void run() {
						// The native fills the passed config object in place; its enable,
						// alarmtype and sensitivity fields are then copied into the JSON reply.
						PpsdevAlarmCfg ppsdevAlarmCfg=new PpsdevAlarmCfg();
						int ret=ppsdevGetAlarmCfg(lHandle,0, ppsdevAlarmCfg);
						String msg=null;
						if(ret<0)
						{
							msg=CameraMsg.createMsg("getdeviceparams alarm failed",PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
							isgetAlarm=false;
							return;
						}
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("enable",ppsdevAlarmCfg.enable);
							jsonObject.put("alarmtype",ppsdevAlarmCfg.alarmtype);
							jsonObject.put("sensitivity",ppsdevAlarmCfg.sensitivity);
							msg=jsonObject.toString();
							listener.PPSuccessHandler(msg);
						}catch (JSONException e)
						{
							Log.e(TAG,e.getMessage());
						}

						isgetAlarm=false;
					}
				});
				getAlarmThread.start();
				break;
			// Declared in this case, msg is also the variable assigned in the default branch,
			// because all cases of a switch share one scope.
			case GET_PPS_DEVICE_PIC:
				String msg=CameraMsg.createMsg("not support now",PPSPLAYER_NOT_SUPPORT);
				listener.PPFailureError(msg);
				break;
			case GET_PPS_DEVICE_UPGRADE_PERCENT:
				if(isgetupgradepercent) {
					String msg3 = CameraMsg.createMsg("upgrade is already called", PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg3);
					return;
				}else {
					isgetupgradepercent =true;
				}
				getupgradepercentThread=new Thread(new Runnable() {
					@Override
					public void run() {
						// The percentage is returned as {"percent":n}; the native value is not
						// checked for errors.
						int percent=ppsdevUpgradePercent(lHandle);
						try {
							JSONObject jsonObject=new JSONObject();
							jsonObject.put("percent",percent);
							listener.PPSuccessHandler(jsonObject.toString());
						}catch (JSONException e) {
							listener.PPFailureError(e.getMessage());
						}
						isgetupgradepercent=false;
					}
				});
				getupgradepercentThread.start();
				break;
			case GET_PPS_DEVICE_FORMAT_PERCENT:
				// A percentage query already running is ignored without a callback, and so is a
				// second SD info query.
				if(isgetformatpercent) {
					return;
				}else {
					isgetformatpercent =true;
				}
				getformatpercentThread=new Thread(new Runnable() {
					@Override
					public void run() {
						int percent=ppsdevFormatPercent(lHandle);
						try {
							JSONObject jsonObject=new JSONObject();
							jsonObject.put("percent",percent);
							listener.PPSuccessHandler(jsonObject.toString());
						}catch (JSONException e) {
							listener.PPFailureError(e.getMessage());
						}
						isgetformatpercent=false;
					}
				});
				getformatpercentThread.start();
				break;
			case GET_PPS_DEVICE_SD_INFO:
				if(isgetsdInfo) {
					return;
				}else {
					isgetsdInfo =true;
				}
				getsdInfoThread=new Thread(new Runnable() {
					@Override
					public void run() {
						// The SD storage text from the native is forwarded unchanged; null means
						// failure.
						String sdInfo=ppsdevSdStorage(lHandle);
						if(sdInfo==null)
						{
							String msg=CameraMsg.createMsg("sd storage get failed",PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
							isgetsdInfo=false;
						}else {
							listener.PPSuccessHandler(sdInfo);
							isgetsdInfo=false;
						}
					}
				});
				getsdInfoThread.start();
				break;
			default:
				msg=CameraMsg.createMsg("unknow cmd:"+type,PPSPLAYER_NOT_SUPPORT);
				listener.PPFailureError(msg);
				break;
		}

	}

	public native String ppsDevGetDevInfo(int handle);
	public native int ppsdevUpgradePercent(int handle);
	public native int ppsdevFormatPercent(int handle);
	public native int ppsdevGetMirror(int handle, int channel);
	public native String ppsdevGetIpcfirewareversion(int handle);
	public native int ppsdevSetMirror(int handle, int channel, int mode);
	public native String ppsdevSdStorage(int handle);
	public native int ppsdevGetBitrate(int handle, int channel, int stream);
	public native int ppsdevSetBitrate(int handle, int channel, int stream, int bitrate);
	public native int ppsdevGetFramerate(int handle, int channel, int stream);
	public native int ppsdevSetFramerate(int handle, int channel, int stream, int framerate) ;
	public native int ppsdevSetAlarmCfg(int handle, int channel, PpsdevAlarmCfg cfg);
	public native int ppsdevGetAlarmCfg(int handle, int channel, PpsdevAlarmCfg cfg);
	public native String ppsdevGetTimezone(int handle);
	public native int ppsdevSetTimezone(int handle, String tz);
	public native int ppsdevSetTimezoneV2(int handle, String tz);

	//设置设备参数
	public void setdeviceparams(final int type,final String param,final CameraPlayerListener listener)
	{
		// Setting parameters needs a live session; each settable type then has its own busy flag
		// and worker.
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		switch (type)
		{
			case SET_PPS_DEVICE_MIRROR:
				if(issetMirror)
				{
					String msg=CameraMsg.createMsg("set mirror already called",PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg);
					return;
				}else {
					issetMirror=true;
				}
				setMirrorThread=new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String msg;
							// param must be JSON with an integer mirror key, such as {"mirror":1}.
							// A missing key fails with PPSPLAYER_ERROR_PARAMS, and a parse error
							// reports the exception message.
							JSONObject jsonObject=new JSONObject(param);
							if(jsonObject.has("mirror"))
							{
								int mode=jsonObject.getInt("mirror");
								int ret=ppsdevSetMirror(lHandle,0,mode);
								if(ret<0)
								{
									msg=CameraMsg.createMsg("setdeviceparams SET_PPS_DEVICE_MIRROR failed,ret:"+ret,PPSPLAYER_REQUEST_FAILED);
									listener.PPFailureError(msg);
								}else
								{
									msg=CameraMsg.createMsg("setdeviceparams SET_PPS_DEVICE_MIRROR success",PPSPLAYER_OK);
									listener.PPSuccessHandler(msg);
								}
							}else {
								msg=CameraMsg.createMsg("not find mirror",PPSPLAYER_ERROR_PARAMS);
								listener.PPFailureError(msg);
							}
							issetMirror=false;
						}catch (JSONException e)
						{
							String msg=e.getMessage();
							listener.PPFailureError(msg);
							issetMirror=false;
						}
					}
				});
				setMirrorThread.start();
				break;
			case SET_PPS_DEVICE_ALARM:
				if(issetAlarm)
				{
					String msg=CameraMsg.createMsg("set alarm already called",PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg);
					return;
				}else {
					issetAlarm=true;
				}
				setAlarmThread=new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String msg;
							PpsdevAlarmCfg ppsdevAlarmCfg=new PpsdevAlarmCfg();
							JSONObject jsonObject=new JSONObject(param);
							if(jsonObject.has("enable"))
							{
								int enable=jsonObject.getInt("enable");
								ppsdevAlarmCfg.enable=enable;
							}else {
								msg=CameraMsg.createMsg("no enable,please input enable",PPSPLAYER_ERROR_PARAMS);
								listener.PPFailureError(msg);
							}

							// alarmtype and sensitivity are optional; any field left out keeps the
							// value a new PpsdevAlarmCfg holds.
							if(jsonObject.has("alarmtype")) {
								int alarmtype = jsonObject.getInt("alarmtype");
								ppsdevAlarmCfg.alarmtype = alarmtype;
							}
							if(jsonObject.has("sensitivity")) {
								int sensitivity = jsonObject.getInt("sensitivity");
								ppsdevAlarmCfg.sensitivity = sensitivity;
							}
							int ret=ppsdevSetAlarmCfg(lHandle,0,ppsdevAlarmCfg);
							if(ret<0)
							{
								msg=CameraMsg.createMsg("SET_PPS_DEVICE_ALARM falied",PPSPLAYER_REQUEST_FAILED);
								listener.PPFailureError(msg);
							}else
							{
								msg=CameraMsg.createMsg("SET_PPS_DEVICE_ALARM success",PPSPLAYER_OK);
								listener.PPSuccessHandler(msg);
							}
							issetAlarm=false;
						}catch (JSONException e)
						{
							String msg=e.getMessage();
							listener.PPFailureError(msg);
							issetAlarm=false;
						}
					}
				});
				setAlarmThread.start();
				break;
			case SET_PPS_DEVICE_PASSWORD:
				if(issetpassword) {
					String msg1 = CameraMsg.createMsg("set passwrod already called", PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg1);
					return;
				}else {
					issetpassword=true;
				}
				setpasswordThread=new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String msg;
							JSONObject jsonObject=new JSONObject(param);
							String deviceUuid=null;
							String devip=null;
							String oldpwd=null;
							String newpwd=null;

							// uuid is optional and may reach resetpwd as null. devip, password
							// (the old one) and resetpwd (the new one) are required.
							if(jsonObject.has("uuid"))
							{
								deviceUuid=jsonObject.getString("uuid");
							}

							if(jsonObject.has("devip"))
							{
								devip=jsonObject.getString("devip");
							}

							if(jsonObject.has("password"))
							{
								oldpwd=jsonObject.getString("password");
							}

							if(jsonObject.has("resetpwd"))
							{
								newpwd=jsonObject.getString("resetpwd");
							}

							if(devip==null||oldpwd==null||newpwd==null)
							{
								msg=CameraMsg.createMsg("invalid params,please check ip,oldpwd,newpwd",PPSPLAYER_ERROR_PARAMS);
								listener.PPFailureError(msg);
								issetpassword = false;
								return;
							}

							int ret=resetpwd(lHandle,deviceUuid,devip,oldpwd,newpwd);
							if(ret<0)
							{
								msg=CameraMsg.createMsg("reset pwd failed",PPSPLAYER_REQUEST_FAILED);
								listener.PPFailureError(msg);
							}else
							{
								msg=CameraMsg.createMsg("reset pwd success",PPSPLAYER_OK);
								listener.PPSuccessHandler(msg);
							}
							issetpassword = false;
						}catch (JSONException e)
						{
							String msg=e.getMessage();
							listener.PPFailureError(msg);
							issetpassword = false;
						}
					}
				});
				setpasswordThread.start();
				break;
			case SET_PPS_DEVICE_FORAMT:
				if(issetformat) {
					listener.PPFailureError("format is already called");
					return;
				}else {
					issetformat=true;
				}
				setformatThread=new Thread(new Runnable() {
					@Override
					public void run() {
						// Formatting runs synchronously in the worker; progress is read separately
						// through getdeviceparams with GET_PPS_DEVICE_FORMAT_PERCENT.
						int ret=ppsdevFormatSd(lHandle);
						String msg;
						if(ret<0)
						{
							msg=CameraMsg.createMsg("format failed",PPSPLAYER_REQUEST_FAILED);
							listener.PPFailureError(msg);
						}else {
							msg=CameraMsg.createMsg("format success",PPSPLAYER_OK);
							listener.PPSuccessHandler(msg);
						}
						issetformat = false;
					}
				});
				setformatThread.start();
				break;
			case SET_PPS_DEVICE_UPGRADE:
				if(issetupgrade)
				{
					String msg =CameraMsg.createMsg("upgrade is already called",PPSPLAYER_ALREADY_CALLED);
					listener.PPFailureError(msg);
					return;
				}else {
					issetupgrade=true;
				}
				setupgradeThread=new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject=new JSONObject(param);
							String upgradeurl=null;
							String firmwareversion=null;

							if(jsonObject.has("upgradeurl"))
							{
								upgradeurl=jsonObject.getString("upgradeurl");
							}

							if(jsonObject.has("firmwareversion"))
							{
								firmwareversion=jsonObject.getString("firmwareversion");
							}

							// A missing upgradeurl or firmwareversion yields a JSON failure with
							// errcode 10000, and a native failure puts the native code in errcode.
							// Success is the plain text upgrade success.
							if(upgradeurl==null||firmwareversion==null)
							{
								JSONObject jsonObject1=new JSONObject();
								jsonObject1.put("errcode",10000);
								jsonObject1.put("msg","please input upgradeurl and firmwareversion");
								listener.PPFailureError(jsonObject1.toString());
								issetupgrade = false;
								return;
							}

							int ret=ppsdevUpgradeIpc(lHandle,upgradeurl,firmwareversion);
							if(ret<0)
							{
								JSONObject jsonObject1=new JSONObject();
								jsonObject1.put("errcode",ret);
								jsonObject1.put("msg","device upgrading now");
								listener.PPFailureError(jsonObject1.toString());
							}else {
								listener.PPSuccessHandler("upgrade success");
							}
							issetupgrade = false;
						}catch (JSONException e)
						{
							String msg=e.getMessage();
							listener.PPFailureError(msg);
							issetupgrade = false;
						}
					}
				});
				setupgradeThread.start();
				break;
			// Local upgrade and reboot are reported as unsupported without any native call.
			case SET_PPS_DEVICE_LOCAL_UPGRADE:
					String msg3=CameraMsg.createMsg("not support now",PPSPLAYER_NOT_SUPPORT);
					listener.PPFailureError(msg3);
				break;
			case SET_PPS_DEVICE_REBOOT:
				String msg2=CameraMsg.createMsg("not support now",PPSPLAYER_NOT_SUPPORT);
				listener.PPFailureError(msg2);
				break;
			// Unknown types are only logged; the listener is not called.
			default:
				Log.e(TAG,"unknow cmd:"+type);
				break;
		}

	}

	//直接json请求
	public void commondeviceparams(final String commondata,final CameraPlayerListener listener)
	{
		// No busy flag here. Every call starts its own thread, and the synchronized run locks only
		// that call's own Runnable, so requests can overlap.
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		commonrequestThread=new Thread(new Runnable() {
			@Override
			 synchronized public void run() {
				// A null reply from the native is a failure; anything else is forwarded as raw
				// text.
				String jsonResult= commomrequest(lHandle,commondata);
				String msg=null;
				if(jsonResult==null)
				{
					msg=CameraMsg.createMsg("commomrequest failed",PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}else {
					listener.PPSuccessHandler(jsonResult);
				}
			}
		});
		commonrequestThread.start();
		// Only drops this field's reference; the started thread keeps running.
		commonrequestThread=null;
	}


	//直接json请求第二种
	public void commondeviceparams2(final String commondata,final CameraPlayerListener listener)
	{
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		commonrequestThread2=new Thread(new Runnable() {
			@Override
			synchronized public void run() {
				// The reply is an envelope. http_code 200 with http_result delivers the
				// http_result text as success, so
				// {"http_code":200,"http_result":"{\"volume\":30}"} delivers {"volume":30}. Any
				// other code, a missing result or unparsable text fails with the whole reply; a
				// reply without http_code calls neither method.
				String jsonResult= commomrequest2(lHandle,commondata);
				String msg=null;
				if(jsonResult==null)
				{
					msg=CameraMsg.createMsg("commomrequest failed",PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
				}else {
					try {
						JSONObject jsonObject=new JSONObject(jsonResult);
						if(jsonObject.has("http_code"))
						{
							int http_code=jsonObject.optInt("http_code",0);
							if(http_code!=200)
							{
								listener.PPFailureError(jsonResult);
							}else {
								if(jsonObject.has("http_result"))
								{
									jsonResult=jsonObject.optString("http_result","");
									listener.PPSuccessHandler(jsonResult);
								}else {
									listener.PPFailureError(jsonResult);
								}
							}
						}
					} catch (JSONException e) {
						listener.PPFailureError(jsonResult);
					}

				}
			}
		});
		commonrequestThread2.start();
	}

	//按周查询录像
	public void searchrecordsbyweek(final CameraPlayerListener listener)
	{
		// Needs a live session; the request goes through commondeviceparams, and its reply is only
		// logged.
		if((mstatus&Logined)!=Logined)
		{
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		try {
			JSONObject jsonObject=new JSONObject();
			// Fixed request body: a GET to the week-search device URL for videoid 0 and rec_type
			// 0.
			jsonObject.put("action","GET");
			jsonObject.put("deviceurl","http://127.0.0.1/devices/record/search_by_week");
			jsonObject.put("videoid",0);
			jsonObject.put("rec_type",0);
			commondeviceparams(jsonObject.toString(), new CameraPlayerListener() {
				@Override
				public void PPSuccessHandler(String s) {
					Log.e(TAG,s);
				}

				@Override
				public void PPFailureError(String s) {
					Log.e(TAG,s);
				}
			});
		}catch (JSONException e)
		{
			Log.e(TAG,e.getMessage());
		}
	}


	public native String commomrequest(int lHandle,String jsonpost);
	public native String commomrequest2(int lHandle,String jsonpost);

	public native int ppsdevUpgradeIpc(int lHandle,String upgradeurl,String firewareversion);

	private native int resetpwd(int lHandle,String deviceUuid,String devip,String oldpwd,String newpwd);

	public native int ppsdevFormatSd(int lHandle);



	//语音对讲 按下讲话器录音
	public void startvoicetalk(final CameraPlayerListener listener, CameraPlayerRecordVolumeListener volumeListener)   //开始语音对讲
	{
		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}

		// A voice start already in progress, or an active talk, makes this call return without a
		// callback.
		if(isVoicing)
		{
			return;
		}

		if((mstatus&Voicing)==Voicing)
		{
			return;
		}

		isVoicing=true;
		VoiceThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// A new recorder is created each time and feeds onRecordListener, which sends
				// samples only while the Voicing bit is set. That bit is set only after startVoice
				// succeeds, so audio captured before then is dropped.
				record = new UtilRecord();
				recordVolumeListener = volumeListener;
				record.setOnRecordListener(onRecordListener);
				record.startRecord();
				// The device manufacturer and model are sent to the native along with the handle.
				int ret = startVoice(lHandle, Build.MANUFACTURER, Build.MODEL); //开始语音对讲
				String msg = null;
				if (ret < 0) {
					// On failure the microphone is stopped again, and Voicing stays clear.
					record.stopRecord();
					msg = CameraMsg.createMsg("startvoicetalk failed,errorcode:" + ret, PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isVoicing = false;

				} else {
					mstatus |= Voicing;
					msg = CameraMsg.createMsg("startvoicetalk success", PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
					isVoicing = false;
				}
			}
		});
		VoiceThread.start();

	}

	//按下讲话器录音
	public void startVoiceTalkForVQE(final CameraPlayerListener listener, CameraPlayerRecordVolumeListener volumeListener)   //开始语音对讲
	{
		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}


		if(isVoicing)
		{
			return;
		}

		if((mstatus&Voicing)==Voicing)
		{
			return;
		}

		isVoicing=true;
		VoiceThread=new Thread(new Runnable() {
			@Override
			public void run() {
				// This variant starts no local recorder; it starts the native directly and only
				// stores the volume listener.
				recordVolumeListener = volumeListener;
				int ret = startVoiceForVQE(lHandle, Build.MANUFACTURER, Build.MODEL); //开始混音语音对讲
				String msg = null;
				if (ret < 0) {
					msg = CameraMsg.createMsg("startvoicetalk failed,errorcode:" + ret, PPSPLAYER_REQUEST_FAILED);
					listener.PPFailureError(msg);
					isVoicing = false;

				} else {
					mstatus |= Voicing;
					msg = CameraMsg.createMsg("startvoicetalk success", PPSPLAYER_OK);
					listener.PPSuccessHandler(msg);
					isVoicing = false;
				}
			}
		});
		VoiceThread.start();

	}

	//松开讲话器停止录音
	public void stopvoicetalk(final CameraPlayerListener listener) {

		//如果否或调用
		if((mstatus&Logined)!=Logined) {
			String msg=CameraMsg.createMsg("you need connectIPC first!",PPSPLAYER_CONNECT_IPC_FIRST);
			listener.PPFailureError(msg);
			return;
		}
		mconnectstatus=checkconnectstatus(lHandle);
		if(mconnectstatus<1&&mlistenconnectstatus==1)
		{
			String msg=CameraMsg.createMsg("error,expectionly disconnected",PPSPLAYER_DISCONNECTED);
			listener.PPFailureError(msg);
			return;
		}
		if ((mstatus & Voicing) == Voicing) {

			// A stop already in progress is rejected with plain text.
			if (isStopVoicing) {
				listener.PPFailureError("you are stop voicing now");
				return;
			}

			// The microphone stops on the caller's thread first, so no more samples are sent while
			// the native stop runs.
			if (record != null) {
				record.stopRecord();
			} //停止发送录音

			isStopVoicing = true;
			StopVoiceThread = new Thread(new Runnable() {
				@Override
				public void run() {
					int ret = stopVoice(lHandle); //关闭语音对讲
					if (ret < 0) {
						String msg = CameraMsg.createMsg("stopvoicetalk failed,error code:" + ret, PPSPLAYER_REQUEST_FAILED);
						listener.PPFailureError(msg);
					} else {
						// On failure Voicing stays set, so a retry still passes the check above.
						mstatus &= ~Voicing;
						String msg = CameraMsg.createMsg("stopvoicetalk success", PPSPLAYER_OK);
						listener.PPSuccessHandler(msg);
					}
					isStopVoicing = false;
				}
			});
			StopVoiceThread.start();
		}else {

			// When no talk is active, this is reported as a failure, unlike the stop methods for
			// preview and playback.
			listener.PPFailureError("no need to stop voicetalk");
		}
	}

	private native void setMuteEnable(int lhandle,int enable,int mode);


	//预览和回放静音功能
	public int enableMute(boolean enable)
	{
		// Mutes the preview when it runs, otherwise the playback; returns -1 when neither is
		// active.
		if((mstatus&Previewing)==Previewing) {
			return enableMute(enable,PLAY_MODE);
		}else if((mstatus&Playbacking)==Playbacking){
			return enableMute(enable,PLAYBACK_MODE);
		}
		return -1;
	}


	public int enableMute(boolean enable,int mode)   //是否禁音
	{

		// When neither preview nor playback runs, nothing happens and 0 is still returned.
		if(((mstatus&Previewing)==Previewing)||((mstatus&Playbacking)==Playbacking)) {
			if(enable)
			{
				// The native mute flag is 1 here and 0 in the branch below. The matching Muted bit
				// is then set or cleared, and on API 21 and later the audio player for the mode is
				// set to volume 0 or 1, so that player must exist.
				setMuteEnable(lHandle, 1,mode);
				if(enable)
				{
					mstatus|=(mode==PLAY_MODE)?PlayMuted:PlaybackMuted;

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						if(mode==PLAY_MODE) {
							PlayaudioTrack.setVolume(0);
						}else {
							PlaybackaudioTrack.setVolume(0);
						}
						Log.e(TAG,"disable Volume");

					}

				}else
				{
					mstatus&=~((mode==PLAY_MODE)?PlayMuted:PlaybackMuted);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						if(mode==PLAY_MODE) {
							PlayaudioTrack.setVolume(1);
						}else
						{
							PlaybackaudioTrack.setVolume(1);
						}
						Log.e(TAG,"enable Volume");
					}

				}

			}else
			{
				setMuteEnable(lHandle, 0,mode);
				if(enable)
				{
					mstatus|=(mode==PLAY_MODE)?PlayMuted:PlaybackMuted;

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						if(mode==PLAY_MODE) {
							PlayaudioTrack.setVolume(0);
						}else {
							PlaybackaudioTrack.setVolume(0);
						}
						Log.e(TAG,"disable Volume");

					}

				}else
				{
					mstatus&=~((mode==PLAY_MODE)?PlayMuted:PlaybackMuted);

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						if(mode==PLAY_MODE) {
							PlayaudioTrack.setVolume(1);
						}else
						{
							PlaybackaudioTrack.setVolume(1);
						}
						Log.e(TAG,"enable Volume");
					}

				}
			}
		}

		return 0;
	}


	//当前播放信息
	public int getPlayStatus()
	{
		// Logs each status bit and returns the raw mask.
		if((mstatus&online)==online)
		{
			Log.e(TAG,"ipc is offline");
		}
		if((mstatus&offline)==offline)
		{
			Log.e(TAG,"ipc is offline");
		}
		if((mstatus&Logined)==Logined)
		{
			Log.e(TAG,"ipc is logined");
		}
		if((mstatus&Previewing)==Previewing)
		{
			Log.e(TAG,"previewing now");
		}
		if((mstatus&Playbacking)==Playbacking)
		{
			Log.e(TAG,"Playbacking now");
		}
		if((mstatus&Voicing)==Voicing)
		{
			Log.e(TAG,"Voicing now");
		}

		if((mstatus&PlaybackRecord)==PlaybackRecord)
		{
			Log.e(TAG,"Playback Recording now");
		}

		if((mstatus&PlayRecord)==PlayRecord)
		{
			Log.e(TAG,"Play Recording now");
		}

		if((mstatus&PlayMuted)==PlayMuted)
		{
			Log.e(TAG,"Play Muted now");
		}

		if((mstatus&PlaybackMuted)==PlaybackMuted)
		{
			Log.e(TAG,"Playback Muted now");
		}
		return mstatus;
	}

	/**
	 * Each Is* accessor tests one bit of mstatus and has no side effects.
	 */
	public boolean IsLogined()
	{
		return (mstatus&Logined)==Logined;
	}

	public boolean IsPreviewing()
	{
		return (mstatus&Previewing)==Previewing;
	}

	public boolean IsPlaybacking()
	{
		return (mstatus&Playbacking)==Playbacking;
	}

	public boolean IsVoicing()
	{
		return (mstatus&Voicing)==Voicing;
	}

	public boolean IsPlayRecording()
	{
		return (mstatus&PlayRecord)==PlayRecord;
	}

	public boolean IsPlaybackRecording()
	{
		return (mstatus&PlaybackRecord)==PlaybackRecord;
	}

	public boolean IsPlayMuted()
	{
		return (mstatus&PlayMuted)==PlayMuted;
	}

	public boolean IsPlaybackMuted()
	{
		return (mstatus&PlaybackMuted)==PlaybackMuted;
	}

	/**
	 * Only stores the surface and its renderer for the given mode; width and height are not used,
	 * and any mode other than 0 or 1 returns -1.
	 */
	public int initOpengl2(GLFrameSurface glFrameSurface,int mode,int width,int height) {

		if(mode==PLAY_MODE) {
			this.glFrameSurface = glFrameSurface;
			this.glFrameRender = this.glFrameSurface.glFrameRender;
			Log.e(TAG,"initOpengl2 PLAY_MODE");
		}else if(mode==PLAYBACK_MODE)
		{
			this.glFrameSurface2 = glFrameSurface;
			this.glFrameRender2 = this.glFrameSurface2.glFrameRender;
			Log.e(TAG,"initOpengl2 PLAYBACK_MODE");
		}else {
			return -1;
		}
		return 0;
	}



	//预览视频关闭回调
	public void videoPlayCloseCallback(int type){
		// Forwards the type to the preview stop listener, if one is registered.
		if(videoPlayStoplistener!=null) {
			videoPlayStoplistener.onCameraPlayerVideoClosed(type);
		}
	}

	//回放视频关闭回调
	public void videoPlaybackCloseCallback(int type){
		// Forwards to the playback stop listener set by the latest playRecord call.
		if(videoPlaybackStoplistener!=null) {
			videoPlaybackStoplistener.onCameraPlayerVideoClosed(type);
		}
	}

	//视频拖动完成回调
	public void videoSeekCallback(){
		// Forwards to the listener stored by the latest seekVideo.
		if(videoseeklistener!=null) {
			videoseeklistener.onCameraPlayerVideoSeek();
		}
	}


	public int sendVoice(short[] bytes,int length){
		// A null array returns -1 without a native call; length is passed through without checks.
		if(bytes!=null) {
			return sendVoice(lHandle, bytes, length);
		}
		return -1;
	}

	private native int sendVoice(int lHandle,short[] bytes,int length);



	/**
	 * Native writers used by startRecordWord and by the converters; they return the native result
	 * directly.
	 */
	public native int recordWord(String path,short[] bytes,int length); //写入pcm格式的录音

	public native int pcm2G711u(String g711uPath,short[] bytes,int length); //写入g711u格式的录音

	public native int g711u2Pcm(String g711uPath,String PcmPath); //g711u格式转换为pcm格式
	public native int g711u2WAV(String g711uPath,String WAVPath);


	/**
	 * Used by setAP, which treats negatives as failures.
	 */
	public native int setApwifi(String wifi, String passwd);


	public native int ppsDevOpen(PpsdevLoginInfo logininfo);
	public native int ppsDevClose(int lHandle);

	public native int ppsInit();
	public native int ppsFree();

	/**
	 * Needs mDeviceInfo to be set. When no uuid is stored, as after a failed connectIPC2 parse,
	 * nothing is interrupted.
	 */
	public void stoplogin(){
		if(mDeviceInfo.getDeviceUUID()!=null) {
			stoplogin(mDeviceInfo.getDeviceUUID());
		}
	}



	/**
	 * The renderer's Y, U and V planes are handed over separately for the given mode.
	 */
	private native void setRenderBuffer(int lhandle,
										ByteBuffer y,
										ByteBuffer u,
										ByteBuffer v,int mode);

	/**
	 * Stores the seek listener before the native seek, so videoSeekCallback can find it.
	 */
	public int seekVideo(String time,CameraPlayerVideoSeekListener videoSeekListener,boolean isNewfirmware)
	{
		this.videoseeklistener=videoSeekListener;
		return seekRecordPlay(lHandle,time);
	}




	/**
	 * AudioTrack.getMinBufferSize的参数是：
	 * int sampleRateInHz:采样频率，一般共用的频率有8kHz、11.025kHz、22.05kHz、16kHz、37.8kHz、44.1kHz等
	 * int channelConfig:单通道还是双通道。
	 * int audioFormat:返回的音频数据的格式。一般我们选择脉冲编码调制：AudioFormat.ENCODING_PCM_16BIT
	 */
	private final int sampleRateInHz = 8000;
	/**
	 * The format shared by every player: 8000 samples per second, mono, 16-bit, which is 16000
	 * bytes of audio per second; getMinBufferSize is computed from these three values.
	 */
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;


	/**
	 * Initial player volume, applied only when a player is created; mute later sets 0 or 1
	 * directly.
	 */
	private float audioTrackVolume = 1f; //常规音量

	/**
	 * Decides whether codec capabilities are reported to the native in startPreview3 and
	 * playRecord3; at 0 both are passed as 0.
	 */
	private int enablemediacodec = 0;

	//设置混音对讲参数
	public int setNoiseSuppression(int nlevel)
	{
		// Pass-through with the current handle, so it acts on whichever session lHandle holds.
		return setNoiseSuppression(lHandle,nlevel);
	}

	public int setRaiseVolume(int volume)
	{
		return setRaiseVolume(lHandle,volume);
	}

	private native int setNoiseSuppression(int lHandle,int nlevel);
	private native int setRaiseVolume(int lHandle,int volume);


	/**
	 * mkdir creates only the last directory level, and its result is ignored.
	 */
	private void isPathExist(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdir();
		}
	}
	/**
	 * Shared listener for startvoicetalk: sound sends samples to the native only while talking,
	 * and volume forwards levels to recordVolumeListener.
	 */
	private UtilRecord.OnRecordListener onRecordListener=new UtilRecord.OnRecordListener() {
		@Override
		public void sound(short[] rawData, int size) {
			if (CameraPlayer.this.IsVoicing()) {
				if (CameraPlayer.this.sendVoice(rawData, size) < 0) {
					Log.e(TAG,"发送数据失败");
				}
			}
		}

		@Override
		public void volume(int volume) {
			// recordVolumeListener must not be null here, so startvoicetalk needs a real volume
			// listener.
			recordVolumeListener.onCameraPlayerRecordvolume(volume);
		}

		@Override
		public void error(String err) {

		}

		@Override
		public void showWarning() {

		}
	};



	/**
	 * A negative time means now; the result is 14 digits from year to second, in the default time
	 * zone.
	 */
	private String getDateTime(long time) {
		if (time < 0) {
			time = System.currentTimeMillis();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = format.format(new Date(time));
		return date;
	}


	/**
	 * Receives the pixels of a preview snapshot as ARGB ints. Nothing happens for empty data or
	 * when no snapshot listener is installed, and any exception while building the bitmap also
	 * ends the call silently, without a callback.
	 */
	public void PlaysnapShotCallback(int[] data) //预览截图返回的数据
	{
		if(data==null||data.length==0||snapShotPlayListener==null) return;
		int width=0;
		int height=0;
		Bitmap bitmap = null;
		try {
			width=getVideoWidth(0);
			height=getVideoHeight(0);
			// When the stream size does not match the pixel count, the size is inferred from the
			// data length.
			if(width*height!=data.length)
			{
				switch (data.length)
				{
					// Known lengths map to fixed sizes because each equals width times height: 640
					// by 360 is 230400, 1280 by 720 is 921600, and 1920 by 1080 is 2073600.
					case 230400://360P
						width=640;
						height=360;
						break;
					case 921600://720P
						width=1280;
						height=720;
						break;
					case 2073600://1080P
						width=1920;
						height=1080;
						break;
					// Other lengths are scaled by 16/25 and 9/25, which keeps a 16:9 ratio; a
					// length of 1000 gives 640 by 360. When the product does not match the data,
					// createBitmap throws and the catch below ends the callback.
					default://按数据长度估算
						width = data.length*16/25;
						height = data.length*9/25;
						break;
				}
			}
			// The width also serves as the stride, so rows are read back to back from offset 0;
			// ARGB_4444 stores each pixel in two bytes.
			bitmap = Bitmap.createBitmap(data, 0, width, width, height, Bitmap.Config.ARGB_4444);
			if (bitmap == null) return;

		} catch (Exception e) {
			return;
		}

		snapShotPlayListener.onCameraPlayerSnapShotSuccessed(bitmap);

	}

	/**
	 * Playback twin that uses stream 1. It also catches OutOfMemoryError, after which nothing is
	 * delivered because the bitmap stays null.
	 */
	public void PlaybacksnapShotCallback(int[] data) //回放截图返回的数据
	{
		if(data==null||data.length==0||snapShotPlaybackListener==null) return;
		int width=0;
		int height=0;
		Bitmap bitmap = null;
		try {
			width=getVideoWidth(1);
			height=getVideoHeight(1);
			if(width*height!=data.length)
			{
				switch (data.length)
				{
					case 230400://360P
						width=640;
						height=360;
						break;
					case 921600://720P
						width=1280;
						height=720;
						break;
					case 2073600://1080P
						width=1920;
						height=1080;
						break;
					default://按数据长度估算
						width = data.length*16/25;
						height = data.length*9/25;
						break;
				}
			}
			bitmap = Bitmap.createBitmap(data, 0, width, width, height, Bitmap.Config.ARGB_4444);

		} catch (Exception e) {
			return;
		} catch (OutOfMemoryError ex){

		}

		if (bitmap != null) {
			snapShotPlaybackListener.onCameraPlayerSnapShotSuccessed(bitmap);
		}

	}


	/**
	 * Writes a full-quality JPEG to path and reports the path as success. Any
	 * FileNotFoundException or IOException is reported as storage permission denied, whatever its
	 * cause.
	 */
	private void saveBitmapToJPGE(Bitmap bitmap,String path,CameraPlayerListener listener) //保存bitmap信息到path
	{
		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			}
			listener.PPSuccessHandler(path);
		} catch (FileNotFoundException e) {
			listener.PPFailureError("storage permission denied");
			e.printStackTrace();
		} catch (IOException e) {
			listener.PPFailureError("storage permission denied");
			e.printStackTrace();
		}

	}

	public void videoseekCallback()
	{

	}

	/**
	 * 搜索设备结果回调
	 */
	public void searchDeviceCallback(String result) {
		// Delivers each result as a success to the listener stored by searchIPC2, if one is set.
		if(searchdevice2listener!=null) {
			searchdevice2listener.PPSuccessHandler(result);
		}
	}


	/**************************  JNI method  ***********************************************/


	public static native int setDeviceWifiStop();
	/**
	 * Static natives shared by all instances; monitor and stopmonitor call them.
	 */
	private static native int setDeviceWifi(String ssid, int ssidLen, String password, int passwordLen,int mode);




	/**
	 * The libraries load in the listed order inside one try, so the first failure skips the rest
	 * and is only printed; native calls that need a skipped library then throw
	 * UnsatisfiedLinkError.
	 */
	static
	{
		try
		{
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("ffmpegtranscoder");
			System.loadLibrary("mp4v2");
			System.loadLibrary("IOTCAPIs");
			System.loadLibrary("AVAPIs");
			System.loadLibrary("PPCS_API");
			System.loadLibrary("ppsdk");
			System.loadLibrary("mwVqe");
			System.loadLibrary("vqe_wrapper");
			System.loadLibrary("vqe_using");
			System.loadLibrary("PPSPlayer");
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println("loadLibrary failed:" + e.getMessage());
		}
	}


	/**
	 * Zooms the active view for the mode: the PPSGLSurfaceView path goes through the codec with
	 * the view's current size, and the GLFrameSurface path through its renderer. It returns 0 when
	 * the mode is not active or has no view.
	 */
	public int zoom2(float temp,int mode)
	{
		if(mode==PLAY_MODE)
		{
			if((mstatus&Previewing)==Previewing) {
				if(ppsglSurfaceView!=null)
				{
					// ppsMediaCodec must exist whenever ppsglSurfaceView is set; startPreview3
					// creates the two together.
					return ppsMediaCodec.zoom3(temp,ppsglSurfaceView.getWidth(),ppsglSurfaceView.getHeight());
				}
				else if(glFrameSurface!=null)
				{
					return glFrameRender.zoom2(temp);
				}
			}
		}else if(mode==PLAYBACK_MODE)
		{
			if((mstatus&Playbacking)==Playbacking) {
				if(ppsglSurfaceView2!=null)
				{
					return ppsMediaCodec2.zoom3(temp,ppsglSurfaceView2.getWidth(),ppsglSurfaceView2.getHeight());
				}
				else if(glFrameSurface2!=null)
				{
					return glFrameRender2.zoom2(temp);
				}
			}
		}
		return 0;
	}


	/**
	 * Same routing as zoom2, for panning by x and y.
	 */
	public int move2(float x,float y,int mode)
	{
		if(mode==PLAY_MODE)
		{
			if((mstatus&Previewing)==Previewing) {
				if(ppsglSurfaceView!=null)
				{
					return ppsMediaCodec.move3(x,y,ppsglSurfaceView.getWidth(),ppsglSurfaceView.getHeight());
				}
				else if(glFrameSurface!=null)
				{
					return glFrameRender.move2(x,y);
				}
			}
		}else if(mode==PLAYBACK_MODE)
		{
			if((mstatus&Playbacking)==Playbacking) {
				if(ppsglSurfaceView2!=null)
				{
					return ppsMediaCodec2.move3(x,y,ppsglSurfaceView2.getWidth(),ppsglSurfaceView2.getHeight());
				}
				else if(glFrameSurface2!=null)
				{
					return glFrameRender2.move2(x,y);
				}
			}
		}
		return 0;
	}


	//获取本机IPv4地址，跳过usbnet0
	public static byte[] getLocalIpAddress()
	{
		// Returns the four bytes of the first non-loopback IPv4 address on any interface other
		// than usbnet0, in the order the system lists interfaces; null when there is none or
		// listing fails.
		try {
			Enumeration<NetworkInterface> interfaces=NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface networkInterface=interfaces.nextElement();
				if(networkInterface.getName().equals("usbnet0"))
				{
					continue;
				}
				Enumeration<InetAddress> addresses=networkInterface.getInetAddresses();
				while (addresses.hasMoreElements())
				{
					InetAddress address=addresses.nextElement();
					if(!address.isLoopbackAddress()&&address instanceof Inet4Address)
					{
						return address.getAddress();
					}
				}
			}
		}catch (SocketException e)
		{
			Log.e(TAG,e.toString());
		}
		return null;
	}

	//获取指定网卡的IPv4地址
	public static byte[] getLocalIpAddress(String name)
	{
		// The same search, limited to the interface with exactly this name.
		try {
			Enumeration<NetworkInterface> interfaces=NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface networkInterface=interfaces.nextElement();
				if(networkInterface.getName().equals(name))
				{
					Enumeration<InetAddress> addresses=networkInterface.getInetAddresses();
					while (addresses.hasMoreElements())
					{
						InetAddress address=addresses.nextElement();
						if(!address.isLoopbackAddress()&&address instanceof Inet4Address)
						{
							return address.getAddress();
						}
					}
				}
			}
		}catch (SocketException e)
		{
			Log.e(TAG,e.toString());
		}
		return null;
	}

	/**
	 * Skips loopback, point-to-point and virtual interfaces and returns the first non-empty
	 * hardware address; when a flag check throws, that interface is still considered.
	 */
	public static byte[] getMacAddress()
	{
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces=NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
			interfaces=null;
		}
		while (interfaces.hasMoreElements())
		{
			NetworkInterface networkInterface=interfaces.nextElement();
			try {
				if(networkInterface.isLoopback()||networkInterface.isPointToPoint())
				{
					continue;
				}
				if(networkInterface.isVirtual())
				{
					continue;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
			byte[] mac;
			try {
				mac=networkInterface.getHardwareAddress();
			} catch (SocketException e) {
				e.printStackTrace();
				mac=null;
			}
			if(mac!=null&&mac.length>0)
			{
				return mac;
			}
		}
		return null;
	}

	public String getMac()
	{
		String mac="";
		try {
			// Reads the first line of the wlan0 address file through a shell cat and trims it.
			Process process=Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir=new InputStreamReader(process.getInputStream());
			LineNumberReader input=new LineNumberReader(ir);
			String line=input.readLine();
			if(line!=null)
			{
				mac=line.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the eth0 address file, upper-cased and cut to 17 characters, the length of
		// six hex pairs joined by five colons, as in AA:BB:CC:DD:EE:FF. If that read fails, the
		// empty string is returned.
		if(mac==null||"".equals(mac))
		{
			try {
				return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0,17);
			} catch (Exception e) {
				e.printStackTrace();
				return mac;
			}
		}
		return mac;
	}

	/**
	 * Reads the whole file through loadReaderAsString, then closes the reader.
	 */
	public static String loadFileAsString(String fileName) throws Exception
	{
		FileReader reader=new FileReader(fileName);
		String text=loadReaderAsString(reader);
		reader.close();
		return text;
	}

	public static String loadReaderAsString(Reader reader) throws Exception
	{
		StringBuilder builder=new StringBuilder();
		char[] buffer=new char[4096];
		// Reads in 4096-character chunks until read returns -1; 10000 characters arrive as 4096,
		// 4096 and 1808.
		int readLength=reader.read(buffer);
		while (readLength>=0)
		{
			builder.append(buffer,0,readLength);
			readLength=reader.read(buffer);
		}
		return builder.toString();
	}


	public void setCameraInfo(BaseDeviceInfo mDeviceInfo)
	{
		// The next connectIPC or connectIPC2 replaces it again.
		this.mDeviceInfo=mDeviceInfo;
	}

	public BaseDeviceInfo getCameraInfo()
	{
		return mDeviceInfo;
	}


	//设置门铃音量
	public void setBellVolume(int volume,CameraPlayerListener listener)
	{
		// A null listener throws at once on the caller's thread. The request posts
		// {"bell":{"volume":n}} to the settings URL through commondeviceparams2, whose success
		// value is the unwrapped http_result text.
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		BaseJSONObject bellObject=new BaseJSONObject();
		bellObject.put("volume",volume);
		jsonObject.put("bell",bellObject);
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//获取门铃音量
	public void getBellVolSetting(final BellVolumeListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				try {
					// The bell volume is read from the unwrapped settings reply and defaults to 50
					// when it is absent.
					int volume=new BaseJSONObject(s).optBaseJSONObject("bell").optInt("volume",50);
					listener.PPSuccessHandler(volume);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.PPFailureError(e.getMessage());
				}
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//设置门铃电源管理
	public void setBellPowerManagement(int pwm,CameraPlayerListener listener)
	{
		// Posts {"bell":{"pwm":n}} to the settings URL; the listener must not be null.
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		BaseJSONObject bellObject=new BaseJSONObject();
		bellObject.put("pwm",pwm);
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		jsonObject.put("bell",bellObject);
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//获取设备设置参数
	public void getDeviceSettingParams(CameraPlayerListener listener)
	{
		// A GET of the whole settings object; the listener receives the unwrapped JSON text.
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//设置休眠模式
	public void setCameraSleepType(String sleep,CameraPlayerListener listener)
	{
		// Unlike its neighbours, this method does not check the listener; sleep is sent as a
		// top-level string.
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		jsonObject.put("sleep",sleep);
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//设置休眠时间段
	public void setCameraSleepTime(String sleep,ArrayList<SleepTimeInfo> sleepTimeInfos,CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		BaseJSONArray jsonArray=new BaseJSONArray();
		// A null list sends an empty sleep_time array; each entry becomes an object with enable,
		// start_time, stop_time and repeat.
		for(int i=0;sleepTimeInfos!=null&&i<sleepTimeInfos.size();i++)
		{
			SleepTimeInfo sleepTimeInfo=sleepTimeInfos.get(i);
			BaseJSONObject timeObject=new BaseJSONObject();
			timeObject.put("enable",sleepTimeInfo.isEnable());
			timeObject.put("start_time",sleepTimeInfo.getStartTime());
			timeObject.put("stop_time",sleepTimeInfo.getEndTime());
			timeObject.put("repeat",getSleepDayToString(sleepTimeInfo.getRepeat()));
			jsonArray.put(timeObject);
		}
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		jsonObject.put("sleep_time",jsonArray);
		// sleep is included only when it is non-null and non-empty.
		if(sleep!=null&&!sleep.isEmpty())
		{
			jsonObject.put("sleep",sleep);
		}
		commondeviceparams2(jsonObject.toString(),listener);
	}

	public JSONArray getSleepDayToString(ArrayList<Integer> days)
	{
		// A null list gives an empty array; otherwise the day numbers are copied in order.
		if(days==null)
		{
			return new JSONArray();
		}
		JSONArray jsonArray=new JSONArray();
		for(int i=0;i<days.size();i++)
		{
			jsonArray.put(days.get(i));
		}
		return jsonArray;
	}

	//获取温湿度
	public void getTemperatureHumidity(CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/temp_humidity/value");
		// A GET of the temperature and humidity value; the listener receives the unwrapped reply.
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//查询休眠时间段
	public void queryCameraSleepTime(final SleepTimeListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			@RequiresApi(api = 17)
			public void PPSuccessHandler(String s) {
				try {
					// JsonUtil.getHomeTimeInfos converts the sleep_time array from the settings
					// reply; a parse error is only printed, with no callback.
					ArrayList<SleepTimeInfo> sleepTimeInfos=JsonUtil.getHomeTimeInfos(new BaseJSONObject(s).optBaseJSONArray("sleep_time"));
					listener.PPSuccessHandler(sleepTimeInfos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			@RequiresApi(api = 17)
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//设置PIR
	public void setPirLatency(boolean enable,int level,CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		BaseJSONObject bellObject=new BaseJSONObject();
		BaseJSONObject pirObject=new BaseJSONObject();
		// enable is sent as 1 or 0, and level is left out when it is 0.
		pirObject.put("enable",enable?1:0);
		if(level!=0)
		{
			pirObject.put("level",level);
		}
		bellObject.put("pir",pirObject);
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		jsonObject.put("bell",bellObject);
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//查询存储状态
	public void queryDeviceStorageStatus(final StorageStatusListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/storage");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				try {
					CameraSdCardInfo sdCardInfo=new CameraSdCardInfo();
					// The unwrapped reply must be a JSON array, and only its first element is
					// read, with each field defaulting to 0. An empty array still gives a success
					// with a blank CameraSdCardInfo.
					BaseJSONArray jsonArray=new BaseJSONArray(s);
					if(jsonArray.length()>0)
					{
						sdCardInfo.setIndex(jsonArray.getJSONObject(0).optInt("index",0));
						sdCardInfo.setStatus(jsonArray.getJSONObject(0).optInt("status",0));
						sdCardInfo.setRw(jsonArray.getJSONObject(0).optInt("rw",0));
						sdCardInfo.setType(jsonArray.getJSONObject(0).optInt("type",0));
						sdCardInfo.setTotal_space(jsonArray.getJSONObject(0).optInt("total_space",0));
						sdCardInfo.setFree_space(jsonArray.getJSONObject(0).optInt("free_space",0));
						listener.PPSuccessHandler(sdCardInfo);
						return;
					}
					listener.PPSuccessHandler(sdCardInfo);
				} catch (JSONException e) {
					listener.PPFailureError(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//解除电池锁
	public void setBatteryUnlock(CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		BaseJSONObject bellObject=new BaseJSONObject();
		// Posts {"bell":{"batterylock":1}} to the settings URL.
		bellObject.put("batterylock",1);
		jsonObject.put("bell",bellObject);
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/settings");
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//播放下一首
	public void playNextSong(final SongPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/music/play/next");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				try {
					// The new track id is read from current_musicID, or is an empty string when
					// absent.
					String musicId=new BaseJSONObject(s).optString("current_musicID","");
					listener.PPSuccessHandler(musicId);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.PPFailureError(e.getMessage());
				}
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//设置音乐音量
	public void setDeviceSongVolume(int volume,CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		// The volume becomes the last path segment, so 30 ends the path in volume/30; nothing else
		// carries the value.
		jsonObject.put("deviceurl","http://127.0.0.1/media/audio/output/volume/"+volume);
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//查询音乐音量
	public void queryDeviceSongVolume(SongVolumeListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/media/audio/output/volume");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				try {
					// The volume defaults to 50 when the reply lacks it.
					listener.PPSuccessHandler(new BaseJSONObject(s).optInt("volume", 50));
				} catch (JSONException e) {
					listener.PPFailureError(e.getMessage());
				}
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//查询音乐播放状态
	public void querySongStatus(final SongStatusListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","GET");
		jsonObject.put("deviceurl","http://127.0.0.1/devices/music/play/state");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				try {
					// Builds a SongBean from mode, current_musicID and is_playing, defaulting to
					// empty text and false; the song list is null when play_list is missing.
					BaseJSONObject resultObject=new BaseJSONObject(s);
					BaseJSONArray playList=resultObject.optBaseJSONArray("play_list");
					String musicId=resultObject.optString("current_musicID","");
					boolean isPlaying=resultObject.optBoolean("is_playing",false);
					String mode=resultObject.optString("mode","");
					SongBean songBean=new SongBean();
					songBean.setCurMode(mode);
					songBean.setCurMusicId(musicId);
					songBean.setPlayStatus(isPlaying);
					songBean.setList(playList!=null?JsonUtil.getSongList(playList):null);
					listener.onSuccess(songBean);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.PPFailureError(e.getMessage());
				}
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//继续播放音乐
	public void continueMusicPlay(String musicId,CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		// musicId is inserted into the path with %s, so id 7 gives a path ending in id/7/start,
		// and null becomes the text null.
		String url=String.format("http://127.0.0.1/devices/music/id/%s/start",musicId);
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		jsonObject.put("deviceurl",url);
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//暂停播放音乐
	public void pauseMusicPlay(CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		// The pause request carries only the action and the URL.
		jsonObject.put("deviceurl","http://127.0.0.1/devices/music/play/pause");
		commondeviceparams2(jsonObject.toString(),listener);
	}

	//播放上一首
	public void playLastSong(final SongPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		// Same reply handling as playNextSong, for the previous track.
		jsonObject.put("deviceurl","http://127.0.0.1/devices/music/play/prev");
		commondeviceparams2(jsonObject.toString(), new CameraPlayerListener() {
			@Override
			public void PPSuccessHandler(String s) {
				try {
					String musicId=new BaseJSONObject(s).optString("current_musicID","");
					listener.PPSuccessHandler(musicId);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.PPFailureError(e.getMessage());
				}
			}

			@Override
			public void PPFailureError(String s) {
				listener.PPFailureError(s);
			}
		});
	}

	//切换音乐播放模式
	public void changePlaySongMode(String mode,CameraPlayerListener listener)
	{
		if(listener==null)
		{
			throw new RuntimeException("listener cannot be null ");
		}
		BaseJSONObject jsonObject=new BaseJSONObject();
		jsonObject.put("action","POST");
		// mode is appended to the play path as given, so any text, including null, becomes its
		// last segment.
		jsonObject.put("deviceurl","http://127.0.0.1/devices/music/play/"+mode);
		commondeviceparams2(jsonObject.toString(),listener);
	}

}
