/*
 * Exposes JmDNS service discovery to React Native, with results sent to JS as device events. scan
 * builds a DNS-SD service type and hands createJMdns to a cached thread pool, so the bridge call
 * returns at once. createJMdns and stop are both synchronized on the module and share one JmDNS
 * instance, its listener, the browsed type and a Wi-Fi multicast lock, so a new scan first tears
 * down the previous one. The listener reports found, removed and resolved services, and stop or
 * failures emit stop and error events.
 */
package com.dradelia;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.Nullable;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JmDNS 封装 React native 模块
 */
@ReactModule(name = RNReactNativeCkMdnsModule.MODULE_NAME)
public class RNReactNativeCkMdnsModule extends ReactContextBaseJavaModule {
    /**
     * Kept so sendEvent can reach the JS event emitter.
     */
    private final ReactApplicationContext reactContext;
    private   static  final  String LOG_TAG_JMDNS = "JMSND Log";
    //发现服务
    public final static String RNCKMdnsFound = "RNCKMdnsFound";
    //移除服务
    public final static String RNCKMdnsRemove = "RNCKMdnsRemove";
    //搜索着停止
    public final static String RNCKMdnsStop = "RNCKMdnsStop";
    /**
     * Event carrying the full resolved record: name, host, port, addresses and TXT entries.
     */
    public final static String RNCKMdnsResolved = "RNCKMdnsResolved";
    // 错误
    public final static String RNCKMdnsError = "RNCKMdnsError";

    /**
     * Held while a JmDNS instance is browsing; null means no lock is held.
     */
    private WifiManager.MulticastLock mLock = null;
    /**
     * Written on a pool thread in createJMdns and read by stop, which is called from the bridge.
     */
    private volatile JmDNS rnCKMdnsJmDNS = null;


    /**
     * Used only by the ReactModule annotation; JS finds the module under the name getName returns,
     * which differs from this value.
     */
    public static final String MODULE_NAME = "RNReactNativeCkMdnsModule";

    @Override
    public String getName() {
        return "RNReactNativeCkMdns";
    }

    public RNReactNativeCkMdnsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // The cached pool creates threads on demand and reuses idle ones, so several scans may be
        // queued; createJMdns being synchronized runs them one at a time.
        cachePool= Executors.newCachedThreadPool();

    }
    /**
     * 开始扫描 设备
     * @param serviceName 服务名
     * @param protocol 协议
     * @param domain 域
     */
    @ReactMethod
    public void scan(String serviceName,String protocol,String domain){
        // Example: scan("http", "tcp", "local.") gives "_http._tcp.local.", with the domain taken
        // as passed.
        final  String serviceType="_"+serviceName+"._"+protocol+"."+domain;
        Runnable createJMdnsRunable=createScanRunable(serviceType);
        Log.i(LOG_TAG_JMDNS,"scan scan scan");
        // Results arrive later as events; submitting keeps the blocking JmDNS setup off the bridge
        // thread.
        cachePool.submit(createJMdnsRunable);

    }


    /**
     * 停止搜索
     */
    @ReactMethod
    public synchronized void stop(){
        // With no active scan nothing happens and no stop event is sent.
        if(rnCKMdnsJmDNS!=null){
            try {
                rnCKMdnsJmDNS.close();
                // Cleared only after close succeeds; if close throws, the instance and multicast
                // lock stay in place and only the error event is sent.
                rnCKMdnsJmDNS=null;
                sendEvent(RNCKMdnsStop,null);
                releactMulticastLock();
            } catch (IOException e) {
                sendEvent(RNCKMdnsError,null);
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭jmdns请求
     */
    private Runnable closeJmsndRunnable(JmDNS jmDNS){
        // Wraps closing the given instance in a task so it can run on another thread; null is
        // ignored and an IOException is only printed.
        return  new  Runnable(){
            @Override
            public void run() {
                if(jmDNS!=null){
                    try {
                        Log.i(LOG_TAG_JMDNS,"close before");
                        jmDNS.close();
                        Log.i(LOG_TAG_JMDNS,"close after");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 创建扫描任务
     * @param serviceType 服务类型
     * @return 执行扫描的任务
     */
    private Runnable createScanRunable(final String serviceType){
        // Defers createJMdns so it runs on a pool thread rather than on the caller's.
        return  new Runnable() {
            @Override
            public void run() {
                createJMdns(serviceType);
            }
        };
    }

    private  ExecutorService cachePool=null;

    /**
     * The listener attached to the current instance, kept so it can be removed before that
     * instance is closed.
     */
    private  ServiceListener serviceListener=null;

    // The type serviceListener browses, to remove it under when the next scan starts.
    private  String browsedServiceType=null;

    /**
     * 开始搜索并监听状态
     * @param serviceType 服务类型
     */
    private  synchronized   void createJMdns(final String  serviceType){
        try {
            // A previous scan is torn down first: its listener is removed under the type it was
            // added for, then the instance is closed and the lock released.
            if(rnCKMdnsJmDNS!=null){
                Log.i(LOG_TAG_JMDNS,"close before");
                rnCKMdnsJmDNS.removeServiceListener(browsedServiceType,serviceListener);
                rnCKMdnsJmDNS.close();
                releactMulticastLock();
                Log.i(LOG_TAG_JMDNS,"close after");
                serviceListener=null;
                rnCKMdnsJmDNS=null;
            }
            Log.i(LOG_TAG_JMDNS,"crate before");
            // Android drops incoming multicast packets on Wi-Fi unless a multicast lock is held,
            // so the lock is taken before JmDNS starts.
            acquireMulticastLock();
            // Can throw IOException, which is caught below and reported as an error event.
            JmDNS jmdns = JmDNS.create();
            Log.i(LOG_TAG_JMDNS,"crate after");
            rnCKMdnsJmDNS=jmdns;
            serviceListener= new ServiceListener(){

                @Override
                public void serviceAdded(ServiceEvent event) {
                    // Only the name is sent here; address, port and TXT data come with the
                    // resolved event.
                    ServiceInfo serviceInfo = event.getInfo();
                    Log.i(LOG_TAG_JMDNS, "addServiceListener serviceAdded " + serviceInfo.getName());
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putString("name",serviceInfo.getName());
                    sendEvent(RNCKMdnsFound, writableMap);
                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                    ServiceInfo serviceInfo = event.getInfo();
                    Log.i(LOG_TAG_JMDNS, "addServiceListener serviceRemoved " + serviceInfo.getName());
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putString("name",serviceInfo.getName());
                    sendEvent(RNCKMdnsRemove, writableMap);
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    ServiceInfo serviceInfo = event.getInfo();
                    Log.i(LOG_TAG_JMDNS, "========================================== serviceResolved serviceResolved ==========================================" );
                    Log.i(LOG_TAG_JMDNS, "serviceInfo :" + serviceInfo.toString());

                    WritableMap jsonObject = new WritableNativeMap();
                    String name = serviceInfo.getName();
                    jsonObject.putString("name", name);
                    // Plain concatenation with no separator: name "printer" and type
                    // "_http._tcp.local." give "printer_http._tcp.local.".
                    jsonObject.putString("fullName", name + serviceInfo.getType());
                    jsonObject.putString("host", name + serviceInfo.getDomain());
                    jsonObject.putInt("port", serviceInfo.getPort());

                    WritableArray addresses = new WritableNativeArray();
                    // Each host address string is pushed in the order ServiceInfo returns them.
                    for (String host: serviceInfo.getHostAddresses()) {
                        addresses.pushString(host);
                    }
                    jsonObject.putArray("addresses", addresses);

                    WritableMap txt = new WritableNativeMap();
                    Enumeration<String> propertyNames = serviceInfo.getPropertyNames();
                    // Each TXT key is stored with its value as read by getPropertyString.
                    while (propertyNames.hasMoreElements()) {
                        String propertyName = propertyNames.nextElement();
                        txt.putString(propertyName, serviceInfo.getPropertyString(propertyName));
                    }

                    jsonObject.putMap("txt", txt);
                    sendEvent(RNCKMdnsResolved, jsonObject);
                }

            };
            jmdns.addServiceListener(serviceType,serviceListener);
            // Recorded only after the listener is added, so the next createJMdns removes it under
            // the same type.
            browsedServiceType=serviceType;
        } catch (IOException e) {
            // Error events carry no payload, so JS learns only that the setup failed.
            sendEvent(RNCKMdnsError,null);
            e.printStackTrace();
        }
    }


    /**
     * 打开组播锁
     */
    private void acquireMulticastLock() {
        if (mLock == null) {
            WifiManager wifi = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Created once and reused until released; the lock is tagged with this class's name.
            mLock = wifi.createMulticastLock(this.getClass().getName());
            // Not reference counted, so one release frees it however many times it was acquired.
            mLock.setReferenceCounted(false);
            mLock.acquire();
        }
    }

    /**
     * 关闭组播锁
     */
    private void releactMulticastLock() {
        if (mLock != null) {
            mLock.release();
            // Cleared so the next acquireMulticastLock creates and acquires a fresh lock.
            mLock = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the lock if the module is collected while a scan still holds it.
        releactMulticastLock();
    }

    private  void  sendEvent(String  eventName,@Nullable WritableMap writableMap){
        // Events go through RCTDeviceEventEmitter; a null map is emitted as an event with no data.
        if(this.reactContext!=null){
            this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit(eventName,writableMap);
        }
    }
}
