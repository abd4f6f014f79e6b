/*
 * Tests the camera-cloud module by loading a fake cloud state into EzvizCloud, invoking module
 * methods through the test host and comparing the first line each call prints. call() records the
 * output size before invoking and returns the line at that index, so each assertion sees only the
 * answer to its own call. The tests cover login and account data, alarm lists with read and delete
 * marks, image decryption from a local HTTP server, and player views for a device that cannot be
 * reached.
 */
package com.reactlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;
import com.sun.net.httpserver.HttpServer;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RNReactNativeCkCameraTest {

    /**
     * Device C1 in lenient single-quoted JSON, loaded by several tests. newestVersion, videoLevel
     * and isEncrypt show up in getEzDeviceInfo, and verifyCode matches the key used by decryptImg.
     */
    private static final String DEVICE = "{deviceSerial:'C1',deviceName:'Door',deviceType:'CS-C6',deviceVersion:'V5.1',"
            + "newestVersion:'V5.2',status:1,isEncrypt:1,verifyCode:'ABCDEF',supportPTZ:true,cameras:[{cameraNo:1,videoLevel:2}]}";

    /** Calls a module method and returns the first line the host prints after it. */
    private static String call(ReactHostExample host, String method, String args) throws Exception {
        int before = host.out.size();
        host.invoke("RNReactNativeCkCamera", method, new JSONArray(args));
        // If nothing is printed within about three seconds, get(before) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 300 && host.out.size() == before; i++) {
            host.waitFor(10);
        }
        return host.out.get(before);
    }

    private static String ago(long millis) {
        // Formats the moment that many milliseconds before now, in the default time zone and the
        // alarm time format.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(System.currentTimeMillis() - millis);
    }

    @Test
    public void loginBroadcastResolvesTheTokenThenTheAccountAnswers() throws Exception {
        ReactHostExample host = TestHost.start();
        EzvizCloud.load("{accessToken:'at.1',user:{username:'u1',nickname:'Ann'},devices:[" + DEVICE + "]}");
        // After finishSDK and before any login, getDeviceList is expected to reject with code
        // 110002.
        host.invoke("RNReactNativeCkCamera", "finishSDK", new JSONArray());
        assertEquals("reject 110002 获取萤石设备列表异常", call(host, "getDeviceList", "[0,10]"));

        // loginPage resolves the access token from the loaded state.
        assertEquals("resolve \"at.1\"", call(host, "loginPage", "[]"));
        assertEquals("resolve {\"username\":\"u1\",\"nickname\":\"Ann\",\"avatarUrl\":\"\",\"areaDomain\":\"\"}",
                call(host, "getUserInfo", "[]"));
        assertEquals("resolve [{\"deviceName\":\"Door\",\"deviceSerial\":\"C1\",\"deviceVersion\":\"V5.1\",\"deviceType\":\"CS-C6\","
                + "\"deviceStatus\":1,\"deviceIsEncrypt\":1,\"device_support_ptz\":true,\"device_support_zoom\":false,"
                + "\"camera_serial\":\"C1\",\"camera_no\":1}]", call(host, "getDeviceList", "[0,10]"));
        // setDefence resolves 0, and getEzDeviceInfo later reports defence 1.
        assertEquals("resolve 0", call(host, "setDefence", "['C1',true]"));
        // A wrong verify code rejects, so isEncrypt below is still true.
        assertEquals("reject 120010 设备加密失败", call(host, "setEncryptStatus", "['C1',false,'WRONG']"));
        JSONObject info = new JSONObject(call(host, "getEzDeviceInfo", "['C1']").substring("resolve ".length()));
        assertEquals(1, info.getInt("defence"));
        assertTrue(info.getBoolean("isEncrypt"));
        assertEquals("V5.2", info.getString("latestVersion"));
        assertEquals(2, info.getInt("camera_video_level"));
    }

    @Test
    public void alarmsOfTheLastSevenDaysNewestFirstAndMarkedRead() throws Exception {
        ReactHostExample host = TestHost.start();
        // Three alarms are loaded: 8 days, 6 days and 1 hour ago. The 8-day-old one is outside
        // seven days, leaving two, newest first.
        String hourAgo = ago(3600000L);
        EzvizCloud.load("{accessToken:'at.2',devices:[" + DEVICE + "],alarms:["
                + "{alarmId:'old',deviceSerial:'C1',alarmStartTime:'" + ago(8 * 86400000L) + "'},"
                + "{alarmId:'a2',deviceSerial:'C1',alarmStartTime:'" + ago(6 * 86400000L) + "',preTime:5},"
                + "{alarmId:'a1',deviceSerial:'C1',cameraNo:1,alarmName:'Door',alarmStartTime:'" + hourAgo + "',delayTime:10}]}");
        // The token is set directly, so the list calls run without loginPage.
        EZOpenSDK.getInstance().setAccessToken("at.2");

        JSONArray alarms = new JSONArray(call(host, "getEzvizAlarmList", "['C1']").substring("resolve ".length()));
        assertEquals(2, alarms.length());
        JSONObject first = alarms.getJSONObject(0);
        assertEquals("a1", first.getString("alarm_id"));
        // The start time is split into date and time fields. Joining them with a space must give
        // back the formatted input.
        assertEquals(hourAgo, first.getString("alarm_start_Date") + " " + first.getString("alarm_start_time"));
        assertEquals(10, first.getInt("alarm_delayTime"));
        assertEquals(0, first.getInt("alarm_is_read"));

        // Marking a2 read changes only the second, older entry.
        assertEquals("resolve true", call(host, "setAlarmMsgRead", "[['a2']]"));
        alarms = new JSONArray(call(host, "getEzvizAlarmList", "['C1']").substring("resolve ".length()));
        assertEquals(0, alarms.getJSONObject(0).getInt("alarm_is_read"));
        assertEquals(1, alarms.getJSONObject(1).getInt("alarm_is_read"));
        // After a1 is deleted, only a2 is left.
        assertEquals("resolve true", call(host, "deleteAlarmMsg", "[['a1']]"));
        assertEquals(1, new JSONArray(call(host, "getEzvizAlarmList", "['C1']").substring("resolve ".length())).length());
    }

    @Test
    public void decryptImgSavesTheDownloadedPictureAsPng() throws Exception {
        ReactHostExample host = TestHost.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×3 PNG is encrypted with the verify code and served from a local port that the system
        // picks.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] encrypted = EzvizCloud.encrypt(png.toByteArray(), "ABCDEF");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/alarm.jpg", exchange -> {
            exchange.sendResponseHeaders(200, encrypted.length);
            exchange.getResponseBody().write(encrypted);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/alarm.jpg";
            String path = Environment.getExternalStorageDirectory() + "/alarm1.png";
            // decryptImg resolves the external-storage path named after its third argument. Width
            // 4 shows that the saved file decodes as the original picture.
            assertEquals("resolve " + ReactHostExample.json(path), call(host, "decryptImg", "['" + url + "','ABCDEF','alarm1']"));
            assertEquals(4, BitmapFactory.decodeFile(path).getWidth());
            assertEquals("reject 222 解码失败", call(host, "decryptImg", "['" + url + "','WRONG','alarm2']"));
        } finally {
            // Stops the server with no delay, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void viewsReportAnUnreachableDevice() throws Exception {
        ReactHostExample host = TestHost.start();
        EzvizCloud.load("{accessToken:'at.3',devices:[" + DEVICE + "]}");
        EZOpenSDK.getInstance().setAccessToken("at.3");
        // play on C1 is expected to emit a deviceOffline message within 50 ms.
        host.createView("EzvizVideoView", new JSONObject("{cameraData:{cameraNo:1,deviceSerial:'C1'}}"));
        host.command("EzvizVideoView", "play", new JSONArray());
        host.waitFor(50);
        assertTrue(host.out.contains("event onCameraMessage {\"type\":\"deviceOffline\"}"));

        // Storage is mounted with free blocks registered, so the recording attempt sees available
        // space. startRecord is still expected to fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        host.command("EzvizVideoView", "startRecord", new JSONArray());
        host.waitFor(50);
        assertTrue(host.out.contains("event onCameraMessage {\"type\":\"startRecordFail\"}"));

        host.createView("EzvizPlayBackView", new JSONObject("{playerData:{deviceSerial:'C1',cameraNo:1,"
                + "startTime:'2024-05-01 10:00:00',delayTime:10,preTime:5,isEncrypt:1}}"));
        host.command("EzvizPlayBackView", "play", new JSONArray());
        host.waitFor(50);
        assertTrue(host.out.contains("event onPlayerMessage {\"type\":\"deviceOffline\"}"));
    }
}
