/*
 * Tests a camera module against LocalCamera, an in-process camera that queues each IO-control
 * request the module sends and lets the test post replies. A typical test connects a camera
 * through startConnect and waits for the status event. It then calls module methods, takes
 * requests from camera.requests by type, answers with little-endian payloads, and checks the
 * resolve, reject or event lines the host prints. The host field is shared by all helpers and is
 * set by connect() or TestHost.start(). Tests end with disconnect, which removes each device from
 * both the module and LocalCamera. The LAN search and voice search tests work with a real UDP
 * socket and AudioManager instead.
 */
package com.raltazo.ihomecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;
import com.raltazo.ihomecare.module.LanSearchModule;
import com.tutk.IOTC.LocalCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomCameraModuleTest {
    private ReactHostExample host;

    /** Runs the main looper until a printed line contains text, and returns that line. */
    private String await(String text) throws Exception {
        // Waits up to 15 seconds in 50 ms steps, each time scanning a copy of host.out.
        for (int waited = 0; waited < 15000; waited += 50) {
            for (String line : new ArrayList<>(host.out)) {
                if (line.contains(text)) {
                    return line;
                }
            }
            host.waitFor(50);
        }
        // The failure message includes all output so far, to show what did arrive.
        throw new AssertionError("no line with " + text + " in " + host.out);
    }

    private void call(String method, Object... args) throws Exception {
        // The varargs become the JSON argument array, so call("sendFeedBackCMD", did, 5) sends
        // [did,5].
        host.invoke("CustomCameraModule", method, new JSONArray(args));
    }

    private static JSONObject login(String did, String password) throws Exception {
        // The login object that startConnect takes. sharpness is a string and stays "0" here.
        return new JSONObject().put("did", did).put("passwd", password).put("sharpness", "0");
    }

    /** The camera's next request of that type, skipping others; the main looper runs meanwhile. */
    private LocalCamera.IoCtrl request(LocalCamera camera, int type) throws Exception {
        for (int waited = 0; waited < 10000; waited += 50) {
            // poll removes what it takes, so a request of another type is dropped for good. Tests
            // must therefore ask for requests in the order the module sends them.
            LocalCamera.IoCtrl request = camera.requests.poll();
            if (request != null && request.type == type) {
                return request;
            }
            // There is no wait when a request was taken, so queued ones drain at once. Each pass
            // still adds 50 to waited, so the loop ends after at most 200 polls.
            host.waitFor(request == null ? 50 : 0);
        }
        throw new AssertionError("the camera got no request " + type);
    }

    private static ByteBuffer little(int size) {
        // Payloads the module reads are laid out little-endian.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A camera that is here, connected through startConnect. */
    private LocalCamera connect(String did) throws Exception {
        host = TestHost.start();
        // The camera is registered with password "secret" before startConnect. The connected case
        // is expected to report host_status 2.
        LocalCamera camera = LocalCamera.put(did, "secret");
        call("startConnect", login(did, "secret"));
        await("SY_CONNECT_STATUS_CHANGED {\"host_status\":2,\"host_did\":\"" + did + "\"}");
        return camera;
    }

    private void disconnect(String... dids) throws Exception {
        for (String did : dids) {
            // Removes the device from the module and the camera from LocalCamera's registry.
            call("removeAllDevice", did);
            LocalCamera.remove(did);
        }
    }

    @Test
    public void startConnectReportsACameraThatIsNotHereOfflineAndAWrongPasswordAsSuch() throws Exception {
        host = TestHost.start();
        LocalCamera.put("TUTKCAM0000", "secret");
        // The first two ids are never registered with LocalCamera. The third is registered but is
        // called with the wrong password.
        call("startConnect", login("TUTKOFF0001", "secret"));
        call("startConnect", login("PPC-000001-ABCDE", "secret"));
        call("startConnect", login("TUTKCAM0000", "wrong"));
        // The unregistered ids are expected to report status 0, and the wrong password status 3.
        await("SY_CONNECT_STATUS_CHANGED {\"host_status\":0,\"host_did\":\"TUTKOFF0001\"}");
        await("SY_CONNECT_STATUS_CHANGED {\"host_status\":0,\"host_did\":\"PPC-000001-ABCDE\"}");
        await("SY_CONNECT_STATUS_CHANGED {\"host_status\":3,\"host_did\":\"TUTKCAM0000\"}");
        call("checkIsP2PConnect", "TUTKOFF0001");
        // checkIsP2PConnect answers synchronously, so its answer is the last printed line.
        assertEquals("resolve \"false\"", host.out.get(host.out.size() - 1));
        disconnect("TUTKOFF0001", "PPC-000001-ABCDE", "TUTKCAM0000");
    }

    @Test
    public void getCameraVolumeSettlesWithTheVolumesOfTheCamerasReply() throws Exception {
        LocalCamera camera = connect("TUTKCAM0001");
        call("checkIsP2PConnect", "TUTKCAM0001");
        assertEquals("resolve \"true\"", host.out.get(host.out.size() - 1));
        call("getCameraVolume", "TUTKCAM0001");
        // In these tests each reply type is the request type plus one: 33048/33049, 792/793,
        // 896/897, 33044/33045, 794/795 and 1/2.
        request(camera, 33048);
        // The two ints, 3 and 7, come back as micVolume and speakerVolume.
        camera.reply(33049, little(8).putInt(3).putInt(7).array());
        assertEquals("resolve {\"micVolume\":3,\"speakerVolume\":7}", await("resolve {"));
        disconnect("TUTKCAM0001");
    }

    /** One record of a list reply: its UTC time, event type and status. */
    private static byte[] record(ZonedDateTime time, int event) {
        // 12 bytes: year as a short, month, day, a zero byte, hour, minute and second (8 bytes),
        // then the event byte at offset 8. Bytes 9 to 11 stay zero.
        return little(12).putShort((short) time.getYear()).put((byte) time.getMonthValue()).put((byte) time.getDayOfMonth())
                .put((byte) 0).put((byte) time.getHour()).put((byte) time.getMinute()).put((byte) time.getSecond())
                .put((byte) event).array();
    }

    private static String expected(ZonedDateTime time, byte[] record, int event) {
        // buffer is the record's first 8 bytes read as one big-endian long (ByteBuffer.wrap's
        // default order). utcTime is the time in epoch milliseconds, and status is expected to be
        // 0.
        return "{\"utcTime\":\"" + time.toInstant().toEpochMilli() + "\",\"buffer\":\"" + ByteBuffer.wrap(record, 0, 8).getLong()
                + "\",\"event\":" + event + ",\"status\":0}";
    }

    @Test
    public void getRecordListCollectsTheRecordsOfEveryPacketUntilTheLast() throws Exception {
        LocalCamera camera = connect("TUTKCAM0002");
        call("getRecordList", "TUTKCAM0002");
        // The list request must carry 24 bytes.
        assertEquals(24, request(camera, 792).data.length);
        ZonedDateTime first = ZonedDateTime.of(2024, 3, 5, 7, 4, 9, 0, ZoneOffset.UTC);
        ZonedDateTime second = ZonedDateTime.of(2024, 3, 6, 22, 30, 0, 0, ZoneOffset.UTC);
        byte[] firstRecord = record(first, 4);
        byte[] secondRecord = record(second, 5);
        // Each 28-byte packet holds the ints 0, 2 and 1, two bytes at offsets 12 and 13, and a
        // record at offset 16. The packets differ only in those two bytes, 0,0 then 1,1, and the
        // resolve must list both records in order.
        camera.reply(793, little(28).putInt(0).putInt(2).putInt(1).put((byte) 0).put((byte) 0).position(16).put(firstRecord).array());
        camera.reply(793, little(28).putInt(0).putInt(2).putInt(1).put((byte) 1).put((byte) 1).position(16).put(secondRecord).array());
        assertEquals("resolve [" + expected(first, firstRecord, 4) + "," + expected(second, secondRecord, 5) + "]",
                await("resolve ["));
        disconnect("TUTKCAM0002");
    }

    @Test
    public void feedbackReachesTheConnectedCameraWhileAnOfflineOneIsKnown() throws Exception {
        LocalCamera camera = connect("TUTKCAM0006");
        // A second, unregistered device goes offline. The feedback must still reach the connected
        // camera.
        call("startConnect", login("TUTKOFF0002", "secret"));
        await("SY_CONNECT_STATUS_CHANGED {\"host_status\":0,\"host_did\":\"TUTKOFF0002\"}");
        call("sendFeedBackCMD", "TUTKCAM0006", 5);
        // The argument 5 must be the first little-endian int of request type 1793.
        assertEquals(5, ByteBuffer.wrap(request(camera, 1793).data).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
        disconnect("TUTKCAM0006", "TUTKOFF0002");
    }

    @Test
    public void twoRequestsInFlightSettleEachWithItsOwnReply() throws Exception {
        LocalCamera camera = connect("TUTKCAM0007");
        // Both calls are made before any reply arrives. Each promise must settle only on its own
        // reply type.
        call("makeDiskFormat", "TUTKCAM0007");
        call("rebootCamera", "TUTKCAM0007");
        request(camera, 896);
        request(camera, 33044);
        // The byte at offset 4 of the 8-byte reply becomes the resolved "1".
        camera.reply(897, little(8).put(4, (byte) 1).array());
        await("resolve \"1\"");
        camera.reply(33045, little(4).putInt(2).array());
        await("resolve \"2\"");
        disconnect("TUTKCAM0007");
    }

    @Test
    public void liveViewSendsTheChosenStreamAndStartsReadingVideoOnceTheCameraTellsItsSize() throws Exception {
        LocalCamera camera = connect("TUTKCAM0003");
        call("preparePlay", new JSONObject().put("did", "TUTKCAM0003").put("sharpness", "1"));
        await("onVideoStatusChanged {\"did\":\"TUTKCAM0003\",\"cmd\":\"preparePlaySuccess\"}");
        host.createView("CameraView", new JSONObject().put("p2pInfo", new JSONObject().put("did", "TUTKCAM0003")));
        await("onVideoStatusChanged {\"did\":\"TUTKCAM0003\",\"cmd\":\"viewPrepareSuccess\"}");
        call("startPlay", 0);
        // The first int of request type 1 is the stream number. The sharpness "1" given to
        // preparePlay is expected to select stream 1.
        ByteBuffer start = ByteBuffer.wrap(request(camera, 1).data).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("high sharpness asks for stream 1", 1, start.getInt(0));
        // The reply carries the ints 0, 1280 and 720. After it, the module is expected to send
        // request 511.
        camera.reply(2, little(16).putInt(0).putInt(1280).putInt(720).array());
        request(camera, 511);
        call("stopPlay");
        // stopPlay is expected to send request type 3.
        request(camera, 3);
        disconnect("TUTKCAM0003");
    }

    @Test
    public void recordPlaybackStartsTheChosenRecordAndSettlesWhenTheCameraStartsIt() throws Exception {
        LocalCamera camera = connect("TUTKCAM0004");
        call("createRecordController", "TUTKCAM0004");
        // createRecordController resolves an empty string synchronously.
        assertEquals("resolve \"\"", host.out.get(host.out.size() - 1));
        host.createView("RecordView", new JSONObject().put("p2pInfo", new JSONObject().put("did", "TUTKCAM0004")));
        await("onRecordVideoChange {\"did\":\"TUTKCAM0004\",\"cmd\":\"viewPrepareSuccess\"}");
        // buffer is given as the string "258". It must arrive as a long in the play request.
        call("setRecord", new JSONObject().put("buffer", "258").put("event", 4));
        call("startPlayRecord");
        ByteBuffer play = ByteBuffer.wrap(request(camera, 794).data).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(16, play.getInt(4));
        // order() switches this same buffer to big-endian. The int at offset 4 is little-endian
        // (16), while the long at offset 12 is big-endian (258).
        assertEquals(258, play.order(ByteOrder.BIG_ENDIAN).getLong(12));
        // The reply echoes 16, then 0 and a short 60. Its second int is expected as the resolved
        // "0".
        camera.reply(795, little(12).putInt(16).putInt(0).putShort((short) 60).array());
        assertEquals("resolve \"0\"", await("resolve \"0\""));
        disconnect("TUTKCAM0004");
    }

    @Test
    public void lanSearchReportsEachCameraThatAnswersAndThenResolves() throws Exception {
        host = TestHost.start();
        // The static broadcast address is set to loopback so the search packet reaches the socket
        // below.
        LanSearchModule.broadcastIp = "127.0.0.1";
        try (DatagramSocket camera = new DatagramSocket(null)) {
            // setReuseAddress has an effect only if it is called before bind, which is why the
            // socket is created unbound.
            camera.setReuseAddress(true);
            camera.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18523));
            call("startSearchLan");
            DatagramPacket request = new DatagramPacket(new byte[4], 4);
            camera.setSoTimeout(5000);
            camera.receive(request);
            // The 4-byte request must equal this big-endian int.
            assertEquals(0x48590101, ByteBuffer.wrap(request.getData()).getInt());
            // A 280-byte answer with header bytes at offsets 0 and 1, the IP text from offset 4
            // and the device id from offset 256. The LAN_SEARCH_RESULT event must carry both.
            byte[] answer = new byte[280];
            answer[0] = 0x59;
            answer[1] = 0x48;
            System.arraycopy("127.0.0.9".getBytes(), 0, answer, 4, 9);
            System.arraycopy("TUTKLAN0001".getBytes(), 0, answer, 256, 11);
            camera.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            assertEquals("event LAN_SEARCH_RESULT {\"did\":\"TUTKLAN0001\",\"ip\":\"127.0.0.9\"}", await("LAN_SEARCH_RESULT"));
            assertTrue(await("resolve").equals("resolve \"0\""));
        }
    }

    @Test
    public void voiceSearchSoundsTheWifiAtFullVolumeUntilStoppedAndThenFails() throws Exception {
        host = TestHost.start();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 1 first, so the restore after voiceSearchStop can be checked.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        call("voiceSearch", "home", "secret", new JSONArray().put("TUTKCAM0005"));
        // voiceSearch must raise the music volume to its maximum before returning.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.waitFor(1000);
        call("voiceSearchStop");
        // After the stop, the original volume must be back and the call must reject.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("reject fail for voice", await("reject"));
    }
}
