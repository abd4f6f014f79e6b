/*
 * Each set-up call here becomes a CoolKitBLEPacket request, registered in the inherited pending
 * map under the cmd id of the answer it expects and sent over the shared GATT link. One
 * notification can decode into several packets in onReceive. Each packet is mapped by its cmd id
 * to a result value, which settles and removes the one promise waiting for it. SCAN_WIFI_RSP
 * packets only accumulate in wifiList, which scanWifiList clears and SCAN_WIFI_END turns into an
 * array. Every public instance method, onReceive and onClosed lock this one instance, the same
 * lock BleGattLink's GATT callbacks hold.
 */
package com.belvezo.bluetooth.coolkit.controller;

import com.belvezo.bluetooth.BleGattLink;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi set-up client for devices that speak CoolKitBLEPacket's frames (BLEPairModule), over
 * one GATT connection. Each request waits for the answer frame of its kind, which settles its
 * promise; a Wi-Fi scan gathers one SCAN_WIFI_RSP per network until SCAN_WIFI_END.
 */
public class BLEPairController extends BleGattLink<Integer> {
    private static final String TAG = "BLEPairController";
    /** How long the device scans for networks, in seconds. */
    private static final int SCAN_TIME = 5;

    /**
     * Every caller shares this one link, so connecting to a second device closes the first
     * connection, because connect closes any earlier one first.
     */
    private static final BLEPairController instance = new BLEPairController();

    /** The promise waiting for each answer frame, by its cmd id. */
    private final List<CoolKitBLEPacket> wifiList = new ArrayList<>();

    public static BLEPairController getInstance() {
        return instance;
    }

    public synchronized boolean connectBLEDevice(String mac, Promise promise) {
        return connect(mac, promise);
    }

    /** Resolves the device code the device answers to the app code. */
    public synchronized void blueToothAuth(String appCode, Promise promise) {
        // If a promise is already waiting for the same answer cmd, request rejects it with
        // "command replaced", so two auth calls in a row leave only the second waiting.
        request(CoolKitBLEPacket.createAuthenticationPacket(appCode), CoolKitBLEPacket.PDU_TYPE_CMD_AUTH_RSP, promise);
    }

    /** Resolves the device's auth state. */
    public synchronized void blueToothConfirmAuth(String authData, Promise promise) {
        request(CoolKitBLEPacket.createConfirmAuthPacket(authData), CoolKitBLEPacket.PDU_TYPE_CMD_AUTH_CONFIRM_RSP, promise);
    }

    /** Resolves [{ssid, bssid, authMode, rssi, connected}], bssid as getMacAddress writes it. */
    public synchronized void scanWifiList(int scanType, Promise promise) {
        // Clearing before sending keeps the previous scan's networks out of the new result; the
        // promise waits for SCAN_WIFI_END, not for the individual SCAN_WIFI_RSP packets.
        wifiList.clear();
        request(CoolKitBLEPacket.createScanWifiEndPacket(CoolKitBLEPacket.NOT_SCAN_HIDDEN_WIFI, scanType, SCAN_TIME),
                CoolKitBLEPacket.PDU_TYPE_CMD_SCAN_WIFI_END, promise);
    }

    /**
     * During a scan this count grows as each SCAN_WIFI_RSP arrives, and after the scan it still
     * holds the last scan's total.
     */
    public synchronized int getWifiListSize() {
        return wifiList.size();
    }

    /** Resolves the device's connect status. */
    public synchronized void connectWifi(String bssid, String password, int selectType, Promise promise) {
        // Both connect methods wait for CONNECT_WIFI_RSP, so calling one while the other is still
        // waiting rejects the earlier promise.
        request(CoolKitBLEPacket.createConnectWifiPacket(CoolKitBLEPacket.transBssidString2Byte(bssid), password, selectType),
                CoolKitBLEPacket.PDU_TYPE_CMD_CONNECT_WIFI_RSP, promise);
    }

    public synchronized void connectWifiBySsid(String ssid, String password, int selectType, Promise promise) {
        request(CoolKitBLEPacket.createConnectWifiBySSIDPacket(ssid, password, selectType),
                CoolKitBLEPacket.PDU_TYPE_CMD_CONNECT_WIFI_RSP, promise);
    }

    /** Resolves {deviceid, apikey, chipid}. */
    public synchronized void getDeviceInfo(Promise promise) {
        request(CoolKitBLEPacket.createGetDeviceInfoPacket(), CoolKitBLEPacket.PDU_TYPE_CMD_GET_DEVICE_INFO_RSP, promise);
    }

    /** Resolves the device's status for the server url. */
    public synchronized void postNetInfo(String url, Promise promise) {
        request(CoolKitBLEPacket.createPostNetInfoPacket(url), CoolKitBLEPacket.PDU_TYPE_CMD_POST_SEVER_INFO_RSP, promise);
    }

    /** Drops every request still waiting for its answer. */
    public synchronized void stopAllCommandCB() {
        rejectAll("command stopped");
    }

    /**
     * Keys the waiting promise by the answer's cmd id, boxed to Integer, and sends the packet's
     * encoded bytes as one frame.
     */
    private void request(CoolKitBLEPacket packet, int answer, Promise promise) {
        request(answer, packet.getBytes(), promise);
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        // Each decoded packet is handled on its own; the continue statements skip the settling
        // step for scan entries and for cmd ids no case knows.
        for (CoolKitBLEPacket packet : CoolKitBLEPacket.decodePacket(data)) {
            Object result;
            switch (packet.getCmdId()) {
                case CoolKitBLEPacket.PDU_TYPE_CMD_AUTH_RSP:
                    result = packet.getDeviceCode();
                    break;
                case CoolKitBLEPacket.PDU_TYPE_CMD_AUTH_CONFIRM_RSP:
                    result = packet.getAuthState();
                    break;
                case CoolKitBLEPacket.PDU_TYPE_CMD_SCAN_WIFI_RSP:
                    wifiList.add(packet);
                    // continue rather than break, so a scan entry never removes or resolves the
                    // promise waiting for SCAN_WIFI_END.
                    continue;
                case CoolKitBLEPacket.PDU_TYPE_CMD_SCAN_WIFI_END:
                    result = wifiArray();
                    break;
                case CoolKitBLEPacket.PDU_TYPE_CMD_CONNECT_WIFI_RSP:
                    result = packet.getConnectApStatus();
                    break;
                case CoolKitBLEPacket.PDU_TYPE_CMD_GET_DEVICE_INFO_RSP:
                    WritableMap info = Arguments.createMap();
                    info.putString("deviceid", packet.getDeviceid());
                    info.putString("apikey", packet.getApikey());
                    info.putString("chipid", packet.getChipid());
                    result = info;
                    break;
                case CoolKitBLEPacket.PDU_TYPE_CMD_POST_SEVER_INFO_RSP:
                    result = packet.getPostNetInfoStatus();
                    break;
                default:
                    LogUtil.i(TAG, "no request waits for cmd " + packet.getCmdId());
                    continue;
            }
            // Removing the entry means a duplicate answer finds nothing and is ignored, as is an
            // answer nobody asked for, even though its result was already built.
            Promise promise = pending.remove(packet.getCmdId());
            if (promise != null) {
                promise.resolve(result);
            }
        }
    }

    private WritableArray wifiArray() {
        WritableArray array = Arguments.createArray();
        for (CoolKitBLEPacket wifi : wifiList) {
            WritableMap map = Arguments.createMap();
            map.putString("ssid", wifi.getSsid());
            map.putString("bssid", CoolKitBLEPacket.getMacAddress(wifi.getBssid()));
            map.putInt("authMode", wifi.getAuthMode());
            map.putInt("rssi", wifi.getRssi());
            map.putInt("connected", wifi.getConnected());
            array.pushMap(map);
        }
        return array;
    }

    @Override
    protected synchronized void onClosed(String reason) {
        // Any close, including a connect timeout or a failed service discovery, rejects every
        // waiting request with the same reason; wifiList is left untouched.
        rejectAll(reason);
    }
}
