/*
 * Drives several phone-side native modules through a test React host and checks what they print or
 * how they change Robolectric's shadowed system services. resolved() parses the newest "resolve"
 * line as JSON, and waitForLine runs the host until a line with a given prefix appears. The Wi-Fi
 * tests set scan results, saved networks and connection info on ShadowWifiManager before or
 * between module calls. The linking tests build activities from crafted intents and inspect what
 * those activities start or return.
 */
package com.raltalix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.coolkit.AccountLinkingActivity;
import com.coolkit.GoogleAppFlipActivity;
import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhoneModulesTest {

    /** The value of the last "resolve" line the host printed. */
    private static Object resolved(ReactHostExample host) throws Exception {
        // Walks backward so a test that invokes several methods reads the answer to the latest
        // one.
        for (int i = host.out.size() - 1; i >= 0; i--) {
            if (host.out.get(i).startsWith("resolve ")) {
                // substring(8) drops the "resolve " prefix. Wrapping the rest in brackets lets
                // JSONArray parse a bare string, number or object: 'resolve "x"' becomes ["x"] and
                // yields x.
                return new JSONArray("[" + host.out.get(i).substring(8) + "]").get(0);
            }
        }
        return null;
    }

    private static void waitForLine(ReactHostExample host, String prefix) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds.
        for (int i = 0; i < 1000 && host.out.stream().noneMatch(line -> line.startsWith(prefix)); i++) {
            host.waitFor(10);
        }
        assertTrue(prefix, host.out.stream().anyMatch(line -> line.startsWith(prefix)));
    }

    /**
     * A WifiInfo that reports the given SSID, network id 1 and the loopback address. Tests use it
     * to change which network the phone appears to be on.
     */
    private static WifiInfo connectedTo(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        return info;
    }

    /** Bugly, started by MainApplication, keeps JS log lines for its crash report (a zip with BuglyLog.txt). */
    @Test
    public void aJsLogLineReachesBuglysLog() throws Exception {
        ReactHostExample host = TestHost.start();
        host.invoke("BuglyLog", "buglyLog", new JSONArray("[\"scene opened\"]"));
        byte[] log = null;
        // The log data appears asynchronously, and the loop treats null as not ready yet. It polls
        // up to 500 times, 10 ms apart.
        for (int i = 0; i < 500 && log == null; i++) {
            host.waitFor(10);
            log = com.tencent.bugly.proguard.aa.a();
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(log));
        // The crash-report zip must begin with the log file entry.
        assertEquals("BuglyLog.txt", zip.getNextEntry().getName());
        String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("BuglyLog") && text.contains("scene opened"));
    }

    @Test
    public void transformMovesABeijingPointToGcj02AndLeavesParisAlone() throws Exception {
        ReactHostExample host = TestHost.start();
        // The Beijing point is expected to shift by about +0.0014 in latitude (39.9087 to
        // 39.91010) and +0.0062 in longitude (116.3975 to 116.40374), within 1e-4.
        host.invoke("LocaltionManager", "transformWGS2GCJ", new JSONArray("[{\"latitude\":39.9087,\"longitude\":116.3975}]"));
        JSONObject beijing = (JSONObject) resolved(host);
        assertEquals(39.91010, beijing.getDouble("latitude"), 1e-4);
        assertEquals(116.40374, beijing.getDouble("longitude"), 1e-4);

        // A delta of zero requires the Paris coordinates to come back exactly as they were sent.
        host.invoke("LocaltionManager", "transformWGS2GCJ", new JSONArray("[{\"latitude\":48.8584,\"longitude\":2.2945}]"));
        JSONObject paris = (JSONObject) resolved(host);
        assertEquals(48.8584, paris.getDouble("latitude"), 0);
        assertEquals(2.2945, paris.getDouble("longitude"), 0);
    }

    @Test
    public void momokoAuthSignsWithTheKeyIdAndTheAppsKeyTail() throws Exception {
        ReactHostExample host = TestHost.start();
        // The arguments are the message, a flag and the key id. The expected Base64 value ends
        // with a newline, which the assertion requires.
        host.invoke("MomokoAuth", "getKey", new JSONArray("[\"GET /v2/device\", true, \"key-id\"]"));
        // HMAC-SHA256 of the message under "key-id" + "SIGN_KEY_BETA_PLACEHOLDER" (openssl dgst -hmac).
        assertEquals("QKW7j9KC1xua1K+dDdvhrcQIFRsQu/tMmoVNUtYVkZY=\n", resolved(host));
    }

    @Test
    public void apManagerFindsTheDeviceApAndJoinsIt() throws Exception {
        ReactHostExample host = TestHost.start();
        ShadowWifiManager wifi = shadowOf(host.app.getWifiManager());
        // Two scan results are staged, and only the second SSID is expected as the answer.
        wifi.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2437),
                ShadowScanResult.newInstance("ITEAD-1000000001", "00:11:22:33:44:66", "[WPA2-PSK]", -50, 2437)));
        host.invoke("ApManager", "scanIteadHeaderWifi", new JSONArray("[false]"));
        assertEquals("ITEAD-1000000001", resolved(host));

        host.invoke("ApManager", "connectAssignWifi", new JSONArray("[\"ITEAD-1000000001\", \"12345678\"]"));
        // The phone joins the network the module enabled.
        for (int i = 0; i < 500 && wifi.getLastEnabledNetwork() == null; i++) {
            host.waitFor(10);
        }
        // first is the id of the enabled network. WifiConfiguration stores SSID and preSharedKey
        // inside double quotes, hence the escaped quotes.
        WifiConfiguration joined = wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first);
        assertEquals("\"ITEAD-1000000001\"", joined.SSID);
        assertEquals("\"12345678\"", joined.preSharedKey);
        // The "connect" answer waits for the phone to report this SSID, so the connection info is
        // switched only after the configuration has been checked.
        wifi.setConnectionInfo(connectedTo("ITEAD-1000000001"));
        waitForLine(host, "resolve \"connect\"");
    }

    @Test
    public void connectHomeWiFiEnablesTheHomeNetworkOnlyWhenNotOnItAlready() throws Exception {
        ReactHostExample host = TestHost.start();
        WifiManager wifiManager = host.app.getWifiManager();
        ShadowWifiManager wifi = shadowOf(wifiManager);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        int homeId = wifiManager.addNetwork(home);
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi for both calls below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        wifi.setConnectionInfo(connectedTo("Home"));
        host.invoke("ApManager", "connectHomeWiFi", new JSONArray("[\"Home\"]"));
        waitForLine(host, "event sendLog \"[ApManager]  has already connect to home ssid");
        // The phone is already on Home, so no network should have been enabled.
        assertNull(wifi.getLastEnabledNetwork());

        // With the phone on the device AP, the module should enable the saved Home network, whose
        // id addNetwork returned above.
        wifi.setConnectionInfo(connectedTo("ITEAD-1000000001"));
        host.invoke("ApManager", "connectHomeWiFi", new JSONArray("[\"Home\"]"));
        waitForLine(host, "event sendLog \"[ApManager] try to mEnable home ssid,result is:true");
        assertEquals(homeId, (int) wifi.getLastEnabledNetwork().first);
    }

    @Test
    public void appFlipFromAnotherAppIsRefused() throws Exception {
        TestHost.start();
        // The intent is built inside the test. The activity must finish at once with result code
        // -2 and leave the static JSON unset.
        Intent request = new Intent("com.ixsalia.smart.APP_FLIP").putExtra("CLIENT_ID", "client");
        Activity activity = Robolectric.buildActivity(GoogleAppFlipActivity.class, request).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(-2, shadowOf(activity).getResultCode());
        assertNull(GoogleAppFlip.googleAppFlipJson);
    }

    @Test
    public void alexaLinkReachesJsAndTheAnswerGoesBackToTheRedirectUri() throws Exception {
        ReactHostExample host = TestHost.start();
        // redirect_uri is percent-encoded here and expected back decoded. The space-separated
        // scope becomes the scopes array, and response_type does not appear in the JSON.
        Uri link = Uri.parse("com.ixsalia.smart://alexa?client_id=alexa-skill&redirect_uri=https%3A%2F%2Flocalhost%2Fback"
                + "&scope=profile%20control&state=s1&response_type=code");
        Robolectric.buildActivity(AccountLinkingActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        host.invoke("AlexaAccountLinking", "getAlexaAccountLinkingJson", new JSONArray());
        assertEquals("{\"client_id\":\"alexa-skill\",\"redirect_uri\":\"https:\\/\\/localhost\\/back\","
                + "\"scopes\":[\"profile\",\"control\"],\"state\":\"s1\"}", resolved(host).toString());

        // The arguments are error, description, state and redirect URI. The activity started next
        // must open the redirect URI with these appended as query parameters.
        host.invoke("AlexaAccountLinking", "authFail", new JSONArray("[\"access_denied\", \"no\", \"s1\", \"https://localhost/back\"]"));
        assertEquals("https://localhost/back?error=access_denied&error_description=no&state=s1",
                shadowOf(host.activity).getNextStartedActivity().getDataString());
    }
}
