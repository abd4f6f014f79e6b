/*
 * Runs the camera kit module against a local fake cloud server through the host's JS-style calls,
 * covering login, device loading and deletion, the QR set-up search, a play timeout and push
 * notification handling. @Before clears two static singletons and the SDK's server hash so that
 * nothing from an earlier test carries over. It then starts the fake cloud and points the audio
 * config servers and the redirect host setting at it. Results come back as printed lines; await
 * polls them and clears the output on a match, so each await sees only what was printed
 * afterwards.
 */
package com.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.coolkit.MainActivity;
import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;
import com.fenrofen.camera_utils.FenrofenCameraMethod;
import com.fenrofen.camera_utils.SearchCameraUtils;
import com.fenrofen.cloud.CameraCloudServer;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.UserRequestManager;
import com.fenrofen.sdk.bean.CameraInfo;
import com.mw.audio.api.impl.ConfigManager;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FenrofenCameraModuleTest {
    private CameraCloudServer cloud;
    private ReactHostExample host;

    @Before
    public void start() throws Exception {
        // A new process: no signed-in user or camera list held from an earlier test.
        for (Field field : new Field[]{UserRequestManager.class.getDeclaredField("mUserRequestManager"),
                FenrofenCameraMethod.class.getDeclaredField("Instance")}) {
            // setAccessible lets the test write these static fields whatever their access; null
            // drops the instances held from earlier tests.
            field.setAccessible(true);
            field.set(null, null);
        }
        // The server hash is SDK state outside those two fields, so it is cleared separately.
        FenrofenSmartSdk.getInstance().getServerHash().clear();
        // The fake cloud is started with the app id and key pair the module presents.
        cloud = new CameraCloudServer("ixsalia-smart-app", "ixsalia-smart-secret").start();
        ConfigManager.configServer = cloud.baseUrl();
        ConfigManager.infoServer = cloud.baseUrl();
        host = TestHost.start();
        // The redirect host setting sends the module's cloud requests to the same fake server.
        host.pointSetting("fenrofen_redirect_host", cloud.baseUrl());
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** Runs the main looper until a printed line contains text, and returns that line. */
    private String await(String text) throws Exception {
        // Polling every 50 ms, 300 times, gives a 15 s limit.
        for (int waited = 0; waited < 15000; waited += 50) {
            for (String line : new ArrayList<>(host.out)) {
                if (line.contains(text)) {
                    // Clearing on a match keeps an older resolve line from satisfying the next
                    // await.
                    host.out.clear();
                    return line;
                }
            }
            host.waitFor(50);
        }
        throw new AssertionError("no line with " + text + " in " + host.out);
    }

    private void call(String method, Object... args) throws Exception {
        // The varargs become the JSON argument array the module method receives.
        host.invoke("RNFenrofenKit", method, new JSONArray(args));
    }

    /** Logs "dave" in by UID and loads his devices: a camera and a doorbell. */
    private void loginAndLoadDevices() throws Exception {
        cloud.addUser("dave", "");
        cloud.addDevice("dave", "SN-CAM-1", "hall", 2, true);
        cloud.addDevice("dave", "SN-BELL-1", "door", 4, true);
        call("setLoginMsg", "dave", "CN", "86");
        // Login by UID resolves once the fake cloud accepts the user, and the push alias becomes
        // alias followed by the cloud's user id.
        call("loginWithUID");
        await("resolve");
        assertEquals("alias" + cloud.user("dave").userID, JPushInterface.alias);
        call("loadAllDeviveByUser");
        // resolve 2 is the module reporting the two devices it loaded from the cloud.
        assertEquals("resolve 2", await("resolve"));
        // The cloud's camera and doorbell lists, cameras first.
        List<CameraInfo> devices = FenrofenCameraMethod.getInstance(host.app).camerainfos;
        assertEquals(String.valueOf(cloud.user("dave").devices.get(0).deviceID), devices.get(0).getDeviceID());
        assertTrue(devices.get(0).isState());
        assertEquals(4, devices.get(1).getDevTypeID());
    }

    @Test
    public void loginByUidLoadsTheUsersDevicesAndDeleteRemovesOneFromTheCloud() throws Exception {
        loginAndLoadDevices();
        call("deleteFenrofenDevice", "SN-CAM-1");
        await("resolve");
        assertEquals(1, cloud.user("dave").devices.size());
        assertEquals("SN-BELL-1", cloud.user("dave").devices.get(0).snNum);

        // An unknown serial rejects with code 100010 instead of resolving.
        call("deleteFenrofenDevice", "SN-UNKNOWN");
        assertTrue(await("reject").startsWith("reject 100010"));
    }

    @Test
    public void theQrSetUpSearchResolvesForACameraThatNoAccountHolds() throws Exception {
        loginAndLoadDevices();
        call("startSearchQrDevice");
        // The player's answers for a doorbell that heard the QR code on the LAN and then for the
        // account's own camera, both before the cloud tells their status.
        SearchCameraUtils.getInstance().PPSuccessHandler(new JSONObject().put("sn", "SN-NEW-1")
                .put("p2p_uuid", "uuid-new").put("capability", "{\"cat\":\"bell\"}").toString());
        SearchCameraUtils.getInstance().PPSuccessHandler(new JSONObject().put("sn", "SN-CAM-1")
                .put("p2p_uuid", "uuid-cam").put("capability", "{\"cat\":\"ipc\"}").toString());
        // The resolve must be for the new doorbell, with addStatus 3 and isBell taken from its
        // capability.
        String found = await("resolve");
        assertTrue(found, found.contains("\"sn\":\"SN-NEW-1\"") && found.contains("\"addStatus\":3")
                && found.contains("\"isBell\":true"));
    }

    @Test
    public void playingACameraThatDoesNotAnswerEndsInAPlayTimeOut() throws Exception {
        loginAndLoadDevices();
        // The view is created for the account's camera; nothing answers the player, so
        // onCameraMessage reports playTimeOut.
        host.createView("FenrofenView", new JSONObject().put("cameraData", new JSONObject().put("deviceSN", "SN-CAM-1")));
        host.command("FenrofenView", "play", new JSONArray());
        assertTrue(await("event onCameraMessage").contains("\"type\":\"playTimeOut\""));
    }

    @Test
    public void anOpenedJPushNotificationReachesJsInTheForegroundAndIsKeptInTheBackground() throws Exception {
        // In the foreground, the JPush extra is forwarded to JS as an event whose jpushMessage
        // holds the extra as a string.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"sn\":\"SN-CAM-1\"}");
        host.app.sendBroadcast(opened);
        assertEquals("event ANDROID_JPUSH_MESSAGE {\"jpushMessage\":\"{\\\"sn\\\":\\\"SN-CAM-1\\\"}\"}",
                await("ANDROID_JPUSH_MESSAGE"));

        // With the app marked as in the background, the same message is stored in preferences and
        // MainActivity is started instead.
        host.app.appForeground = false;
        host.app.sendBroadcast(opened);
        // waitFor lets the broadcast be delivered before the checks read its effects.
        host.waitFor(100);
        assertTrue(host.app.preferencesUtil.getJpushMessage().contains("SN-CAM-1"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }
}
