package com.belvezo.bluetooth.opulinks.controller;

import com.belvezo.bluetooth.BleGattLink;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Wi-Fi set-up client for devices with the Opulinks chip (BLEReactModule), over one GATT
 * connection. Each request and each answer is one JSON object in UTF-8 ended by a line feed:
 * {"cmd": name, ...}. The device answers a request with an object of the same cmd, whose other
 * fields settle the request's promise; it answers "scan_wifi" with one "scan_wifi" object per
 * network ({ssid, bssid, rssi, ...}) and then a "scan_wifi_end" object.
 */
public class BLEController extends BleGattLink<String> {
    private static final String TAG = "BLEController";
    private static final String SCAN_WIFI = "scan_wifi";
    private static final String SCAN_WIFI_END = "scan_wifi_end";

    /** Hands on the devices a BLE scan found: [{name, mac, rssi}]. */
    public interface ScanCallBack {
        void onDiscoverBLEDevice(ReadableArray devices);
    }

    /** Hands on the manufacturer data of each new advert heard. */
    public interface AdvListenCallBack {
        void onReceiveAdvertising(byte[] data);
    }

    private static final BLEController instance = new BLEController();

    private final List<Map<String, Object>> wifiList = new ArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public static BLEController getInstance() {
        return instance;
    }

    public synchronized boolean connectBLE(String mac, Promise promise) {
        return connect(mac, promise);
    }

    /** Asks the device for the networks it sees; resolves [{ssid, bssid, rssi, ...}]. */
    public synchronized void scanWifi(Promise promise) {
        wifiList.clear();
        // fields holds name and value pairs. The request is keyed by scan_wifi_end, because the
        // scan_wifi rows only gather.
        request(promise, SCAN_WIFI_END, new String[]{"cmd", SCAN_WIFI});
    }

    /** The networks gathered by the last scan so far. */
    public synchronized int getWifiListSize() {
        return wifiList.size();
    }

    /** Joins a network of the last scan, found by its name; the device is told its bssid. */
    public synchronized void connectWifi(String wifiName, String password, Promise promise) {
        // The first network of the last scan whose ssid matches is used.
        for (Map<String, Object> wifi : wifiList) {
            if (wifiName.equals(wifi.get("ssid"))) {
                request(promise, "connect_wifi", new String[]{"cmd", "connect_wifi",
                        "bssid", String.valueOf(wifi.get("bssid")), "password", password});
                return;
            }
        }
        // No network of that name in the last scan (or no scan yet): rejected without sending.
        promise.reject("wifi not found");
    }

    /** Joins a network by its name alone, as for a hidden network. */
    public synchronized void connectWifiBySsid(String ssid, String password, Promise promise) {
        request(promise, "connect_wifi_by_ssid", new String[]{"cmd", "connect_wifi_by_ssid",
                "ssid", ssid, "password", password});
    }

    public synchronized void getDeviceInfo(Promise promise) {
        request(promise, "get_device_info", new String[]{"cmd", "get_device_info"});
    }

    public synchronized void postNetInfo(String initCode, Promise promise) {
        request(promise, "post_net_info", new String[]{"cmd", "post_net_info", "initCode", initCode});
    }

    /** Drops every request still waiting for its answer. */
    public synchronized void stopAllCommodCB() {
        rejectAll("command stopped");
    }

    private void request(Promise promise, String answer, String[] fields) {
        JSONObject message = new JSONObject();
        try {
            // fields must have an even length: a name, then its value.
            for (int i = 0; i < fields.length; i += 2) {
                message.put(fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            promise.reject(e.getMessage());
            return;
        }
        // JSONObject.toString writes one line and escapes line feeds inside strings, so the only
        // raw line feed ends the message.
        request(answer, (message + "\n").getBytes(StandardCharsets.UTF_8), promise);
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        // A notification may end mid-line or hold several lines. The unfinished tail waits here
        // for its line feed.
        received.write(data, 0, data.length);
        byte[] bytes = received.toByteArray();
        int start = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '\n') {
                // Each line is decoded whole, so a multi-byte UTF-8 character split across
                // notifications still decodes correctly.
                answer(new String(bytes, start, i - start, StandardCharsets.UTF_8));
                start = i + 1;
            }
        }
        // Only the bytes after the last line feed are kept. For example, of `{"cmd":"a"}\n{"cm`,
        // only `{"cm` stays.
        received.reset();
        received.write(bytes, start, bytes.length - start);
    }

    private void answer(String line) {
        Map<String, Object> fields = new HashMap<>();
        String cmd;
        try {
            // A line that is not a JSON object with a cmd is logged and dropped.
            JSONObject json = new JSONObject(line);
            cmd = json.getString("cmd");
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("cmd")) {
                    fields.put(key, json.get(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "answer dropped: " + line);
            return;
        }
        // scan_wifi rows settle nothing; no request is keyed by scan_wifi.
        if (SCAN_WIFI.equals(cmd)) {
            wifiList.add(fields);
            return;
        }
        Promise promise = pending.remove(cmd);
        if (promise != null) {
            // scan_wifi_end resolves with the gathered list, and its own fields are dropped.
            promise.resolve(SCAN_WIFI_END.equals(cmd) ? Arguments.makeNativeArray(wifiList) : Arguments.makeNativeMap(fields));
        }
    }

    @Override
    protected synchronized void onClosed(String reason) {
        // Drops a partial line, so the next connection starts on a line boundary.
        received.reset();
        rejectAll(reason);
    }
}
