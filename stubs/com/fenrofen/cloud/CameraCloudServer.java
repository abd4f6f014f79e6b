// Stand-in for the camera cloud (com.fenrofen.sdk's server, which commands the cameras and can't
// be had here): a small HTTP server on 127.0.0.1 that answers the endpoints the app's jobs call.
// Accounts, devices and alarms are kept in memory, put there by a test or the host example as the
// cloud would hold them; every answer is computed from them. Requests must carry the app key and a
// valid HMAC-SHA1 signature made with the app secret; passwords arrive DES-encrypted with it.
package com.fenrofen.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CameraCloudServer {
    private static final String API = "/ppstrongs/";

    /** An account of the cloud. */
    public static class User {
        public long userID;
        public String account;
        public String password;
        public String nickName;
        public String token;
        public final List<Device> devices = new ArrayList<>();
    }

    /** A device an account has added. */
    public static class Device {
        public long deviceID;
        public String snNum;
        public String deviceUUID;
        public String deviceName;
        public String hostKey = "admin";
        public String tp = "1";
        /** 2 a camera, 4 or 5 a doorbell. */
        public int devTypeID = 2;
        public boolean online;
        public int closePush;
        public int wakeUps;
        /** Alarms: yyyyMMddHHmmss time, picture URL. */
        public final List<String[]> alarms = new ArrayList<>();
    }

    private final String appKey;
    private final String appSecret;
    private final Map<String, User> users = new LinkedHashMap<>();
    private long nextId = 100;
    private String mqttHost;
    private int mqttTlsPort;
    private String mqttCaCert;
    private HttpServer server;

    public CameraCloudServer(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public CameraCloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(API, this::handle);
        server.start();
        return this;
    }

    /**
     * The host example's entry: a started cloud holding the app key and secret, accounts, devices
     * and alarms of the JSON data file.
     */
    public static CameraCloudServer start(String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(dataFile)),
                StandardCharsets.UTF_8));
        CameraCloudServer cloud = new CameraCloudServer(data.getString("appKey"), data.getString("appSecret")).start();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            cloud.addUser(user.getString("account"), user.getString("password"));
            JSONArray devices = user.getJSONArray("devices");
            for (int j = 0; j < devices.length(); j++) {
                JSONObject each = devices.getJSONObject(j);
                Device device = cloud.addDevice(user.getString("account"), each.getString("snNum"),
                        each.getString("deviceName"), each.getInt("devTypeID"), each.getBoolean("online"));
                JSONArray alarms = each.optJSONArray("alarms");
                for (int k = 0; alarms != null && k < alarms.length(); k++) {
                    device.alarms.add(new String[]{alarms.getJSONArray(k).getString(0), alarms.getJSONArray(k).getString(1)});
                }
            }
        }
        return cloud;
    }

    public String url() {
        return baseUrl();
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, where the SDK's redirect request is pointed. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The MQTT broker the cloud hands to users at login: its TLS port and the PEM CA certificate. */
    public synchronized void setMqttBroker(String host, int tlsPort, String caCert) {
        mqttHost = host;
        mqttTlsPort = tlsPort;
        mqttCaCert = caCert;
    }

    public synchronized User addUser(String account, String password) {
        User user = new User();
        user.userID = nextId++;
        user.account = account;
        user.password = password;
        user.nickName = account;
        users.put(account, user);
        return user;
    }

    public synchronized Device addDevice(String account, String snNum, String deviceName, int devTypeID, boolean online) {
        Device device = new Device();
        device.deviceID = nextId++;
        device.snNum = snNum;
        device.deviceUUID = "UUID-" + snNum;
        device.deviceName = deviceName;
        device.devTypeID = devTypeID;
        device.online = online;
        users.get(account).devices.add(device);
        return device;
    }

    public synchronized User user(String account) {
        return users.get(account);
    }

    /** The topic the cloud publishes a user's doorbell calls on. */
    public static String userTopic(User user) {
        return "fenrofen/user/" + user.userID;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> params = params(exchange);
            synchronized (this) {
                answer = answer(exchange, exchange.getRequestURI().getPath(), params);
            }
        } catch (Exception e) {
            answer = result(1005);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(HttpExchange exchange, String api, Map<String, String> params) throws Exception {
        String key = exchange.getRequestHeaders().getFirst("X-Ca-Key");
        if (!appKey.equals(key) || !sign(api, exchange.getRequestHeaders().getFirst("X-Ca-Timestamp"),
                exchange.getRequestHeaders().getFirst("X-Ca-Nonce")).equals(exchange.getRequestHeaders().getFirst("X-Ca-Signature"))) {
            return result(1033);
        }
        switch (api) {
            case "/ppstrongs/app/sdk/redirect":
                if (!appKey.equals(params.get("partnerKey")) || !appSecret.equals(params.get("partnerSecret"))
                        || !sign(api, params.get("t"), params.get("nonce")).equals(params.get("sign"))) {
                    return result(1033);
                }
                return result(1001).put("result", new JSONObject().put("apiServer", baseUrl())
                        .put("countryCode", params.get("countryCode")).put("partnerId", "1"));
            case "/ppstrongs/app/user/login2": {
                User user = users.get(params.get("userAccount"));
                if (user == null) {
                    return result(1007);
                }
                if (!user.password.equals(decrypt(params.get("password")))) {
                    return result(1017);
                }
                return login(user, params);
            }
            case "/ppstrongs/login3.action": {
                if (!sign(api, params.get("t"), params.get("nonce")).equals(params.get("sign"))) {
                    return result(1033);
                }
                User user = users.get(params.get("userAccount"));
                return user == null ? result(1007) : login(user, params);
            }
            default:
                break;
        }
        User user = null;
        for (User candidate : users.values()) {
            if (candidate.token != null && candidate.token.equals(exchange.getRequestHeaders().getFirst("X-Ca-Token"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return result(1023);
        }
        Device device = null;
        for (Device candidate : user.devices) {
            if (String.valueOf(candidate.deviceID).equals(params.get("deviceID"))) {
                device = candidate;
            }
        }
        switch (api) {
            case "/ppstrongs/getToken":
                return result(1001).put("token", UUID.randomUUID().toString().replace("-", "")).put("expire", 18000);
            case "/ppstrongs/logOut.action":
                user.token = null;
                return result(1001);
            case "/ppstrongs/getDevice.action": {
                JSONArray ipc = new JSONArray();
                JSONArray doorbell = new JSONArray();
                for (Device each : user.devices) {
                    (each.devTypeID == 4 || each.devTypeID == 5 ? doorbell : ipc).put(device(user, each));
                }
                return result(1001).put("ipc", ipc).put("doorbell", doorbell).put("nvr", new JSONArray());
            }
            case "/ppstrongs/addDeviceByUserID.action": {
                for (User other : users.values()) {
                    for (Device each : other.devices) {
                        if (each.snNum.equals(params.get("snNum"))) {
                            return result(1013);
                        }
                    }
                }
                Device added = addDevice(user.account, params.get("snNum"), params.get("deviceName"), 2, true);
                added.deviceUUID = params.get("deviceUUID");
                added.hostKey = params.get("hostKey");
                added.tp = params.get("tp");
                return result(1001).put("snNum", added.snNum);
            }
            case "/ppstrongs/getDeviceStatus.action": {
                JSONArray found = new JSONArray(params.get("deviceList"));
                JSONArray status = new JSONArray();
                for (int i = 0; i < found.length(); i++) {
                    String sn = found.getJSONObject(i).getString("snNum");
                    int addStatus = 3;
                    int devStatus = 1;
                    for (User other : users.values()) {
                        for (Device each : other.devices) {
                            if (each.snNum.equals(sn)) {
                                addStatus = other == user ? 1 : 2;
                                devStatus = each.online ? 1 : 0;
                            }
                        }
                    }
                    status.put(new JSONObject().put("snNum", sn).put("addStatus", addStatus).put("devStatus", devStatus));
                }
                return result(1001).put("result", status);
            }
            default:
                break;
        }
        if (device == null) {
            return result(1033);
        }
        switch (api) {
            case "/ppstrongs/deleteDeviceByUUIDAndUserID.action":
                user.devices.remove(device);
                return result(1001);
            case "/ppstrongs/updateDeviceNameByDeviceID.action":
                device.deviceName = params.get("deviceName");
                return result(1001);
            case "/ppstrongs/pushCtrl.action":
                device.closePush = Integer.parseInt(params.get("closePush"));
                return result(1001).put("closePush", device.closePush);
            case "/ppstrongs/remoteWake.action":
                device.wakeUps++;
                return result(1001);
            case "/ppstrongs/selectMessageByDeviceUUID.action": {
                JSONArray alarms = new JSONArray();
                for (int i = 0; i < device.alarms.size(); i++) {
                    alarms.put(new JSONObject().put("deviceID", device.deviceID).put("msgID", device.deviceID * 1000 + i)
                            .put("devLocalTime", device.alarms.get(i)[0]).put("imgUrl", device.alarms.get(i)[1]));
                }
                return result(1001).put("uuid", device.deviceUUID).put("snNum", device.snNum)
                        .put("deviceStatus", device.online ? 0 : 1).put("alertMsg", alarms);
            }
            default:
                return result(1002);
        }
    }

    private JSONObject login(User user, Map<String, String> params) throws JSONException {
        user.token = UUID.randomUUID().toString();
        JSONObject result = new JSONObject().put("userID", user.userID).put("nickName", user.nickName)
                .put("userToken", user.token).put("userAccount", user.account).put("jpushAlias", "alias" + user.userID)
                .put("countryCode", params.get("countryCode")).put("phoneCode", params.get("phoneCode"))
                .put("t", String.valueOf(System.currentTimeMillis()));
        if (mqttHost != null) {
            result.put("mqtt", new JSONObject().put("hostname", mqttHost).put("tlsport", String.valueOf(mqttTlsPort))
                    .put("cacert", mqttCaCert)
                    .put("clientid", "app" + user.userID + "-" + user.token.substring(0, 8))
                    .put("keepalive", "60").put("protocol", "ssl").put("subTopic", userTopic(user))
                    .put("pubTopic", userTopic(user) + "/app"));
        }
        return result(1001).put("result", result);
    }

    private static JSONObject device(User owner, Device device) throws JSONException {
        return new JSONObject().put("deviceID", String.valueOf(device.deviceID)).put("snNum", device.snNum)
                .put("deviceUUID", device.deviceUUID).put("deviceName", device.deviceName).put("hostKey", device.hostKey)
                .put("tp", device.tp).put("devTypeID", device.devTypeID).put("devStatus", device.online ? 1 : 0)
                .put("closePush", device.closePush).put("addStatus", 1).put("userID", owner.userID)
                .put("userAccount", owner.account).put("hasAlertMsg", !device.alarms.isEmpty());
    }

    private static JSONObject result(int code) {
        try {
            return new JSONObject().put("resultCode", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String api, String timestamp, String nonce) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signed = String.format("api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s", api, appKey, timestamp, nonce);
        return Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    private String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(appSecret.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                query = out.toString("UTF-8");
            }
        }
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
