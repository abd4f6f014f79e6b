/*
 * Announces a test service with JmDNS on the loopback address and checks that MdnsModule and
 * RNReactNativeCkMdns each find it, resolve it and report stopping, as events printed by the host.
 * Each test gets a fresh host and announcer in @Before, and @After closes the announcer. Discovery
 * runs on other threads, so awaitLine polls the printed output every 100 ms for up to 20 seconds.
 */
package com.belvelio;

import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/** Both mDNS modules browse the host's Wi-Fi, which is the loopback, where a service is announced. */
@RunWith(RobolectricTestRunner.class)
public class MdnsBrowseTest {
    /**
     * The full type ends in the local domain with a trailing dot; the second test passes its parts
     * separately.
     */
    private static final String TYPE = "_ixsalia-test._tcp.local.";
    /** Unique to this run, so that runs side by side on one machine don't answer for each other. */
    private static final String NAME = "lamp-" + ProcessHandle.current().pid();

    private ReactHostExample host;
    private JmDNS announcer;

    @Before
    public void announce() throws Exception {
        host = TestHost.start();
        announcer = JmDNS.create(InetAddress.getByName("127.0.0.1"), "announcer");
        // Port 8123 and the single TXT entry are what the resolved events must echo back; weight
        // and priority are zero.
        announcer.registerService(ServiceInfo.create(TYPE, NAME, 8123, 0, 0, Map.of("model", "x1")));
    }

    @After
    public void close() throws Exception {
        announcer.close();
    }

    /** The first line the host printed that starts with prefix and holds part, waiting up to 20 s. */
    private String awaitLine(String prefix, String part) throws Exception {
        for (int waited = 0; waited < 20000; waited += 100) {
            List<String> out;
            // Copying under the host's lock lets the search run on a snapshot rather than on the
            // live list.
            synchronized (host) {
                out = new ArrayList<>(host.out);
            }
            for (String line : out) {
                if (line.startsWith(prefix) && line.contains(part)) {
                    return line;
                }
            }
            // waitFor lets the host run for 100 ms between scans; 200 rounds of 100 ms give the 20
            // s limit.
            host.waitFor(100);
        }
        throw new AssertionError("no " + prefix + " with " + part + " in " + host.out);
    }

    @Test
    public void mdnsModuleFindsAndResolvesAnAnnouncedService() throws Exception {
        host.invoke("MdnsModule", "scan", new JSONArray().put(new JSONArray().put(TYPE)));
        // Resolved is awaited before Found, but awaitLine searches all output so far, so a Found
        // event printed earlier still matches afterwards.
        awaitLine("event MdnsResolved ", "{\"name\":\"" + NAME + "\",\"type\":\"" + TYPE + "\",\"domain\":\"local\","
                + "\"port\":8123,\"addresses\":[\"127.0.0.1\"],\"txt\":{\"model\":\"x1\"}}");
        awaitLine("event MdnsFound ", "{\"name\":\"" + NAME + "\"}");

        host.invoke("MdnsModule", "stop", new JSONArray().put(new JSONArray().put(TYPE)));
        awaitLine("event MdnsStop", " null");
    }

    @Test
    public void ckMdnsFindsAndResolvesAnAnnouncedService() throws Exception {
        host.invoke("RNReactNativeCkMdns", "scan", new JSONArray().put("ixsalia-test").put("tcp").put("local."));
        // This module reports fullName as the name followed by the type, and host as the name
        // followed by local.
        awaitLine("event RNCKMdnsResolved ", "{\"name\":\"" + NAME + "\",\"fullName\":\"" + NAME + TYPE + "\",\"host\":\"" + NAME + "local\","
                + "\"port\":8123,\"addresses\":[\"127.0.0.1\"],\"txt\":{\"model\":\"x1\"}}");
        awaitLine("event RNCKMdnsFound ", "{\"name\":\"" + NAME + "\"}");

        // Unlike MdnsModule, stop here takes no arguments.
        host.invoke("RNReactNativeCkMdns", "stop", new JSONArray());
        awaitLine("event RNCKMdnsStop", " null");
    }
}
