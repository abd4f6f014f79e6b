/*
 * Drives the IR remote module by writing command lines to a host started by TestHost and reading
 * the "callback" lines it appends to host.out. Each test gets a fresh host and an in-process IR
 * code cloud built from CLOUD, and the host's "yk_url" setting points the module at that cloud.
 * call() hands back callbacks strictly in the order they were produced, so a test has to read
 * every callback its commands cause, one after another. The tests cover login, sending codes and
 * learning them through a registered device, device listing, code-database lookups, and stepping
 * through air conditioner states.
 */
package zenveTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvirio.ircloud.IrCodeCloud;
import com.calvirio.sdk.api.YkanSDKManager;
import com.calvirio.sdk.wifi.DeviceController;
import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IR remote module. Its own sandbox (the extra instrumented package) gives it fresh SDK
 * singletons, so the login test goes through the IR-code cloud's init and the Gizwits start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "zenveTix")
public class ZenveTixReactModuleTest {
    /**
     * Both air conditioner maps are built from keys named mode_speed_temperature (for example
     * r_s0_16), plus off and on. Only the srcCode differs from key to key, so each assertion can
     * tell which key the module picked by the code that comes back.
     */
    private static final String AC = "{off:" + key("01F0") + ",on:" + key("01F1") + ",r_s0_16:" + key("01A16")
            + ",r_s0_17:" + key("01A17") + ",h_s0_16:" + key("01B16") + ",h_s1_16:" + key("01C16") + "}";
    /**
     * Brand B has tid 1, not 7, so a brand query for tid 7 has to filter it out. The product key
     * "blaster" matches the product key of the device the login tests register.
     */
    private static final String CLOUD = "{appInfo:[{giz_appid:'app',giz_app_secret:'app-secret',"
            + "giz_product_key:'blaster',giz_product_secret:'blaster-secret',giz_product_type:'2'}],"
            + "types:[{tid:7,name:'ac'}],"
            + "brands:[{bid:1,tid:7,name:'A',common:1},{bid:2,tid:1,name:'B',common:0}],"
            + "remotes:[{rid:'ac-1',tid:7,bid:1,name:'A ac',version:3,rcCommand:" + AC + "}]}";

    /**
     * kn, shortCode and order are the same for every key, so only srcCode tells the generated keys
     * apart.
     */
    private static String key(String srcCode) {
        return "{kn:'k',srcCode:'" + srcCode + "',shortCode:'s',order:1}";
    }

    private ReactHostExample host;
    private IrCodeCloud cloud;
    /**
     * Counts the callbacks call() has already handed back. JUnit makes a new instance for each
     * test method, so the count starts at 0 in every test.
     */
    private int seen;

    @Before
    public void start() throws Exception {
        host = TestHost.start();
        cloud = new IrCodeCloud(new JSONObject(CLOUD));
        // The cloud listens on a port chosen at start, so this setting has to be written before
        // the first module call.
        host.pointSetting("yk_url", cloud.url());
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /**
     * Sends the line, then polls for up to 10000 ms in 20 ms steps. Each poll scans host.out while
     * holding host's monitor, counts only lines that start with "callback", and returns the one at
     * position seen. Example: after two calls seen is 2, so the third call returns the third
     * callback and skips the two already read. A line that causes no new callback within the time
     * fails the test with an AssertionError.
     */
    private String call(String line) throws Exception {
        host.call(line);
        for (int waited = 0; waited < 10000; waited += 20) {
            synchronized (host) {
                for (int i = 0, callbacks = 0; i < host.out.size(); i++) {
                    if (host.out.get(i).startsWith("callback") && callbacks++ == seen) {
                        seen++;
                        return host.out.get(i);
                    }
                }
            }
            host.waitFor(20);
        }
        throw new AssertionError("no callback for " + line);
    }

    @Test
    public void loginRegistersANewAccountThenSendsAndLearnsCodesThroughTheBlaster() throws Exception {
        // The device goes into the SDK singleton before login, so the module can find it by MAC
        // address when the first send comes in.
        GizWifiDevice blaster = new GizWifiDevice("AABBCCDDEEFF", "did-1", "blaster", "小苹果2");
        GizWifiSDK.sharedInstance().putDevice(blaster);

        String login = call("ZenveTixReactModule.login [\"new-user\",\"secret\"]");
        assertTrue(login, login.contains("\"errorCode\":\"GIZ_SDK_SUCCESS\",\"isInitSuccess\":true,\"isLoginSuccess\":true"));
        assertTrue(YkanSDKManager.getInstance().isInitFinished());

        // The first use binds and subscribes the blaster in the background, then renews its controller.
        String send = "ZenveTixReactModule.sendInfraredCMD [{\"macAddress\":\"AABBCCDDEEFF\",\"srcCode\":\"01A16\"}]";
        // The controller is kept so the loop below can tell when the module has swapped it for a
        // new one.
        DeviceController first = ZenveTixUtil.getInstance().getDeviceController("AABBCCDDEEFF");
        // The first send fails with error 1, because binding and subscribing only start at this
        // point.
        assertTrue(call(send).contains("\"error\":1"));
        // Waits up to 10 s for the controller instance to change; the second send only succeeds
        // after that.
        for (int waited = 0; ZenveTixUtil.getInstance().getDeviceController("AABBCCDDEEFF") == first && waited < 10000; waited += 20) {
            host.waitFor(20);
        }
        assertTrue(call(send).contains("\"error\":0"));
        assertTrue(blaster.isBind());
        // Whatever the device received first must be this send map, with the srcCode passed
        // through unchanged as data.
        assertEquals(Map.of("action", "send", "send_type", "Infrared", "data", "01A16"), blaster.getReceivedData().get(0));

        // Uses host.call rather than call, so the next callback call() reads must be the learning
        // result that follows the device's report.
        host.call("ZenveTixReactModule.startLearn [{\"macAddress\":\"AABBCCDDEEFF\"}]");
        blaster.report(new ConcurrentHashMap<>(Map.of("learn_code", "01D99")));
        // "wait 50" only gives the host time to post the learned code; the callback it returns is
        // the next one not yet read.
        String learned = call("wait 50");
        assertTrue(learned, learned.contains("\"error\":0") && learned.contains("\"data\":\"01D99\""));
        // Index 1 because the send above is at index 0.
        assertEquals("learn_start", blaster.getReceivedData().get(1).get("action"));
    }

    @Test
    public void blasterListOneBlasterAndDeviceTypesAnswerJavaScript() throws Exception {
        GizWifiSDK.sharedInstance().putDevice(new GizWifiDevice("AABBCCDDEEFF", "did-1", "blaster", "小苹果2"));
        call("ZenveTixReactModule.login [\"new-user\",\"secret\"]");

        String list = call("ZenveTixReactModule.getDeviceList");
        // The device list arrives as a JSON string nested inside the callback, hence the escaped
        // quotes.
        assertTrue(list, list.contains("\"error\":0") && list.contains("\\\"macAddress\\\":\\\"AABBCCDDEEFF\\\""));
        String one = call("ZenveTixReactModule.getDevice [{\"macAddress\":\"AABBCCDDEEFF\"}]");
        assertTrue(one, one.contains("\"error\":0") && one.contains("\\\"did\\\":\\\"did-1\\\""));
        // A MAC address that no registered device has answers with error 1.
        assertTrue(call("ZenveTixReactModule.getDevice [{\"macAddress\":\"000000000000\"}]").contains("\"error\":1"));
        assertEquals("callback [{\"error\":0,\"message\":\"获取遥控器类型列表成功\",\"typeArray\":[{\"tid\":7,\"name\":\"ac\"}]}]",
                call("ZenveTixReactModule.getDeviceTypeList [{\"macAddress\":\"AABBCCDDEEFF\"}]"));
    }

    @Test
    public void codeDatabaseAnswersFromTheCloud() throws Exception {
        // No login is needed for the code database; "M" is an arbitrary MAC address. Only brand A
        // comes back because its tid is 7.
        assertEquals("callback [{\"error\":0,\"message\":\"获取遥控器品牌列表成功\",\"brandArray\":[{\"bid\":1,\"name\":\"A\",\"common\":1}]}]",
                call("ZenveTixReactModule.getDeviceBrandList [{\"macAddress\":\"M\",\"tid\":7}]"));
        String matched = call("ZenveTixReactModule.getMatchRemoteControlList [{\"macAddress\":\"M\",\"bid\":1,\"tid\":7}]");
        // The matched remote carries its key commands: for "on" (srcCode 01F1) the expected
        // rc_command is "F1", with zip 1.
        assertTrue(matched, matched.contains("\"rid\":\"ac-1\",\"name\":\"A ac\",\"tid\":7")
                && matched.contains("\"rc_key\":\"on\"") && matched.contains("\"zip\":1,\"rc_command_type\":1,\"rc_command\":\"F1\""));
        String missing = call("ZenveTixReactModule.getRemoteControl [{\"macAddress\":\"M\",\"rid\":\"nothing\"}]");
        // An rid the cloud doesn't know comes back as error 1, and the message carries the HTTP
        // 404.
        assertTrue(missing, missing.contains("\"error\":1") && missing.contains("code=404"));
    }

    @Test
    public void airConditionerStepsThroughTheStatesItsCodesHold() throws Exception {
        assertTrue(call("ZenveTixReactModule.setAirEvent [{version:3,rcCommand:" + AC + "}]").contains("\"error\":0"));
        // Power from the start state sends r_s0_16's code, not on's code; the status that follows
        // reflects that key.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Power'}]").contains("01A16"));
        assertTrue(call("ZenveTixReactModule.getAirStatus [{version:3}]").contains(
                "{\"isOff\":false,\"Mode\":\"r\",\"Temp\":\"16\",\"Speed\":\"s0\",\"WindLeft\":\"l0\",\"WindUp\":\"u0\"}"));
        // TempUp finds r_s0_17 and sends it; a second TempUp stays at 17 because there is no
        // r_s0_18.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'TempUp'}]").contains("01A17"));
        // The temperature stops at the remote's highest; the mode goes round through the modes it has.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'TempUp'}]").contains("01A17"));
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'TempDown'}]").contains("01A16"));
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Mode'}]").contains("01B16"));
        // With the mode now h, Speed moves from s0 to s1 and sends h_s1_16.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Speed'}]").contains("01C16"));
        // After the speed change, Mode has no code to send from this map, so the callback carries
        // the module's null-code message instead of a code.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Mode'}]").contains("\"message\":\"mKeyCode == null\""));
        // Power from an on state sends the off key's code.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Power'}]").contains("01F0"));
        assertTrue(call("ZenveTixReactModule.getAirStatus [{version:3}]").contains("\"isOff\":true"));

        // A first-version remote: "a" + mode + temperature; a mode change sets its own temperature.
        call("ZenveTixReactModule.setAirEvent [{version:1,rcCommand:{off:" + key("02F0") + ",ar16:" + key("02A16")
                + ",ah22:" + key("02B22") + "}}]");
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Power'}]").contains("02A16"));
        // Mode moves to h, and the only h key is ah22, so the temperature becomes 22.
        assertTrue(call("ZenveTixReactModule.getAirCommand [{key:'Mode'}]").contains("02B22"));
    }
}
