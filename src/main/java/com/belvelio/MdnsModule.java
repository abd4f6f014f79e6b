/*
 * Bridges mDNS discovery from JmDNS to JavaScript. scan starts one JmDNS instance per requested
 * service type on a worker thread, and the shared listener turns each added, removed or resolved
 * service into a device event for JS. The map of live instances, keyed by service type, is guarded
 * by the module's monitor through the two synchronized methods. Its size decides when the Wi-Fi
 * multicast lock is held: the lock is acquired as the first instance is created and released as
 * the last one is removed. stop closes the named instances and then emits a single stop event.
 */
package com.belvelio;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.util.LogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * mdns服务查询模块
 */
@ReactModule(name = MdnsModule.MODULE_NAME)
public class MdnsModule extends ReactContextBaseJavaModule {
    private String TAG = getClass().getSimpleName();
    public static final String MODULE_NAME = "MdnsModule";

    private ReactApplicationContext mReactContext;

    //多播锁
    private WifiManager.MulticastLock mLock = null;
    /**
     * Holds one JmDNS instance per service type; going from empty to non-empty and back drives
     * acquiring and releasing the multicast lock.
     */
    private HashMap<String, JmDNS> mJMDNSMap;

    //js层 事件标识
    private static final String MDNS_FOUND = "MdnsFound";
    private static final String MDNS_REMOVE = "MdnsRemove";
    private static final String MDNS_RESOLVED = "MdnsResolved";
    private static final String MDNS_STOP = "MdnsStop";
    private static final String MDNS_ERROR = "MdnsError";
    private static final String MDNS_UPDATE = "MdnsUpdate";

    public MdnsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mJMDNSMap = new HashMap<>();
    }

    /**
     * js调用native开始mdns查询
     */
    @ReactMethod
    public void scan(ReadableArray serviceTypes) {
        LogUtil.i(TAG, "android scan");
        // A new thread pool is made for each call and each type is submitted separately, but
        // createJMdns is synchronized, so the instances are still built one at a time.
        ExecutorService service = Executors.newCachedThreadPool();
        for (int i = 0; i < serviceTypes.size(); i++) {
            LogUtil.log(TAG, "android start serviceType[" + i + "]:" + serviceTypes.getString(i));
            // Read into a local variable so the anonymous Runnable can capture it.
            String serviceType = serviceTypes.getString(i);
            service.submit(new Runnable() {
                @Override
                public void run() {
                    createJMdns(serviceType);
                }
            });
        }
    }

    /**
     * js调用native停止mdns查询
     */
    @ReactMethod
    public void stop(ReadableArray serviceTypes) {
        for (int i = 0; i < serviceTypes.size(); i++) {
            LogUtil.log(TAG, "android stop serviceType[" + i + "]:" + serviceTypes.getString(i));

            // Types with no live instance are skipped inside clearJMdnsByType.
            clearJMdnsByType(serviceTypes.getString(i));
        }
        //刷新 js层数据
        sendJSEvent(MdnsModule.MDNS_STOP, null);
    }

    /**
     * mdns监听
     */
    private ServiceListener mMdnsServiceListener = new ServiceListener() {

        /**
         * 服务增加时触发
         */
        @Override
        public void serviceAdded(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            LogUtil.log(TAG, "addServiceListener serviceAdded " + info.getName());
            WritableMap map = new WritableNativeMap();
            map.putString("name", info.getName());
            // Only the name is sent here; address, port and TXT data arrive later in the resolved
            // event.
            sendJSEvent(MdnsModule.MDNS_FOUND, map);
        }

        /**
         * 服务减少时触发
         */
        @Override
        public void serviceRemoved(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            LogUtil.log(TAG, "addServiceListener serviceRemoved " + info.getName());
            WritableMap map = new WritableNativeMap();
            map.putString("name", info.getName());
            sendJSEvent(MdnsModule.MDNS_REMOVE, map);
        }

        /**
         * 服务解析的时候触发
         */
        @Override
        public void serviceResolved(ServiceEvent event) {
            ServiceInfo info = event.getInfo();
            LogUtil.log(TAG, "========================================== serviceResolved " + "serviceResolved" + " ==========================================");
            LogUtil.log(TAG, "serviceInfo :" + info.toString());
            WritableMap map = new WritableNativeMap();
            map.putString("name", info.getName());
            map.putString("type", info.getType());
            map.putString("domain", info.getDomain());
            map.putInt("port", info.getPort());
            WritableArray addresses = new WritableNativeArray();
            // Every host address of the service goes into the addresses array as text.
            String[] allAddress = info.getHostAddresses();
            for (int i = 0; i < allAddress.length; i++) {
                addresses.pushString(allAddress[i]);
            }
            map.putArray("addresses", addresses);
            WritableMap txt = new WritableNativeMap();
            Enumeration propertyNames = info.getPropertyNames();
            // Each TXT key becomes an entry of the txt map, with its value read as a string.
            while (propertyNames.hasMoreElements()) {
                String key = (String) propertyNames.nextElement();
                String propertyString = info.getPropertyString(key);
                LogUtil.log(TAG, "PropertyString key :" + key + ",value:" + propertyString);
                txt.putString(key, propertyString);
            }
            map.putMap("txt", txt);
            sendJSEvent(MdnsModule.MDNS_RESOLVED, map);
        }
    };

    /**
     * 创建JMdns
     */
    private synchronized void createJMdns(String serviceType) {

        // A repeated scan for the same type closes the old instance first, so only one listener
        // per type stays registered.
        if (mJMDNSMap.containsKey(serviceType)) {
            clearJMdnsByType(serviceType);
        }

        // Checked after the clearing above: if that removed the only instance, the lock was just
        // released and is taken again here.
        if (0 == mJMDNSMap.size()) {
            acquireMultiCastLock();
        }

        try {
            LogUtil.log(TAG, "createJMdns getLocalIpAddress():" + getLocalIpAddress());
            LogUtil.log(TAG, "createJMdns serviceType:" + serviceType);
            // The service type also serves as the JmDNS instance name, and the instance is bound
            // to the Wi-Fi address.
            JmDNS jmDNSA = JmDNS.create(getLocalIpAddress(), serviceType);
            LogUtil.i(TAG, "JmDNS.VERSION:" + JmDNS.VERSION);
            jmDNSA.addServiceListener(serviceType, mMdnsServiceListener);
            // Stored only after creation and listener registration succeed; on IOException the map
            // is unchanged and JS gets an error event with no payload.
            mJMDNSMap.put(serviceType, jmDNSA);
        } catch (IOException e) {
            e.printStackTrace();
            sendJSEvent(MdnsModule.MDNS_ERROR, null);
        }
    }

    /**
     * 根据type删除对应JMdns
     */
    private synchronized void clearJMdnsByType(String type) {
        if (0 == mJMDNSMap.size()) {
            return;
        }
        if (mJMDNSMap.containsKey(type)) {
            try {
                LogUtil.i(TAG, "close :" + type);
                // Listener removal, close and map removal run in that order; if close throws, the
                // entry stays in the map and an error event is sent instead.
                mJMDNSMap.get(type).removeServiceListener(type, mMdnsServiceListener);
                mJMDNSMap.get(type).close();
                mJMDNSMap.remove(type);
                // Releasing only when the last instance goes keeps the lock held while any type is
                // still being browsed.
                if (0 == mJMDNSMap.size()) {
                    releaseMultiCastLock();
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendJSEvent(MdnsModule.MDNS_ERROR, null);
            }
        }
    }

    /**
     * 添加多播锁
     */
    private void acquireMultiCastLock() {
        if (mLock == null) {
            WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mLock = wifiManager.createMulticastLock(getClass().getName());
            // Not reference-counted, so one release drops the lock however often acquire ran; the
            // null check above means the lock is created and acquired at most once until it is
            // released.
            mLock.setReferenceCounted(false);
            mLock.acquire();
        }
    }

    /**
     * 释放多播锁
     */
    private void releaseMultiCastLock() {
        if (mLock != null) {
            mLock.release();
            // Cleared so the next acquireMultiCastLock builds a fresh lock.
            mLock = null;
        }
    }

    /**
     * 获取分配给Wi-Fi接口的InetAddress。
     */
    private InetAddress getLocalIpAddress() throws UnknownHostException {
        WifiManager wifiManager = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The int is read low byte first, so 0x0100A8C0 yields the bytes C0, A8, 00, 01, which is
        // 192.168.0.1.
        int intaddr = wifiManager.getConnectionInfo().getIpAddress();
        byte[] byteaddr = new byte[]{
                (byte) (intaddr & 0xff),
                (byte) (intaddr >> 8 & 0xff),
                (byte) (intaddr >> 16 & 0xff),
                (byte) (intaddr >> 24 & 0xff)
        };
        return InetAddress.getByAddress(byteaddr);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Drops the multicast lock if the module is garbage-collected while instances are still
        // open.
        releaseMultiCastLock();
    }


    /**
     * 发射消息到js层
     */
    private void sendJSEvent(String eventName, @Nullable WritableMap params) {
        // The null check keeps a missing context from throwing; otherwise the event goes out
        // through the device event emitter.
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }


    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
