/*
 * Wraps a Wi-Fi device SDK and an IR remote SDK behind one lazily created singleton whose results
 * go back through React Native bridge callbacks. A caller starts at login(context, user, pass,
 * callback). If the IR SDK is not yet initialized, a MSG_INIT message runs init() on the main
 * looper, and mInitYkanListener then resumes login through zenveTixInterface. Login and
 * registration results arrive in gizWifiCallBack, which reports once to the stored callback and,
 * on success, refreshes deviceMap and deviceControllerMap keyed by MAC address. Device lookups may
 * start background bind and subscribe work that ends by posting MSG_UPDATE.
 */
package zenveTix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;

import com.coolkit.MainApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.calvirio.sdk.api.YkanSDKManager;
import com.calvirio.sdk.ir.InitYkanListener;
import com.calvirio.sdk.model.AirEvent;
import com.calvirio.sdk.model.AirV1Command;
import com.calvirio.sdk.model.AirV3Command;
import com.calvirio.sdk.model.KeyCode;
import com.calvirio.sdk.model.RemoteControl;
import com.calvirio.sdk.model.YKUserAccountType;
import com.calvirio.sdk.wifi.DeviceController;
import com.calvirio.sdk.wifi.DeviceManager;
import com.calvirio.sdk.wifi.GizWifiCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZenveTixUtil {
    private final static String TAG = ZenveTixUtil.class.getSimpleName();
    /**
     * Created by getInstance. The constructor is private, so every caller shares the same login
     * state and device maps.
     */
    private static ZenveTixUtil instance = null;
    /**
     * Message codes for handler: MSG_INIT runs init() and MSG_UPDATE runs update(), both on the
     * main thread.
     */
    public static final int MSG_INIT = 0;
    public static final int MSG_UPDATE = 1;
    //////////////////////////////////////////// login params
    private static final String app_id = "YOUR_APP_ID";
    private static final int accountType = 0;
/**
 * Replaced by login(...) whenever a new username is given. login(context) and register(context)
 * always send these stored credentials.
 */
private  String username = "yk_demo_user";
    private String password = "PASSWORD_PLACEHOLDER";
    /**
     * One-shot React callback. loginCallback(...) invokes it at most once and then clears it, so a
     * later login event with no new request reports nothing.
     */
    private Callback loginCallback = null;
    /**
     * Cached pool shared through getThreadPool. bindAndSubscribeDevice runs its sleeping bind and
     * subscribe sequence here.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    ///////////////////////////////////////////// init status
    private boolean isInitSuccess = false;
    /**
     * Set true only by a successful userLoginCb and never reset in this class. update() and
     * bindAndSubscribeDevice do device work only while it is true.
     */
    private boolean isLoginSuccess = false;
    /**
     * Cached from the last successful login and returned directly when the same username logs in
     * again.
     */
    private String uid = "";
    private String token = "";
    ///////////////////////////////////////////// user set air code
    private volatile AirEvent airEvent = null;
    ///////////////////////////////////////////// air devices
    private DeviceManager deviceManager = null;
    /**
     * Copy of the last non-empty device list handed to update(list). putDeviceAndController does
     * not touch it.
     */
    private List<GizWifiDevice> deviceList = new ArrayList<GizWifiDevice>();
    /**
     * update(list) clears and refills these same map objects rather than replacing them. A map
     * returned by getDeviceControllerMap therefore keeps reflecting later refreshes.
     */
    private volatile Map<String, GizWifiDevice> deviceMap = new HashMap<String, GizWifiDevice>();
    private volatile Map<String, DeviceController> deviceControllerMap = new HashMap<String, DeviceController>();
    /**
     * Single listener slot. Each setZenveTixInterface call replaces the previous one, and
     * mInitYkanListener calls whichever is set when init finishes.
     */
    private ZenveTixInterface zenveTixInterface = null;
    private ZenveTixUtil() {
    }
    /**
     * Bound to the main looper, so init() and update() always run on the main thread, even when
     * MSG_UPDATE is posted from a pool thread in bindAndSubscribeDevice. Unknown message codes are
     * ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_INIT:
                    init();
                    break;
                case MSG_UPDATE:
                    update();
                    break;
            }
        }
    };
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ZenveTixUtil getInstance(){
        if(instance==null){
            instance = new ZenveTixUtil();
        }
        return instance;
    }

    public Map<String, DeviceController> getDeviceControllerMap() {
        return deviceControllerMap;
    }

    /**
     * Does nothing once initialization has succeeded; after a failure, a later MSG_INIT repeats
     * the setup. It also creates deviceManager, which update() and bindAndSubscribeDevice
     * dereference later, so both rely on init having run. The outcome is not known on return,
     * because YkanSDKManager reports it asynchronously to mInitYkanListener.
     */
    private void init() {
        Log.i(TAG, "init");
        if(!isInitSuccess) {
            deviceManager = DeviceManager.instanceDeviceManager(MainApplication.getInstance());
            deviceManager.setGizWifiCallBack(gizWifiCallBack);
            YkanSDKManager.init(MainApplication.getInstance(), mInitYkanListener);//IR云端初始化方法
            YkanSDKManager.getInstance().setLogger(false);//是否开启SDK Log输出
        }
    }

    /**
     * Records success only for status 1. It calls the current zenveTixInterface on every finish,
     * success or failure, so that listener must check isInitSuccess itself.
     */
    private final InitYkanListener mInitYkanListener = new InitYkanListener() {
        @Override
        public void onInitStart() {
            Log.i(TAG, "InitYkanListener onInitStart");
        }
        /**
         * @param status 1:初始化完成
         * @param errorMsg 初始化错误信息
         */
        @Override
        public void onInitFinish(int status, String errorMsg) {
            Log.i(TAG, "InitYkanListener onInitFinish status: " + status + " errorMsg: " + errorMsg);
            isInitSuccess = (status ==1);
            if(zenveTixInterface!=null){
                zenveTixInterface.onInitFinish();
            }
        }
    };

    /**
     * Runs only after a successful login. It re-attaches gizWifiCallBack to the device manager,
     * then rebuilds the maps from the devices the SDK currently reports as usable.
     */
    private void update(){
        if(isLoginSuccess) {
            deviceManager.setGizWifiCallBack(gizWifiCallBack);
            update(deviceManager.getCanUseGizWifiDevice());
        }
    }

    /**
     * A null or empty list is ignored, so the existing entries survive. Otherwise all three
     * collections are rebuilt and every device gets a new DeviceController. If two devices share a
     * MAC, the later one replaces the earlier in both maps. Example: a list with MACs A and B
     * leaves both maps with exactly keys A and B.
     */
    private void update(List<GizWifiDevice> list){
        if (list != null) {
            if(list.size() >0) {
                deviceList.clear();
                deviceList.addAll(list);
                deviceMap.clear();
                deviceControllerMap.clear();
                int size = list.size();
                Log.i(TAG, "update list size:" + size);
                for (int i = 0; i < size; i++) {
                    final GizWifiDevice device = list.get(i);
                    deviceMap.put(device.getMacAddress(), device);
                    DeviceController deviceController = new DeviceController(MainApplication.getInstance(), device, null);
                    deviceControllerMap.put(device.getMacAddress(), deviceController);
                }
            }
        }
    }

    /**
     * Packs the error code in its string form, both status flags, the stored login fields and the
     * given uid and token into one map. Clearing the field after invoke keeps a later login or
     * register result from calling the same callback twice.
     */
    private void loginCallback(GizWifiErrorCode code, String uid, String token){
        if(loginCallback!=null) {
            WritableMap param = Arguments.createMap();
            param.putString("errorCode", code + "");
            param.putBoolean("isInitSuccess", isInitSuccess);
            param.putBoolean("isLoginSuccess", isLoginSuccess);
            param.putString("app_id", app_id);
            param.putInt("accountType", accountType);
            param.putString("username", username);
            param.putString("password", password);
            param.putString("uid", uid);
            param.putString("token", token);
            loginCallback.invoke(param);
            loginCallback = null;
        }
    }

    /**
     * If already logged in under the same username, it answers at once with the cached uid and
     * token without contacting the SDK; the password is not compared. Otherwise the new
     * credentials are stored, and login proceeds now or after initialization finishes.
     */
    public void login(final Context context,final String username,final String password, final Callback loginCallback) {
        this.loginCallback = loginCallback;
        if(isLoginSuccess && username!=null && username.equals(this.username)) {
            loginCallback(GizWifiErrorCode.GIZ_SDK_SUCCESS,uid,token);
        }else{
            this.username = username;
            this.password = password;
            // With the SDK ready, the result arrives later in gizWifiCallBack.userLoginCb.
            if(isInitSuccess) {
                login(context);
            }else{
                // init() runs later on the main looper, so when login is called on the main thread
                // the listener below is registered before init starts. If init fails, the caller
                // gets GIZ_SDK_SDK_NOT_INITIALIZED with a null uid and token.
                handler.sendEmptyMessage(MSG_INIT);
                setZenveTixInterface(new ZenveTixInterface() {
                    @Override
                    public void onInitFinish() {
                        if(isInitSuccess) {
                            login(context);
                        }else{
                            loginCallback(GizWifiErrorCode.GIZ_SDK_SDK_NOT_INITIALIZED,null,null);
                        }
                    }
                });
            }
        }
    }
    /**
     * Uses the stored username and password. The outcome is delivered to
     * gizWifiCallBack.userLoginCb, not returned here.
     */
    public void login(final Context context) {
        Log.i(TAG, "login");
        DeviceManager.instanceDeviceManager(context).userLogin(username,
                password, YKUserAccountType.YKUserNormal);
    }

    /**
     * Registers the stored credentials as a normal user; registerUserCb handles the outcome.
     */
    private void register(Context context){
        Log.i(TAG, "register");
        DeviceManager.instanceDeviceManager(context).register(username,password,null, YKUserAccountType.YKUserNormal);
    }

    /**
     * Single SDK callback object, attached in init() and again in update(), that drives the login,
     * register and device-list flow.
     */
    private final GizWifiCallBack gizWifiCallBack = new GizWifiCallBack(){
        @Override
        public void discoveredrCb(GizWifiErrorCode result, List<GizWifiDevice> list) {
            super.discoveredrCb(result, list);
            Log.i(TAG, "discoveredrCb result:" + result);
            if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                if (list != null) {
                    if(list.size() >0) {
                        update(list);
                    }
                }
            }
        }

        @Override
        public void didBindDeviceCd(GizWifiErrorCode result, String mac) {
            super.didBindDeviceCd(result, mac);
        }

        @Override
        public void didTransAnonymousUser(GizWifiErrorCode result) {
            super.didTransAnonymousUser(result);
        }

        @Override
        public void userLoginCb(GizWifiErrorCode result, String uid, String token) {
            Log.i(TAG, "userLoginCb result: " + result + " uid: " + uid);
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Log.i(TAG, "userLoginCb 登录成功");
                ZenveTixUtil.this.uid = uid;
                ZenveTixUtil.this.token = token;
                isLoginSuccess = true;
                loginCallback(result,uid,token);
                update();
            }else{
                if (result == GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST) {
                    Log.i(TAG, "userLoginCb 登录用户不存在");
                } else if (result == GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR) {
                    Log.i(TAG, "userLoginCb 登录用户名或者密码错误");
                } else {
                    Log.i(TAG, "userLoginCb 登陆失败，请重新登录");
                }
                register(MainApplication.getInstance());
            }

        }

        @Override
        public void registerUserCb(GizWifiErrorCode result, String uid, String token) {
            Log.i(TAG, "registerUserCb result:" + result+ " uid:" + uid);
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Log.i(TAG, "registerUserCb 注册成功");
                login(MainApplication.getInstance());
            } else {
                if (result == GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE) {
                    Log.i(TAG, "registerUserCb userName  unavaliabale");
                } else if (result == GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID) {
                    Log.i(TAG, "registerUserCb 验证码不正确");
                } else if (result == GizWifiErrorCode.GIZ_OPENAPI_EMAIL_UNAVALIABLE) {
                    Log.i(TAG, "registerUserCb 该邮箱已注册或该邮箱无效");
                } else if (result == GizWifiErrorCode.GIZ_OPENAPI_PHONE_UNAVALIABLE) {
                    Log.i(TAG, "registerUserCb 该手机已注册或该手机号码无效");
                } else {
                    Log.i(TAG, "registerUserCb 注册失败，请重新注册");
                }
                loginCallback(result,uid,token);
            }
        }

        // Log-only handlers that change no state.
        @Override
        public void didRequestSendPhoneSMSCodeCb(GizWifiErrorCode result) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Log.i(TAG, "didRequestSendPhoneSMSCodeCb 发送手机验证码成功");
            } else {
                Log.i(TAG, "didRequestSendPhoneSMSCodeCb 发送手机验证码失败");
            }
        }

        @Override
        public void didChangeUserPasswordCd(GizWifiErrorCode result) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Log.i(TAG, "didChangeUserPasswordCd 重置用户密码成功");
            } else {
                Log.i(TAG, "didChangeUserPasswordCd 重置用户密码失败");
            }
        }

    };
    /**
     * Exposes the same cached pool used for bind and subscribe work.
     */
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     *查找匹配 keyCode串
     */
    public static boolean isBaseKeyCode(int type, String kn) {
        // Each switch below tests one device type against its fixed list of key names. A type that
        // matches no case, or a name missing from its list, falls through to the final false. Type
        // 13 shares the list of type 3. Example: type 2 with "mute" returns true, while type 1
        // with "mute" returns false because list 1 has no "mute" and no later switch matches type
        // 1. A null kn never matches, since equals is called on the literal.
        switch (type){
            case 1:
                 if("power".equals(kn) || "up".equals(kn) || "down".equals(kn) || "left".equals(kn) || "right".equals(kn)
                 || "ok".equals(kn) || "vol+".equals(kn) || "vol-".equals(kn) || "ch+".equals(kn) || "ch-".equals(kn)
                 || "0".equals(kn) || "1".equals(kn) || "2".equals(kn) || "3".equals(kn) || "4".equals(kn) || "5".equals(kn)
                 || "6".equals(kn) || "7".equals(kn) || "8".equals(kn) || "9".equals(kn) || "boot".equals(kn)
                 || "menu".equals(kn) || "back".equals(kn)) {
                     return true;
                 }
                 break;
        }
        switch (type){
            case 2://机顶盒
                 if("0".equals(kn) || "1".equals(kn) || "2".equals(kn) || "3".equals(kn) || "4".equals(kn)
                 || "5".equals(kn) || "6".equals(kn) || "7".equals(kn) || "8".equals(kn) || "9".equals(kn)
                 || "up".equals(kn) || "down".equals(kn) || "left".equals(kn) || "right".equals(kn) || "ok".equals(kn)
                 || "vol+".equals(kn) || "vol-".equals(kn) || "ch+".equals(kn)  || "ch-".equals(kn)
                 || "power".equals(kn) || "boot".equals(kn) || "mute".equals(kn) || "menu".equals(kn) || "info".equals(kn)
                 || "back".equals(kn) || "exit".equals(kn)) {
                     return true;
                 }
                 break;
        }
        switch (type){
            case 13:
            case 3://DVD
                 if("power".equals(kn) || "up".equals(kn) || "down".equals(kn) || "left".equals(kn) || "right".equals(kn)
                 || "mute".equals(kn) || "ok".equals(kn) || "ff".equals(kn) || "rew".equals(kn) || "previous".equals(kn)
                 || "next".equals(kn) || "play".equals(kn) || "pause".equals(kn) || "stop".equals(kn)|| "menu".equals(kn)
                 || "switch".equals(kn) || "back".equals(kn)|| "vol+".equals(kn)|| "vol-".equals(kn)|| "0".equals(kn)
                 || "1".equals(kn)|| "2".equals(kn)|| "3".equals(kn)|| "4".equals(kn)|| "5".equals(kn)
                 || "6".equals(kn)|| "7".equals(kn)|| "8".equals(kn)|| "9".equals(kn)) {
                     return true;
                 }
                 break;
        }
        switch (type){
            case 8:
                 if("power".equals(kn) || "poweroff".equals(kn)) {
                     return true;
                 }
                 break;
        }
        switch (type){
            case 6:
                 if("power".equals(kn) || "poweroff".equals(kn) || "fanspeed".equals(kn) || "mode".equals(kn)
                 || "timer".equals(kn)|| "oscillation".equals(kn)) {
                     return true;
                 }
                 break;
        }
        switch (type){
            case 5://投影仪
                 if("power".equals(kn) || "poweroff".equals(kn) || "mute".equals(kn) || "focus+".equals(kn)
                 || "focus-".equals(kn) || "menu".equals(kn) || "ok".equals(kn) || "up".equals(kn) || "down".equals(kn)
                 || "left".equals(kn) || "right".equals(kn) || "exit".equals(kn)|| "vol+".equals(kn)
                 || "vol-".equals(kn)|| "lightness".equals(kn)) {
                     return true;
                 }
                 break;
        }
        switch (type){
            case 10://电视盒子
                 if("power".equals(kn) || "vol+".equals(kn) || "vol-".equals(kn)
                 || "up".equals(kn) || "down".equals(kn) || "left".equals(kn) || "right".equals(kn)
                 || "boot".equals(kn) || "menu".equals(kn) || "back".equals(kn) || "ok".equals(kn)) {
                     return true;
                 }
                 break;
        }
        return false;
    }

    /**
     * Null until a setAirEvent call stores a command set.
     */
    public AirEvent getAirEvent() {
        return airEvent;
    }

    /**
     *根据 RemoteControl 设置红外事件
     */
    public boolean setAirEvent(RemoteControl remoteControl) {
        // Null returns false and keeps the current event. Version 3 selects AirV3Command; any
        // other version selects AirV1Command. For a non-null argument the result is true, since a
        // newly constructed object is never null.
        if(remoteControl == null){
            return false;
        }
        if(remoteControl.getVersion() == 3) {
            airEvent = new AirV3Command(remoteControl.getRcCommand());
        }else{
            airEvent = new AirV1Command(remoteControl.getRcCommand());
        }
        return (airEvent!=null);
    }

    /**
     * 从 ReadableMap 反序列化并设置红外事件
     */
    public boolean setAirEvent(ReadableMap remoteControl) {
        // Expects a required rcCommand map and an optional int version that defaults to 0, so a
        // missing version builds AirV1Command. Each rcCommand entry must itself be a map holding
        // kn, srcCode, shortCode and order.
        if (remoteControl != null) {
            try {
                if(!remoteControl.hasKey("rcCommand")){
                    return false;
                }
                int version = 0;
                if(remoteControl.hasKey("version")){
                    version = remoteControl.getInt("version");
                }
                ReadableMap rcCommand = remoteControl.getMap("rcCommand");
                Log.i(TAG, " setAirEvent version:"+ version +" , rcCommandMap : " + rcCommand);
                ReadableMapKeySetIterator keyIterator = rcCommand.keySetIterator();
                if (keyIterator == null) {
                    return false;
                }
                HashMap<String, KeyCode> rcCommandNew = new HashMap<String, KeyCode>();
                while (keyIterator.hasNextKey()) {
                    String key = keyIterator.nextKey();
                    ReadableMap keyCodeMap = rcCommand.getMap(key);
                    // KeyCode is built through its Parcelable creator. The four fields are written
                    // in the order the creator reads them. setDataPosition(0) rewinds the parcel
                    // so reading starts at the first string instead of past the last int.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeString(keyCodeMap.getString("kn"));
                    parcel.writeString(keyCodeMap.getString("srcCode"));
                    parcel.writeString(keyCodeMap.getString("shortCode"));
                    parcel.writeInt(keyCodeMap.getInt("order"));
                    parcel.setDataPosition(0);
                    KeyCode keyCode_new = KeyCode.CREATOR.createFromParcel(parcel);
                    rcCommandNew.put(key, keyCode_new);
                    parcel.recycle();
                }
                // Uses the same version rule as the RemoteControl overload: 3 selects V3, and
                // anything else selects V1.
                if(version==3){
                    airEvent = new AirV3Command(rcCommandNew);
                }else{
                    airEvent = new AirV1Command(rcCommandNew);
                }
            } catch (Exception e) {
                // Any exception while reading the maps leaves airEvent as it was. The result below
                // then reflects a previously set event, if there is one.
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return (airEvent != null);
        }
        return false;
    }

    /**
     * 更新GizWifiDevice及其DeviceController
     */
    public void putDeviceAndController(Context context, GizWifiDevice device){
        // Replaces the entry for this device's MAC in both maps and always builds a fresh
        // DeviceController with the given context. deviceList is not updated, and a later
        // non-empty update(list) rebuilds both maps from its own list.
        if(device==null){
            return;
        }
        String mac = device.getMacAddress();
        deviceMap.remove(mac);
        deviceMap.put(mac, device);

        DeviceController deviceController = new DeviceController(context, device,null);
        deviceControllerMap.remove(mac);
        deviceControllerMap.put(mac, deviceController);
    }

    /**
     * Acts only when logged in, the device is non-null and isDeviceUnavailable reports it
     * unusable; an already usable device gets nothing. Without a login, or with a null device, it
     * just posts MSG_UPDATE, which update() ignores unless login has since succeeded.
     */
    public void bindAndSubscribeDevice(final GizWifiDevice device) {
        if (isLoginSuccess && device != null) {
            if (isDeviceUnavailable(device)) {
                // Runs on the pool so the two one-second sleeps never block the caller. The steps
                // are: bind, wait, subscribe in both the manager and the device object, wait, then
                // post MSG_UPDATE to refresh the maps on the main thread. An exception at any step
                // is logged and skips the remaining steps.
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deviceManager.bindRemoteDevice(device);

                            Thread.sleep(1000);
                            deviceManager.setSubscribe(device, true);
                            device.setSubscribe(true);

                            Thread.sleep(1000);
                             handler.sendEmptyMessage(MSG_UPDATE);
                        } catch (Exception e) {
                            Log.e(TAG, "绑定或订阅红外设备异常：" + Log.getStackTraceString(e));

                        }
                    }
                });
            }
        }else{
            handler.sendEmptyMessage(MSG_UPDATE);
        }
    }

    /**
     * Every lookup also calls bindAndSubscribeDevice. An unknown MAC returns null after posting
     * MSG_UPDATE, and an unusable device is returned as-is while binding runs in the background.
     */
    public GizWifiDevice getDevice(String mac){
        GizWifiDevice device = deviceMap.get(mac);
        bindAndSubscribeDevice(device);
        return device;
    }

    /**
     * Plain lookup with no side effects, unlike getDevice.
     */
    public DeviceController getDeviceController(String mac){
        return deviceControllerMap.get(mac);
    }

    /**
     * A device counts as unusable if it is null, not subscribed, unbound or marked unavailable on
     * the network. The bind check is skipped for one specific product name. Example: a subscribed,
     * online, unbound device with that name is usable, while any other unbound device is not.
     */
    public boolean isDeviceUnavailable(GizWifiDevice device){
       return  device==null
               || !device.isSubscribed()
               || (!"小苹果2".equals(device.getProductName()) && !device.isBind())
               || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceUnavailable;
    }

    /**
     * Adds a null-controller check in front of the device checks.
     */
    public boolean isDeviceOrControllerUnavailable(GizWifiDevice device,DeviceController deviceController){
        return   deviceController==null
                || isDeviceUnavailable(device);
    }

    public void setZenveTixInterface(ZenveTixInterface zenveTixInterface) {
        this.zenveTixInterface = zenveTixInterface;
    }
}
