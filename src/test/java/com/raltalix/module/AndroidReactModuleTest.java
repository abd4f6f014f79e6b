/*
 * Calls the Android bridge module's permission, Bluetooth, Wi-Fi, Play services and file
 * compression methods through the host. Each answer is read from the last printed line, a callback
 * or resolve with its arguments. Robolectric shadows supply the system state: the tests deny
 * permissions through the activity, switch the Bluetooth adapter, seed BLE scan results and set
 * Wi-Fi connection info. Permission and Bluetooth answers come back through the host's activity,
 * which hands them on to the module.
 */
package com.raltalix.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;

import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class AndroidReactModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void permissionAnswersReachTheJsCallbackThroughMainActivity() throws Exception {
        ReactHostExample host = TestHost.start();
        // Location is already held: the activity answers at once.
        host.invoke("AndroidReactModule", "getLocationPermission", new JSONArray());
        // Location is already granted, so the callback comes straight from the invoke, with no
        // request shown to the user.
        assertEquals("callback [true]", host.out.get(host.out.size() - 1));

        // The camera is asked for; the user says no.
        host.invoke("AndroidReactModule", "getPermission", new JSONArray("[\"android.permission.CAMERA\"]"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        // The denial is fed back through the activity with request code 10003, and the module
        // turns it into callback false.
        host.activity.onRequestPermissionsResult(10003, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("callback [false]", host.out.get(host.out.size() - 1));
    }

    @Test
    public void openBlueToothAsksTheUserAndAnswersWhenBluetoothIsOn() throws Exception {
        ReactHostExample host = TestHost.start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the module starts the system's enable request for a result instead
        // of answering.
        adapter.disable();
        host.invoke("AndroidReactModule", "openBlueTooth", new JSONArray());
        Intent request = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // The adapter is switched on before the result is delivered, so the module finds Bluetooth
        // on and answers true.
        adapter.enable();
        shadowOf(host.activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("callback [true]", host.out.get(host.out.size() - 1));
    }

    @Test
    public void startScanBLEResolvesTheNamedDevices() throws Exception {
        ReactHostExample host = TestHost.start();
        // The package manager must report BLE as a feature, and the adapter must be on, before the
        // scan is started.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice headset = adapter.getRemoteDevice("A4:C1:38:00:00:02");
        shadowOf(headset).setName("headset");
        // Two devices are seeded, but only the one named ck_plug appears in the result; the
        // headset is left out.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(headset, null, -30, 0));
        BluetoothDevice device = adapter.getRemoteDevice("A4:C1:38:00:00:01");
        shadowOf(device).setName("ck_plug");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -40, 0));
        // waitFor gives the scan a second to finish before the last printed line is read.
        host.invoke("AndroidReactModule", "startScanBLE", new JSONArray("[1]"));
        host.waitFor(1000);
        // Each resolved entry carries the name, MAC and RSSI of its scan result.
        assertEquals("resolve [{\"name\":\"ck_plug\",\"mac\":\"A4:C1:38:00:00:01\",\"rssi\":-40}]",
                host.out.get(host.out.size() - 1));
    }

    @Test
    public void hasGoogleServiceIsFalseWithoutPlayServices() throws Exception {
        ReactHostExample host = TestHost.start();
        // Robolectric provides no Google Play services, so the check resolves false.
        host.invoke("AndroidReactModule", "hasGoogleService", new JSONArray());
        assertEquals("resolve false", host.out.get(host.out.size() - 1));
    }

    @Test
    public void getWiFiInfoGivesTheConnectedNetwork() throws Exception {
        ReactHostExample host = TestHost.start();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setNetworkId(1);
        shadowOf(host.app.getWifiManager()).setConnectionInfo(info);
        host.invoke("AndroidReactModule", "getWiFiInfo", new JSONArray());
        // The callback passes 0 first and then an object with the shown SSID and BSSID.
        assertEquals("callback [0,{\"ssid\":\"Home\",\"bssid\":\"00:11:22:33:44:55\"}]", host.out.get(host.out.size() - 1));
    }

    @Test
    public void compressFilesGzipsTheFilesOneAfterAnother() throws Exception {
        ReactHostExample host = TestHost.start();
        File dir = folder.getRoot();
        File first = new File(dir, "a.log");
        File second = new File(dir, "b.log");
        Files.write(first.toPath(), "abc".getBytes());
        Files.write(second.toPath(), "defgh".getBytes());
        File out = new File(dir, "logs.gz");
        // A missing file sits between two real ones; the output holds only the two real contents
        // in order, so the missing one adds nothing and doesn't stop the second.
        host.invoke("AndroidReactModule", "compressFiles", new JSONArray()
                .put(new JSONArray().put(first.getPath()).put(new File(dir, "missing.log").getPath()).put(second.getPath()))
                .put(out.getPath()));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Reading the archive back through GZIPInputStream gives the plain joined text, abc
        // followed by defgh.
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(out))) {
            in.transferTo(plain);
        }
        assertEquals("abcdefgh", plain.toString());
    }
}
