/*
 * Exercises the ESP-Touch modules through a test React host, reading each result from the lines
 * the host prints as callbacks and events. A fake device is a loopback UDP socket that sends
 * 11-byte packets to the reply port. Before each test a free port is chosen and passed to the
 * module through the esptouch.replyPort system property. After each test that property and
 * esptouch.timeoutMs are cleared, so one test's settings do not reach the next.
 */
package com.raltalix.module;

import static org.junit.Assert.assertTrue;

import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

@RunWith(RobolectricTestRunner.class)
public class EspTouchTest {
    private int replyPort;

    @Before
    public void pointTheReplyPortAtAFreePort() throws Exception {
        // Binding port 0 makes the system pick an unused port. Closing the socket straight away
        // frees that port for the module to bind.
        try (DatagramSocket free = new DatagramSocket(0)) {
            replyPort = free.getLocalPort();
        }
        System.setProperty("esptouch.replyPort", String.valueOf(replyPort));
    }

    @After
    public void clearSettings() {
        System.clearProperty("esptouch.replyPort");
        System.clearProperty("esptouch.timeoutMs");
    }

    /** Answers on the reply port from 127.0.0.1, as a device would, until the host prints the line. */
    private void answerUntil(ReactHostExample host, String line) throws Exception {
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Packets are re-sent because the module may not be listening when the first one goes
            // out. Up to 200 rounds of 20 ms gives about four seconds.
            for (int i = 0; i < 200 && !host.out.contains(line); i++) {
                device.send(new DatagramPacket(new byte[11], 11, InetAddress.getLoopbackAddress(), replyPort));
                host.waitFor(20);
            }
        }
        assertTrue(line, host.out.contains(line));
    }

    private static void waitFor(ReactHostExample host, String line) throws Exception {
        // Runs the host up to 300 times at 10 ms, about three seconds, then asserts, so a failure
        // names the missing line.
        for (int i = 0; i < 300 && !host.out.contains(line); i++) {
            host.waitFor(10);
        }
        assertTrue(line, host.out.contains(line));
    }

    @Test
    public void aDeviceAnswerReachesTheCallbackWithItsAddress() throws Exception {
        ReactHostExample host = TestHost.start();
        host.invoke("MEspTouchManager", "startEspTouchWithSsid", new JSONArray("[\"Home\", \"secret\", \"aa:bb:cc:dd:ee:ff\"]"));
        answerUntil(host, "callback [0,{\"inetAddress\":\"127.0.0.1\"}]");
    }

    @Test
    public void noAnswerBeforeTheTimeoutGivesTheFailureShape() throws Exception {
        // With a 200 ms timeout and no device sending, the module settles with code -1 and false
        // soon after starting.
        System.setProperty("esptouch.timeoutMs", "200");
        ReactHostExample host = TestHost.start();
        host.invoke("MEspTouchManager", "startEspTouchWithSsid", new JSONArray("[\"Home\", \"secret\", \"aa:bb:cc:dd:ee:ff\"]"));
        waitFor(host, "callback [{\"code\":-1},false]");
    }

    @Test
    public void multiReportsEachDeviceAndStopEndsTheTask() throws Exception {
        ReactHostExample host = TestHost.start();
        host.invoke("MultiMEspTouchManager", "startEspTouchWithSsid", new JSONArray("[\"Home\", \"secret\", \"aa:bb:cc:dd:ee:ff\"]"));
        answerUntil(host, "event ESP_TOUCH_FOUND_DEVICE {\"ip\":\"127.0.0.1\"}");

        // Stopping a running multi-device task is expected to answer with an empty callback.
        host.invoke("MultiMEspTouchManager", "stopEspTouch", new JSONArray());
        waitFor(host, "callback []");
        // The task lets go of the reply port once its receive wakes up.
        for (int i = 0; ; i++) {
            try {
                new DatagramSocket(replyPort).close();
                break;
            } catch (SocketException stillHeld) {
                assertTrue("reply port still held", i < 100);
                host.waitFor(10);
            }
        }
    }
}
