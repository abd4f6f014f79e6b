/*
 * Exposes an infrared remote-control hub to React Native JavaScript. It covers device onboarding,
 * remote-model catalog lookups, key learning and sending IR codes. Each bridge method reads a
 * ReadableMap of arguments and reports back through one Callback carrying an "error" int and a
 * "message" string; a few methods send a plain string instead. Catalog and remote-detail calls go
 * through YkanIRInterfaceImpl on the thread pool owned by the ZenveTixUtil singleton. That
 * singleton also holds the shared state used here: device and controller lookup by MAC address,
 * and the AirEvent read by getAirCommand and getAirStatus. The usual order is login, addDevice or
 * getDeviceList, type, brand, matched remotes, remote details, then sending or learning codes.
 */
package zenveTix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.util.LogUtil;
import com.calvirio.sdk.ir.YKanHttpListener;
import com.calvirio.sdk.ir.YkanIRInterfaceImpl;
import com.calvirio.sdk.model.AirConCatogery;
import com.calvirio.sdk.model.AirEvent;
import com.calvirio.sdk.model.AirKey;
import com.calvirio.sdk.model.AirStatus;
import com.calvirio.sdk.model.BaseResult;
import com.calvirio.sdk.model.Brand;
import com.calvirio.sdk.model.BrandResult;
import com.calvirio.sdk.model.DeviceDataStatus;
import com.calvirio.sdk.model.DeviceTypeResult;
import com.calvirio.sdk.model.KeyCode;
import com.calvirio.sdk.model.MatchRemoteControl;
import com.calvirio.sdk.model.MatchRemoteControlResult;
import com.calvirio.sdk.model.RemoteControl;
import com.calvirio.sdk.model.SendType;
import com.calvirio.sdk.model.YKError;
import com.calvirio.sdk.wifi.DeviceConfig;
import com.calvirio.sdk.wifi.DeviceController;
import com.calvirio.sdk.wifi.DeviceManager;
import com.calvirio.sdk.wifi.listener.IDeviceConfigListener;
import com.calvirio.sdk.wifi.listener.LearnCodeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ReactModule(name = ZenveTixReactModule.MODULE_NAME)
public class ZenveTixReactModule extends ReactContextBaseJavaModule{

    /**
     * The single source for the module name, used both by the annotation and by getName.
     */
    public static final String MODULE_NAME = "ZenveTixReactModule";

    /**
     * Log tag taken from the runtime class, so it reads "ZenveTixReactModule" unless a subclass is
     * instantiated.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * The React context passed to the base class is what getReactApplicationContext returns later,
     * for SDK calls and YkanIRInterfaceImpl instances.
     */
    public ZenveTixReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void login(final Callback callback){

        LogUtil.i(TAG, "login");
        ReactApplicationContext context = getReactApplicationContext();
        // This overload never invokes its callback. The three-argument overload passes the
        // callback on to ZenveTixUtil.
        ZenveTixUtil.getInstance().login(context);
    }

    /**
     * The bridge-visible login. Credentials and the callback go to ZenveTixUtil, so the success
     * and failure payload is shaped there, not in this module.
     */
    @ReactMethod
    public void login(String username, String password, final Callback callback){

        LogUtil.i(TAG, "login username : " + username);
        ReactApplicationContext context = getReactApplicationContext();
        ZenveTixUtil.getInstance().login(context, username, password, callback);
    }

    /**
     * Starts Wi-Fi onboarding of a hub onto the given network and returns at once. The result
     * arrives later through the IDeviceConfigListener, which answers with error 0 and the device
     * as a JSON string, or with error 1.
     */
    @ReactMethod
    public void addDevice(String ssid, String password, final Callback callback){

        LogUtil.i(TAG, "addDevice ssid : " + ssid);
        ReactApplicationContext context = getReactApplicationContext();
        // A single result map is created up front and filled inside the listener, so the listener
        // writes to it at most once per terminal result.
        WritableMap callbackParams = Arguments.createMap();

        //配网得到设备
        DeviceConfig deviceConfig = new DeviceConfig(context, new IDeviceConfigListener() {
            // Terminal-result handler. An in-progress result is ignored; success needs both
            // GIZ_SDK_SUCCESS and a non-null device. Any other code, or success with a null
            // device, falls through to the error 1 branch.
            @Override
            public void didSetDeviceOnboardingX(GizWifiErrorCode result, GizWifiDevice mDevice) {
                LogUtil.i(TAG, "addDevice didSetDeviceOnboardingX result : " + result);

                //配网仍在进行中的回调不处理
                if (result == GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_IS_RUNNING) {
                    return;
                }

                // Both conditions are required. A success code paired with a null device is
                // reported to JavaScript as "not found" (error 1).
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS && mDevice != null){

                    LogUtil.i(TAG, "addDevice didSetDeviceOnboardingX " + mDevice.toString());
                    // fastjson serializes the device object so it can travel to JavaScript as a
                    // string in "gizWifiDevice"; the log lines around it print the same text.
                    String deviceStr = JSON.toJSONString(mDevice);
                    LogUtil.i(TAG, "addDevice didSetDeviceOnboardingX jsonStr:" + deviceStr);

                    //绑定并订阅设备
                    ZenveTixUtil.getInstance().bindAndSubscribeDevice(mDevice);

                    // Binding and subscribing run before the callback, so by the time JavaScript
                    // hears of the device, ZenveTixUtil has already been asked to bind it.
                    if(callback != null){
                        callbackParams.putInt("error", 0);
                        callbackParams.putString("message", "已找到红外万能遥控器设备");
                        callbackParams.putString("gizWifiDevice", deviceStr);
                        callback.invoke(callbackParams);
                    }

                }else if(callback != null){
                    callbackParams.putInt("error", 1);
                    callbackParams.putString("message", "未找到红外万能遥控器设备");
                    callback.invoke(callbackParams);
                }
            }

            // This variant only logs the MAC, did and productKey. It never invokes the callback,
            // so JavaScript relies on didSetDeviceOnboardingX alone.
            @Override
            public void didSetDeviceOnboarding(GizWifiErrorCode result, String macAddress, String did, String productKey) {
                LogUtil.i(TAG, "addDevice didSetDeviceOnboarding" +
                        " result : " + result +
                        " , mac : " + macAddress +
                        " , did ： " + did +
                        " , productKey : " + productKey);
            }
        });
        // The SSID and password are stored on the config object and then passed again to
        // startAirlink, which starts the onboarding whose outcome reaches the listener above.
        deviceConfig.setPwdSSID(ssid, password);
        deviceConfig.startAirlink(ssid, password);
    }

    /**
     * Synchronously reads the devices that DeviceManager reports as usable and sends them to
     * JavaScript as one JSON string under "gizWifiDevices". For an empty list that string is "[]".
     */
    @ReactMethod
    public List<GizWifiDevice> getDeviceList(final Callback callback){
        LogUtil.i(TAG, "getDeviceList");

        // DeviceManager is obtained through its static factory with the application context, so
        // every call here and in getDevice asks the same kind of manager for the current device
        // set.
        DeviceManager deviceManager = DeviceManager.instanceDeviceManager(getReactApplicationContext());
        List<GizWifiDevice> devices =deviceManager.getCanUseGizWifiDevice();
        LogUtil.i(TAG, "getDeviceList devices:" + devices);
        if(callback != null){
            WritableMap callbackParams = Arguments.createMap();
            callbackParams.putInt("error", 0);
            callbackParams.putString("message", "获取红外万能遥控器设备列表成功");
            // The list is serialized whole with fastjson rather than converted to a WritableArray,
            // so JavaScript has to JSON.parse the "gizWifiDevices" field.
            callbackParams.putString("gizWifiDevices", JSON.toJSONString(devices));
            callback.invoke(callbackParams);
        }
        return devices;
    }

    /**
     * Linear search for the usable device whose MAC equals args.macAddress. The first match is
     * reported with error 0 and returned; if none matches, error 1 is reported and null is
     * returned.
     */
    @ReactMethod
    public GizWifiDevice getDevice(ReadableMap args, final Callback callback){
        DeviceManager deviceManager = DeviceManager.instanceDeviceManager(getReactApplicationContext());
        List<GizWifiDevice> devices =deviceManager.getCanUseGizWifiDevice();
        WritableMap callbackParams = Arguments.createMap();
        // This loops over the same usable-device list as getDeviceList, so a device that onboarded
        // but is not yet usable is not found here.
        for (GizWifiDevice device : devices) {
            // The comparison is String.equals, so it is exact and case-sensitive: "AA:BB" does not
            // match "aa:bb". A missing macAddress argument yields null, which never equals a
            // device MAC.
            if (device.getMacAddress().equals(args.getString("macAddress"))) {
                if(callback != null){
                    callbackParams.putInt("error", 0);
                    callbackParams.putString("message", "已找到红外万能遥控器设备");
                    callbackParams.putString("gizWifiDevice", JSON.toJSONString(device));
                    callback.invoke(callbackParams);
                }
                // Returning right after invoking the callback guarantees the "not found" branch
                // below cannot also fire for the same call.
                return device;
            }
        }
        if(callback != null){
            callbackParams.putInt("error", 1);
            callbackParams.putString("message", "未找到红外万能遥控器设备");
            callback.invoke(callbackParams);
        }
        // Reached only when no device in the list matched, including when the list is empty.
        return null;
    }

    /**
     * Fetches the remote-control device types available for a hub MAC and returns them as
     * typeArray, a list of {tid, name} maps. The network call runs on the shared pool, off the
     * bridge thread.
     */
    @ReactMethod
    public void getDeviceTypeList(ReadableMap args, final Callback callback){
        ReactApplicationContext context = getReactApplicationContext();
        WritableMap callbackParams = Arguments.createMap();
        // A fresh YkanIRInterfaceImpl is built for every request from the application context; no
        // instance is cached on the module.
        YkanIRInterfaceImpl ykanIRInterface = new YkanIRInterfaceImpl(context);
        //使用线程池，可保证线程重复利用
        ZenveTixUtil.getInstance().getThreadPool().execute
                (new Runnable() {
                    @Override
                    public void run() {
                        // The MAC is read inside the pool task, so args is used from the worker
                        // thread after the bridge call has returned.
                        String macAddress = args.getString("macAddress");
                        ykanIRInterface.getDeviceType(macAddress, new YKanHttpListener() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                // The listener is known to carry a DeviceTypeResult for this
                                // request, so the base result is downcast directly.
                                DeviceTypeResult typeResult = (DeviceTypeResult)baseResult;
                                LogUtil.i(TAG, "getDeviceTypeList typeResult:" + typeResult);
                                // getRs comes back as a raw List whose elements are treated below
                                // as generic maps, not typed model objects.
                                List deviceTypes = typeResult.getRs();
                                LogUtil.i(TAG, "getDeviceTypeList deviceTypes:" + deviceTypes);
                                WritableArray array = Arguments.createArray();
                                // A null list still produces an empty typeArray with error 0, so
                                // JavaScript sees success with no types.
                                if (deviceTypes != null) {
                                    for (Object type : deviceTypes) {
                                        // Each element must be a Map. A non-map element would
                                        // throw ClassCastException on the pool thread.
                                        Map typeMap = (Map) type;
                                        WritableMap deviceTypeMap = Arguments.createMap();
                                        // tid is read as a Number and narrowed with intValue, so
                                        // it works whether the parser produced Integer, Long or a
                                        // double. For example, 7.0 becomes 7. A missing tid gives
                                        // null and a NullPointerException.
                                        deviceTypeMap.putInt("tid", ((Number) typeMap.get("tid")).intValue());
                                        // String.valueOf keeps a missing name from throwing: it
                                        // turns into the literal text "null".
                                        deviceTypeMap.putString("name", String.valueOf(typeMap.get("name")));
                                        array.pushMap(deviceTypeMap);
                                    }
                                }
                                if (callback != null) {
                                    callbackParams.putInt("error", 0);
                                    callbackParams.putString("message", "获取遥控器类型列表成功");
                                    callbackParams.putArray("typeArray", array);
                                    callback.invoke(callbackParams);
                                }
                            }

                            @Override
                            public void onFail(YKError ykError) {
                                // On failure the YKError is logged and turned into the message
                                // text by string concatenation; error is always 1 here.
                                LogUtil.e(TAG, "getDeviceTypeList onFail ykError: " + ykError);
                                if(callback != null){
                                    callbackParams.putInt("error", 1);
                                    callbackParams.putString("message", ""+ ykError);
                                    callback.invoke(callbackParams);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Same flow as getDeviceTypeList, but keyed by hub MAC and a type id (tid). It returns
     * brandArray entries of {bid, name, common} taken from typed Brand objects.
     */
    @ReactMethod
    public void getDeviceBrandList(final ReadableMap args, final Callback callback){
        ReactApplicationContext context = getReactApplicationContext();
        WritableMap callbackParams = Arguments.createMap();
        YkanIRInterfaceImpl ykanIRInterface = new YkanIRInterfaceImpl(context);
        //使用线程池，可保证线程重复利用
        ZenveTixUtil.getInstance().getThreadPool().execute
                (new Runnable() {
                    @Override
                    public void run() {
                        String macAddress = args.getString("macAddress");
                        // args.getInt needs tid to be present. ReadableMap throws when the key is
                        // missing, and this method has no catch around it.
                        int tid = args.getInt("tid");
                        ykanIRInterface.getBrandsByType(macAddress, tid, new YKanHttpListener() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                BrandResult brandResult = (BrandResult) baseResult;
                                LogUtil.i(TAG, "getDeviceBrandList brandResult:" + brandResult);
                                // Unlike the type list, the brands come back typed as Brand, so
                                // each field is read through getters rather than map lookups.
                                List<Brand> brands = brandResult.getRs();
                                LogUtil.i(TAG, "getDeviceBrandList brands:" + brands);
                                String jsonStr = JSON.toJSONString(brands);
                                LogUtil.i(TAG, "getDeviceBrandList jsonStr:" + jsonStr);
                                WritableArray array = Arguments.createArray();
                                // A null or empty brand list still reports error 0 with an empty
                                // brandArray.
                                if (brands != null && brands.size()>0) {
                                    for (Brand brand : brands) {
                                        WritableMap brandMap = Arguments.createMap();
                                        brandMap.putInt("bid",brand.getBid());
                                        brandMap.putString("name",brand.getName());
                                        // common is passed through as an int exactly as the IR
                                        // library returns it; no mapping is applied here.
                                        brandMap.putInt("common",brand.getCommon());
                                        array.pushMap(brandMap);
                                    }
                                }
                                if (callback != null) {
                                    callbackParams.putInt("error", 0);
                                    callbackParams.putString("message", "获取遥控器品牌列表成功");
                                    callbackParams.putArray("brandArray", array);
                                    callback.invoke(callbackParams);
                                }
                            }

                            @Override
                            public void onFail(YKError ykError) {
                                LogUtil.e(TAG, "getDeviceBrandList onFail ykError: " + ykError);
                                if(callback != null){
                                    callbackParams.putInt("error", 1);
                                    callbackParams.putString("message", ""+ ykError);
                                    callback.invoke(callbackParams);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Lists the remotes that match a brand (bid) and type (tid) for a hub MAC. Each entry gets its
     * identifying fields plus one representative key code, split into a two-digit zip and the rest
     * of the code, so JavaScript can fire a test key.
     */
    @ReactMethod
    public void getMatchRemoteControlList(final ReadableMap args, final Callback callback){
        ReactApplicationContext context = getReactApplicationContext();
        WritableMap callbackParams = Arguments.createMap();
        YkanIRInterfaceImpl ykanIRInterface = new YkanIRInterfaceImpl(context);
        //使用线程池，可保证线程重复利用
        ZenveTixUtil.getInstance().getThreadPool().execute
                (new Runnable() {
                    @Override
                    public void run() {
                        // Reading the arguments and starting the request sit inside the try, so a
                        // missing macAddress, bid or tid is reported through the error callback
                        // instead of escaping the pool thread.
                        try {
                            String macAddress = args.getString("macAddress");
                            int bid = args.getInt("bid");
                            int tid = args.getInt("tid");
                            // The library takes bid before tid, while the JavaScript arguments are
                            // read in the order bid, tid.
                            ykanIRInterface.getRemoteMatched(macAddress, bid, tid, new YKanHttpListener() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    MatchRemoteControlResult matchRemoteControlResult = (MatchRemoteControlResult) baseResult;
                                    LogUtil.i(TAG, "getMatchRemoteControlList matchRemoteControlResult:" + matchRemoteControlResult);
                                    List<MatchRemoteControl> matchRemoteControls = matchRemoteControlResult.getRs();
                                    LogUtil.i(TAG, "getMatchRemoteControlList matchRemoteControls:" + matchRemoteControls);
                                    String jsonStr = JSON.toJSONString(matchRemoteControls);
                                    LogUtil.i(TAG, "getMatchRemoteControlList jsonStr:" + jsonStr);
                                    WritableArray array = Arguments.createArray();
                                    // A null or empty match list yields error 0 with an empty
                                    // matchRemoteControlArray.
                                    if (matchRemoteControls != null && matchRemoteControls.size() > 0) {
                                        for (MatchRemoteControl matchRemoteControl : matchRemoteControls) {
                                            WritableMap controlMap = Arguments.createMap();
                                            controlMap.putString("rid", matchRemoteControl.getRid());
                                            controlMap.putString("name", matchRemoteControl.getName());
                                            // The type id comes from the match object's own
                                            // gettId, not from the tid sent in the request.
                                            controlMap.putInt("tid", matchRemoteControl.gettId());
                                            controlMap.putString("beRmodel", matchRemoteControl.getBeRmodel());
                                            controlMap.putString("rmodel", matchRemoteControl.getRmodel());
                                            // The command map is keyed by key name. When it is
                                            // null or empty, the entry keeps only its identifying
                                            // fields and has no rc_* or code fields.
                                            HashMap<String, KeyCode> map = matchRemoteControl.getRcCommand();
                                            if( map != null && map.size() > 0 ){
                                                // Picks the representative key: "on" if present,
                                                // otherwise "ok", otherwise "power". For example,
                                                // with keys {"power","vol+"} the result is "power".
                                                // With neither "power" nor "on"/"ok", map.get below
                                                // returns null and no key fields are added.
                                                String key = "on";
                                                if( !map.containsKey(key) ){
                                                    if( map.containsKey("ok") ){
                                                        key = "ok";
                                                    } else {
                                                        key = "power";
                                                    }
                                                }
                                                KeyCode keyCode = map.get(key);
                                                if( keyCode != null ){
                                                    String srcCode = keyCode.getSrcCode();
                                                    // A null source code, or one shorter than three
                                                    // characters, is replaced by "010". Parsing below
                                                    // then gives zip 1 and rc_command "0".
                                                    if( srcCode == null || srcCode.length() < 3 ){
                                                        srcCode = "010";
                                                    }
                                                    // The first two characters are parsed as the decimal
                                                    // zip. For example, "03A1B2" gives zip 3 and
                                                    // rc_command "A1B2". Integer.parseInt throws
                                                    // NumberFormatException if those two characters are
                                                    // not digits.
                                                    int zip = Integer.parseInt(srcCode.substring(0, 2));
                                                    String rc_command = srcCode.substring(2);

                                                    controlMap.putString("rc_key", key);
                                                    controlMap.putString("rc_name", keyCode.getKn());
                                                    controlMap.putString("shortCode", keyCode.getShortCode());
                                                    controlMap.putString("srcCode", srcCode);
                                                    controlMap.putInt("zip", zip);
                                                    // rc_command_type is always set to 1 here, the same
                                                    // constant used by the per-key entries in
                                                    // getRemoteControl.
                                                    controlMap.putInt("rc_command_type", 1);
                                                    controlMap.putString("rc_command", rc_command);
                                                }
                                            }
                                            // Each match is pushed even when no representative key
                                            // was found, so the array length equals the number of
                                            // matches.
                                            array.pushMap(controlMap);
                                        }
                                    }
                                    if (callback != null) {
                                        callbackParams.putInt("error", 0);
                                        callbackParams.putString("message", "获取匹配遥控器列表成功");
                                        callbackParams.putArray("matchRemoteControlArray", array);
                                        callback.invoke(callbackParams);
                                    }
                                }

                                @Override
                                public void onFail(YKError ykError) {
                                    LogUtil.e(TAG, "getMatchRemoteControlList onFail ykError: " + ykError);
                                    if(callback != null){
                                        callbackParams.putInt("error", 1);
                                        callbackParams.putString("message", ""+ ykError);
                                        callback.invoke(callbackParams);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Reports argument or request-start exceptions with error 1 and the
                            // exception message, which can be null for some exception types.
                            LogUtil.e(TAG, "getMatchRemoteControlList error: " + e.getMessage());
                            if(callback != null){
                                callbackParams.putInt("error", 1);
                                callbackParams.putString("message", e.getMessage());
                                callback.invoke(callbackParams);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the full details of one remote (rid) for a hub MAC. The context, result map and IR
     * interface are all created inside the pool task, unlike the catalog methods, which create
     * them on the calling thread.
     */
    @ReactMethod
    public void getRemoteControl(final ReadableMap args, final Callback callback){
        //使用线程池，可保证线程重复利用
        ZenveTixUtil.getInstance().getThreadPool().execute
                (new Runnable() {
                    @Override
                    public void run() {
                        // Because getReactApplicationContext is called from the pool thread, the
                        // context read is whatever the module holds when the task runs.
                        ReactApplicationContext context = getReactApplicationContext();
                        WritableMap callbackParams = Arguments.createMap();
                        YkanIRInterfaceImpl ykanIRInterface = new YkanIRInterfaceImpl(context);
                        String macAddress = args.getString("macAddress");
                        String rid = args.getString("rid");
                        ykanIRInterface.getRemoteDetails(macAddress, rid, new YKanHttpListener() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                // The result is downcast to RemoteControl and then checked for
                                // null, so a missing result is reported as error 1 instead of
                                // failing later.
                                RemoteControl remoteControl = (RemoteControl) baseResult;
                                LogUtil.i(TAG, "getRemoteControl remoteControl:" + remoteControl);
                                if(remoteControl == null){
                                    if(callback != null){
                                        callbackParams.putInt("error", 1);
                                        callbackParams.putString("message", "获取遥控器详细数据失败,remoteControl == null");
                                        callback.invoke(callbackParams);
                                    }
                                    return;
                                }
                                // The whole remote, including its command map, is serialized once
                                // with fastjson and used both for logging and as the reply
                                // payload.
                                String jsonStr = JSON.toJSONString(remoteControl);
                                LogUtil.i(TAG, "getRemoteControl remoteControl jsonStr:" + jsonStr);

                                // When serialization yields non-empty text, JavaScript gets the
                                // remote as a JSON string in "remoteControl" and the method stops.
                                // The structured map built below is used only when that text is
                                // empty.
                                if(!TextUtils.isEmpty(jsonStr)) {
                                    if (callback != null) {
                                        callbackParams.putInt("error", 0);
                                        callbackParams.putString("message", "获取遥控器详细数据成功");
                                        callbackParams.putString("remoteControl", jsonStr);
                                        callback.invoke(callbackParams);
                                    }
                                    return;
                                }

                                // The structured reply merges caller-supplied metadata (parentid,
                                // deviceType as ir_device_type, tid, tname, bid, bname) with
                                // fields from the fetched remote. Every args key read here must be
                                // present, or ReadableMap throws.
                                WritableMap params = Arguments.createMap();
                                params.putString("parentid", args.getString("parentid"));
                                params.putString("macAddress", args.getString("macAddress"));
                                params.putInt("ir_device_type", args.getInt("deviceType"));
                                params.putString("thirdPartyName", "红外遥控器");
                                // The third-party id is the MAC and the remote id joined by an
                                // underscore. For example, MAC "a1b2" and rid "r9" give "a1b2_r9".
                                params.putString("thirdPartyDeviceId", args.getString("macAddress") + "_" + remoteControl.getRid());

                                params.putString("rid", remoteControl.getRid());
                                params.putString("name", remoteControl.getName());
                                // The tid used to choose the key layout comes from the caller's
                                // arguments, not from the fetched remote.
                                int tid = args.getInt("tid");
                                params.putInt("tid", tid);
                                params.putString("tname", args.getString("tname"));
                                params.putInt("bid", args.getInt("bid"));
                                params.putString("bname", args.getString("bname"));
                                params.putString("rmodel", remoteControl.getRmodel());
                                params.putInt("zip", remoteControl.getZip());
                                params.putInt("version", remoteControl.getVersion());

                                // For tid 7 the remote is first handed to
                                // ZenveTixUtil.setAirEvent, which is the shared AirEvent that
                                // getAirCommand and getAirStatus later read. Its keys are then
                                // returned as one map keyed by key name.
                                if (tid == 7) {
                                    ZenveTixUtil.getInstance().setAirEvent(remoteControl);

                                    // In this branch each key keeps its raw srcCode, shortCode and
                                    // order; no zip split is done, unlike the other branch.
                                    WritableMap keyCodes = Arguments.createMap();
                                    HashMap<String, KeyCode> map = remoteControl.getRcCommand();
                                    if( map != null && map.size() > 0 ) {
                                        for( String key : map.keySet() ){
                                            KeyCode keyCode = map.get(key);
                                            // keyCode is used without a null check, so a key
                                            // mapped to a null value would throw here.
                                            WritableMap keyCode_ = Arguments.createMap();
                                            keyCode_.putString("kn", keyCode.getKn());
                                            keyCode_.putString("srcCode", keyCode.getSrcCode());
                                            keyCode_.putString("shortCode", keyCode.getShortCode());
                                            keyCode_.putInt("order", keyCode.getOrder());
                                            keyCodes.putMap(key, keyCode_);
                                        }
                                    }
                                    params.putMap("keyCodes", keyCodes);
                                }else{

                                    // For every other tid, each key's source code is split into
                                    // zip and rc_command the same way as in
                                    // getMatchRemoteControlList. Keys are then divided into named
                                    // base keys and a list of extra keys.
                                    WritableMap baseKeyCodes = Arguments.createMap();
                                    WritableArray exKeyCodes = Arguments.createArray();
                                    WritableArray keyCodes = Arguments.createArray();
                                    HashMap<String, KeyCode> map = remoteControl.getRcCommand();
                                    if( map != null && map.size() > 0 ) {
                                        for (String key : map.keySet()) {
                                            KeyCode keyCode = map.get(key);

                                            // The same "010" fallback applies: a code shorter than
                                            // three characters becomes zip 1 and rc_command "0".
                                            String srcCode = keyCode.getSrcCode();
                                            if (srcCode == null || srcCode.length() < 3) {
                                                srcCode = "010";
                                            }
                                            // For example, "01FF00" gives zip 1 and rc_command
                                            // "FF00". A non-numeric prefix throws
                                            // NumberFormatException inside the listener.
                                            int zip = Integer.parseInt(srcCode.substring(0, 2));
                                            String rc_command = srcCode.substring(2);

                                            WritableMap keyCode_ = Arguments.createMap();
                                            keyCode_.putString("key", key);
                                            keyCode_.putString("name", keyCode.getKn());
                                            keyCode_.putInt("zip", zip);
                                            keyCode_.putInt("rc_command_type", 1);
                                            keyCode_.putString("rc_command", rc_command);

                                            // Keys that ZenveTixUtil counts as base keys for
                                            // this tid are stored under their key name. All others
                                            // go into the exKeyCodes array in map iteration order,
                                            // which HashMap does not fix.
                                            if (ZenveTixUtil.isBaseKeyCode(tid, key)) {
                                                baseKeyCodes.putMap(key, keyCode_);
                                            } else {
                                                exKeyCodes.pushMap(keyCode_);
                                            }
                                        }
                                    }
                                    params.putMap("baseKeyCodes", baseKeyCodes);
                                    params.putArray("exKeyCodes", exKeyCodes);
                                    params.putArray("keyCodes", keyCodes);
                                }

                                if(callback != null){
                                    callbackParams.putInt("error", 0);
                                    callbackParams.putString("message", "获取遥控器详细数据成功");
                                    callbackParams.putMap("remoteControl", params);
                                    callback.invoke(callbackParams);
                                }
                            }

                            @Override
                            public void onFail(YKError ykError) {
                                LogUtil.e(TAG, "getRemoteControl onFail ykError: " + ykError);
                                if(callback != null) {
                                    // Only the library error code "10005" passes through as error
                                    // 10005. Any other code, or a null YKError, becomes error 1,
                                    // so JavaScript can test for that one case.
                                    callbackParams.putInt("error", (ykError != null && "10005".equals(ykError.getCode()) ? 10005 : 1));
                                    callbackParams.putString("message", "" + ykError);
                                    callback.invoke(callbackParams);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Sends the hub's night-light command. Unlike most methods here, the callback gets a plain
     * string and no error/message map, so JavaScript must read success from the text.
     */
    @ReactMethod
    public void sendNightLight(ReadableMap args, Callback callback){

        try {
            String macAddress = args.getString("macAddress");
            GizWifiDevice device = ZenveTixUtil.getInstance().getDevice(macAddress);
            DeviceController controller = ZenveTixUtil.getInstance().getDeviceController(macAddress);
            // Both the device and its controller must be found by MAC; if either is null, nothing
            // is sent and the "not sent" text is returned.
            if(device != null && controller != null){
                controller.sendNightLight();
                if(callback != null){
                    String message = macAddress + "已发送夜灯命令 device : " + device + " , controller : " + controller;
                    // The message embeds the toString of both objects, so its exact text depends
                    // on those classes.
                    callback.invoke(message);
                }
            }else if(callback != null){
                String message = macAddress + "未发送夜灯命令 device : " + device + " , controller : " + controller;
                callback.invoke(message);
            }

        }catch(Exception e){
            if(callback != null){
                callback.invoke("发送夜灯命令失败：" + e.getMessage());
            }
        }
    }

    /**
     * Passes the raw JavaScript argument map to ZenveTixUtil.setAirEvent and always reports
     * success, since nothing here checks the outcome.
     */
    @ReactMethod
    public void setAirEvent(ReadableMap args, Callback callback){

        // This overload takes a ReadableMap, while getRemoteControl calls setAirEvent with a
        // RemoteControl; both feed the AirEvent read by the air methods below.
        ZenveTixUtil.getInstance().setAirEvent(args);
        if(callback != null){
            WritableMap callbackParams = Arguments.createMap();
            callbackParams.putInt("error", 0);
            callbackParams.putString("message", "设置空调成功");
            callback.invoke(callbackParams);
        }
    }

    /**
     * Turns a control name into the next key code for the shared AirEvent and returns that key
     * code as JSON under "airCommand". It runs on the pool and needs setAirEvent to have been
     * called first.
     */
    @ReactMethod
    public void getAirCommand(final ReadableMap args, final Callback callback){

        ZenveTixUtil.getInstance().getThreadPool().execute
                (new Runnable() {
                    @Override
                    public void run() {
                        WritableMap callbackParams = Arguments.createMap();

                        // The AirEvent lives in the ZenveTixUtil singleton. Without an earlier
                        // setAirEvent, or for any other reason it is null, the reply is error 1
                        // with "airEvent == null".
                        AirEvent airEvent = ZenveTixUtil.getInstance().getAirEvent();
                        if(airEvent == null){
                            if(callback != null){
                                callbackParams.putInt("error", 1);
                                callbackParams.putString("message", "airEvent == null");
                                callback.invoke(callbackParams);
                            }
                            return;
                        }

                        KeyCode mKeyCode = null;
                        // key must be present and non-null, because a switch on a null String
                        // throws NullPointerException; that would happen on the pool thread with
                        // no catch.
                        String key = args.getString("key");
                        switch(key){
                            case "Power":
                                mKeyCode = airEvent.getNextValueByCatogery(AirConCatogery.Power);
                                break;
                            case "Mode":
                                mKeyCode = airEvent.getNextValueByCatogery(AirConCatogery.Mode);
                                break;
                            case "Speed":
                                mKeyCode = airEvent.getNextValueByCatogery(AirConCatogery.Speed);
                                break;
                            case "WindUp":
                                mKeyCode = airEvent.getNextValueByCatogery(AirConCatogery.WindUp);
                                break;
                            case "WindLeft":
                                mKeyCode = airEvent.getNextValueByCatogery(AirConCatogery.WindLeft);
                                break;
                            case "TempUp":
                                // TempUp and TempDown share the Temp category: TempUp takes the
                                // next value and TempDown the forward value, so they step the
                                // temperature in opposite directions.
                                mKeyCode = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
                                break;
                            case "TempDown":
                                mKeyCode = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
                                break;
                        }

                        // Any key name outside the seven cases leaves mKeyCode null and is
                        // reported as error 1, the same as when the AirEvent has no value for that
                        // category.
                        if(mKeyCode == null){
                            if(callback != null){
                                callbackParams.putInt("error", 1);
                                callbackParams.putString("message", "mKeyCode == null");
                                callback.invoke(callbackParams);
                            }
                            return;
                        }

                        if(callback != null){
                            callbackParams.putInt("error", 0);
                            callbackParams.putString("message", "获取空调命令成功");
                            // The KeyCode is serialized whole with fastjson, so JavaScript
                            // receives all its fields as one JSON string.
                            callbackParams.putString("airCommand", JSON.toJSONString(mKeyCode));
                            callback.invoke(callbackParams);
                        }
                    }
                });
    }

    /**
     * Returns the key's name, or the given default when the status has no key for that setting;
     * for example, a null mode gives "a".
     */
    private String getAirKeyName(AirKey airKey, String defaultName){
        return (airKey != null ? airKey.getName() : defaultName);
    }

    /**
     * Reports the shared AirEvent's current on/off state and settings as a map of setting names.
     * args.version chooses whether speed and wind come from the status or are fixed defaults.
     */
    @ReactMethod
    public void getAirStatus(final ReadableMap args, final Callback callback){

        ZenveTixUtil.getInstance().getThreadPool().execute
                (new Runnable() {
                    @Override
                    public void run() {
                        WritableMap callbackParams = Arguments.createMap();

                        AirEvent airEvent = ZenveTixUtil.getInstance().getAirEvent();
                        if(airEvent == null){
                            if(callback != null){
                                callbackParams.putInt("error", 1);
                                callbackParams.putString("message", "airEvent == null");
                                callback.invoke(callbackParams);
                            }
                            return;
                        }

                        // Two guards are needed: both the AirEvent and its current status must
                        // exist before any setting is read.
                        AirStatus airStatus = airEvent.getCurrStatus();
                        if(airStatus == null){
                            if(callback != null){
                                callbackParams.putInt("error", 1);
                                callbackParams.putString("message", "airStatus == null");
                                callback.invoke(callbackParams);
                            }
                            return;
                        }

                        WritableMap airStatus_ = Arguments.createMap();
                        // isOff is read from the AirEvent itself, not from the AirStatus, so it is
                        // reported even when the status holds no keys.
                        airStatus_.putBoolean("isOff", airEvent.isOff());
                        // hasKey is checked first, because getInt on a missing key makes
                        // ReadableMap throw. With version 1, only Mode and Temp come from the
                        // status.
                        if(args.hasKey("version") && args.getInt("version") == 1){
                            airStatus_.putString("Mode", getAirKeyName(airStatus.getMode(), "a"));
                            airStatus_.putString("Temp", getAirKeyName(airStatus.getTemp(), "16"));
                            // With version 1, Speed, WindLeft and WindUp are always the fixed
                            // defaults s0, l0 and u0, whatever the status holds.
                            airStatus_.putString("Speed", "s0");
                            airStatus_.putString("WindLeft", "l0");
                            airStatus_.putString("WindUp", "u0");
                        }else {
                            // Any other version, or none, takes every setting from the status and
                            // uses the same defaults only where a key is null. For example, a null
                            // speed gives "s0".
                            airStatus_.putString("Mode", getAirKeyName(airStatus.getMode(), "a"));
                            airStatus_.putString("Temp", getAirKeyName(airStatus.getTemp(), "16"));
                            airStatus_.putString("Speed", getAirKeyName(airStatus.getSpeed(), "s0"));
                            airStatus_.putString("WindLeft", getAirKeyName(airStatus.getWindLeft(), "l0"));
                            airStatus_.putString("WindUp", getAirKeyName(airStatus.getWindUp(), "u0"));
                        }

                        if(callback != null){
                            callbackParams.putInt("error", 0);
                            callbackParams.putString("message", "获取空调命令成功");
                            callbackParams.putMap("airStatus", airStatus_);
                            callback.invoke(callbackParams);
                        }
                    }
                });
    }

    /**
     * Earlier learning entry point. It looks the controller up directly in the controller map, and
     * its learned-code reply carries dataStatus and data but no error or message fields.
     */
    @ReactMethod
    public void startLearn0(ReadableMap args, final Callback callback){

        try {
            LogUtil.i(TAG, "startLearn arg:" + args);
            String macAddress = args.getString("macAddress");
            // When the MAC is not in the controller map, neither learning nor the callback is
            // started, so JavaScript gets no reply.
            if(ZenveTixUtil.getInstance().getDeviceControllerMap().containsKey(macAddress)) {
                DeviceController mDeviceController = ZenveTixUtil.getInstance().getDeviceControllerMap().get(macAddress);
                //设置学习回调数据
                mDeviceController.initLearn
                        (new LearnCodeListener() {
                            @Override
                            public void didReceiveData(DeviceDataStatus dataStatus, String data) {
                                LogUtil.i(TAG, "startLearn dataStatus:" + dataStatus + ",data:" + data);
                                // Only the success and failure statuses invoke the callback, with
                                // the same payload shape. Every other status is only logged.
                                switch (dataStatus) {
                                    case DATA_LEARNING_SUCCESS:
                                        if (callback != null) {
                                            WritableMap callbackParams = Arguments.createMap();
                                            callbackParams.putString("dataStatus", "" + dataStatus);
                                            callbackParams.putString("data", "" + data);
                                            callback.invoke(callbackParams);
                                        }
                                        break;
                                    case DATA_LEARNING_FAILED:
                                        if (callback != null) {
                                            WritableMap callbackParams = Arguments.createMap();
                                            callbackParams.putString("dataStatus", "" + dataStatus);
                                            callbackParams.putString("data", "" + data);
                                            callback.invoke(callbackParams);
                                        }
                                        break;
                                }
                            }
                        });
                // The listener is registered with initLearn before startLearn, so the first
                // learned-code event already has a handler.
                mDeviceController.startLearn();
            }
        }catch(Exception e){
            if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 1);
                callbackParams.putString("message", "学习按键异常：" + e.getMessage());
                callback.invoke(callbackParams);
            }
        }
    }

    /**
     * Stops learning on the controller found directly in the controller map. Both the found and
     * not-found cases report error 0, and only an exception gives error 1.
     */
    @ReactMethod
    public void learnStop0(ReadableMap args, final Callback callback){

        try {
            LogUtil.i(TAG, "learnStop arg:" + args);
            String macAddress = args.getString("macAddress");
            // containsKey followed by get means a MAC mapped to a null controller passes this
            // check and then throws at learnStop, which the catch reports.
            if( ZenveTixUtil.getInstance().getDeviceControllerMap().containsKey(macAddress) ) {
                DeviceController mDeviceController = ZenveTixUtil.getInstance().getDeviceControllerMap().get(macAddress);
                mDeviceController.learnStop();
                if(callback != null){
                    WritableMap callbackParams = Arguments.createMap();
                    callbackParams.putInt("error", 0);
                    callbackParams.putString("message", "停止学习按键成功");
                    callback.invoke(callbackParams);
                }

            } else if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 0);//其实失败了可以给1
                callbackParams.putString("message", "停止学习按键失败");
                callback.invoke(callbackParams);
            }

        }catch(Exception e){
            if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 1);
                callbackParams.putString("message", "停止学习按键异常：" + e.getMessage());
                callback.invoke(callbackParams);
            }
        }
    }

    /**
     * Learning entry point used with getDevice and getDeviceController. It registers a listener,
     * starts learning, and reports success or failure with error 0 or 1 plus the dataStatus and
     * data strings.
     */
    @ReactMethod
    public void startLearn(ReadableMap args, final Callback callback){

        try {
            LogUtil.i(TAG, "startLearn arg:" + args);
            // These locals are final because the listener below captures them in its messages and
            // calls learnStop on the controller.
            final String macAddress = args.getString("macAddress");
            final GizWifiDevice device = ZenveTixUtil.getInstance().getDevice(macAddress);
            final DeviceController controller = ZenveTixUtil.getInstance().getDeviceController(macAddress);
            // The availability check is delegated to ZenveTixUtil, unlike sendNightLight and
            // learnStop, which only test both values for null.
            if(ZenveTixUtil.getInstance().isDeviceOrControllerUnavailable(device, controller)){
                if(callback != null){
                    WritableMap callbackParams = Arguments.createMap();
                    callbackParams.putInt("error", 1);
                    callbackParams.putString("message", macAddress + "学习按键失败 device : " + device + " , controller : " + controller);
                    callback.invoke(callbackParams);
                }
                return;
            }
            // The listener must be registered before startLearn, or an early learned-code event
            // would have no handler.
            controller.initLearn
                    (new LearnCodeListener() {
                        @Override
                        public void didReceiveData(DeviceDataStatus dataStatus, String data) {
                            LogUtil.i(TAG, "startLearn dataStatus:" + dataStatus + ",data:" + data);
                            switch (dataStatus) {
                                case DATA_LEARNING_SUCCESS:
                                    if (callback != null) {
                                        WritableMap callbackParams = Arguments.createMap();
                                        callbackParams.putInt("error", 0);
                                        callbackParams.putString("message", macAddress + "学习按键成功 device : " + device + " , controller : " + controller);
                                        callbackParams.putString("dataStatus", "" + dataStatus);
                                        callbackParams.putString("data", "" + data);
                                        callback.invoke(callbackParams);
                                    }
                                    break;
                                case DATA_LEARNING_FAILED:
                                    // On a failed learn the controller is told to stop before the
                                    // callback fires. A successful learn does not stop learning
                                    // here, so stopping is left to learnStop.
                                    controller.learnStop();
                                    if (callback != null) {
                                        WritableMap callbackParams = Arguments.createMap();
                                        callbackParams.putInt("error", 1);
                                        callbackParams.putString("message", macAddress + "学习按键失败 device : " + device + " , controller : " + controller);
                                        callbackParams.putString("dataStatus", "" + dataStatus);
                                        callbackParams.putString("data", "" + data);
                                        callback.invoke(callbackParams);
                                    }
                                    break;
                            }
                        }
                    });
            // startLearn returns at once; the outcome arrives later through the listener, not from
            // this method.
            controller.startLearn();

        }catch(Exception e){
            if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 1);
                callbackParams.putString("message", "学习按键异常：" + e.getMessage());
                callback.invoke(callbackParams);
            }
        }
    }

    /**
     * Stops learning on the controller found by MAC through ZenveTixUtil, and reports error 0 when
     * both device and controller exist, otherwise error 1.
     */
    @ReactMethod
    public void learnStop(ReadableMap args, Callback callback){

        try {
            LogUtil.i(TAG, "learnStop arg:" + args);
            String macAddress = args.getString("macAddress");
            GizWifiDevice device = ZenveTixUtil.getInstance().getDevice(macAddress);
            DeviceController controller = ZenveTixUtil.getInstance().getDeviceController(macAddress);
            // A plain null check on both values decides this case; it does not use
            // isDeviceOrControllerUnavailable.
            if(device != null && controller != null){
                controller.learnStop();
                if(callback != null){
                    WritableMap callbackParams = Arguments.createMap();
                    callbackParams.putInt("error", 0);
                    callbackParams.putString("message", macAddress + "已停止学习按键 device : " + device + " , controller : " + controller);
                    callback.invoke(callbackParams);
                }
            }else if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 1);
                callbackParams.putString("message", macAddress + "未停止学习按键 device : " + device + " , controller : " + controller);
                callback.invoke(callbackParams);
            }

        }catch(Exception e){
            if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 1);
                callbackParams.putString("message", "停止学习按键异常：" + e.getMessage());
                callback.invoke(callbackParams);
            }
        }
    }

    /**
     * Sends a raw IR source code through the hub's controller. Availability is checked with
     * ZenveTixUtil first, and the reply has error 0 as soon as the send call returns.
     */
    @ReactMethod
    public void sendInfraredCMD(ReadableMap args, Callback callback){

        try {
            LogUtil.i(TAG, "sendInfraredCMD arg:" + args);
            String macAddress = args.getString("macAddress");
            GizWifiDevice device = ZenveTixUtil.getInstance().getDevice(macAddress);
            DeviceController controller = ZenveTixUtil.getInstance().getDeviceController(macAddress);
            if(ZenveTixUtil.getInstance().isDeviceOrControllerUnavailable(device, controller)){
                if(callback != null){
                    WritableMap callbackParams = Arguments.createMap();
                    callbackParams.putInt("error", 1);
                    callbackParams.putString("message", macAddress + "未通过SDK发送红外码命令 device : " + device + " , controller : " + controller);
                    callback.invoke(callbackParams);
                }
                return;
            }
            // srcCode is passed exactly as JavaScript sent it, for example a string built from the
            // zip and rc_command fields above, with SendType.Infrared. It is not split or checked
            // here.
            controller.sendCMD(args.getString("srcCode"), SendType.Infrared);
            if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 0);
                callbackParams.putString("message", macAddress + "已通过SDK发送红外码命令 device : " + device + " , controller : " + controller);
                callback.invoke(callbackParams);
            }

        }catch(Exception e){
            if(callback != null){
                WritableMap callbackParams = Arguments.createMap();
                callbackParams.putInt("error", 1);
                callbackParams.putString("message", "通过SDK发送红外码命令异常：" + e.getMessage());
                callback.invoke(callbackParams);
            }
        }
    }

    /**
     * A separate bridge name for test sends; it behaves exactly like sendInfraredCMD and reports
     * through the same callback.
     */
    @ReactMethod
    public void sendInfraredCMDInTest(ReadableMap args, final Callback callback){
        sendInfraredCMD(args, callback);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
