/*
 * Robolectric tests that drive two BLE modules, BLEPairModule and BLEReactModule, through a test
 * host and check the "resolve ..." or "reject ..." line each call leaves in host.out. connect()
 * makes a fake GATT peripheral and wraps the module's callback so every write is recorded, sent()
 * drains those writes, and deviceSends() feeds notifications back through the module's own
 * callback. The tests cover a binary framing with a little-endian payload length in the third and
 * fourth bytes, a newline-ended JSON protocol, failed connects, advertising once Bluetooth has
 * been switched on, and filtering of scanned adverts by manufacturer id.
 */
package com.belvezo.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvezo.bluetooth.coolkit.controller.CoolKitBLEPacket;
import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSetUpTest {
    private static final String MAC = "A4:C1:38:00:00:01";

    private ReactHostExample host;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifier;
    private BluetoothGattCallback link;
    /**
     * Holds every chunk the module wrote, in order, until sent() drains it.
     */
    private final List<byte[]> written = new ArrayList<>();

    @Before
    public void start() throws Exception {
        host = TestHost.start();
        adapter = ((BluetoothManager) host.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth is on for every test unless the test turns it off, as the permission test
        // does.
        shadowOf(adapter).setEnabled(true);
    }

    /** Connects the module to a device at MAC that offers a writable and a notifying characteristic. */
    private void connect(String module, String method) throws Exception {
        // Disconnecting first means the connect below starts with no open session.
        host.invoke(module, "disconnect", new JSONArray());
        host.invoke(module, method, new JSONArray().put(MAC));
        // The shadow device records each GATT the module opens, and the first one recorded is
        // driven here.
        gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifier = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which is written
        // when notifications are turned on.
        notifier.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writer);
        service.addCharacteristic(notifier);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifier);
        // Reports the link as connected, which drives the module's connection callback.
        shadowOf(gatt).notifyConnection(MAC);
        link = shadowOf(gatt).getGattCallback();
        // The module's callback is kept in link and swapped for a wrapper that overrides only
        // onCharacteristicWrite. Notifications therefore have to be delivered by calling link
        // directly, as deviceSends does.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt written, BluetoothGattCharacteristic characteristic, int status) {
                // The value is read at write time, so each recorded entry is exactly one chunk the
                // module sent.
                BluetoothSetUpTest.this.written.add(characteristic.getValue());
                link.onCharacteristicWrite(written, characteristic, status);
            }
        });
    }

    /** What the device was sent since the last call. */
    private byte[] sent() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Joins the chunks so that a frame split over several writes compares as one array.
        written.forEach(chunk -> bytes.write(chunk, 0, chunk.length));
        written.clear();
        return bytes.toByteArray();
    }

    @SuppressWarnings("deprecation")
    private void deviceSends(byte[]... chunks) {
        for (byte[] chunk : chunks) {
            // Each chunk becomes a separate notification, which tests whether the module puts
            // frames split across notifications back together.
            notifier.setValue(chunk);
            link.onCharacteristicChanged(gatt, notifier);
        }
    }

    private String last() {
        return host.out.get(host.out.size() - 1);
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so 0xaa becomes -86 and -60 stays -60.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void coolKitDeviceAnswersSettleTheRequestsTheyAnswer() throws Exception {
        host.invoke("BLEPairModule", "disconnect", new JSONArray());
        host.invoke("BLEPairModule", "blueToothAuth", new JSONArray().put("app1"));
        // With no connection, a request is rejected at once.
        assertEquals("reject not connected", last());

        connect("BLEPairModule", "connectBLEDevice");
        assertEquals("resolve true", last());
        host.invoke("BLEPairModule", "getConnectionState", new JSONArray());
        // 2 is the platform's connected state value.
        assertEquals("resolve 2", last());

        host.invoke("BLEPairModule", "blueToothAuth", new JSONArray().put("app1"));
        // The third and fourth bytes give the payload length, low byte first: 0x04 0x00 is 4,
        // which covers "app1".
        assertArrayEquals(bytes(0x00, 0x00, 0x04, 0x00, 'a', 'p', 'p', '1'), sent());
        // The answer announces a 4-byte payload but only "de" arrives in the first notification.
        // The promise resolves only once "v1" completes the frame.
        deviceSends(bytes(0x01, 0x00, 0x04, 0x00, 'd', 'e'), bytes('v', '1'));
        assertEquals("resolve \"dev1\"", last());

        host.invoke("BLEPairModule", "scanWifiList", new JSONArray().put(CoolKitBLEPacket.SCAN_TYPE_ACTIVE));
        assertArrayEquals(bytes(0x04, 0x00, 0x03, 0x00, 0, 0, 5), sent());
        // The length 0x0e, which is 14, is 5 bytes of length-prefixed "home", plus 6 BSSID bytes,
        // plus one byte each for authMode, rssi and connected. The list resolves only after the
        // empty frame that follows.
        deviceSends(bytes(0x05, 0x00, 0x0e, 0x00, 4, 'h', 'o', 'm', 'e', 0xaa, 0xbb, 0xcc, 0x01, 0x02, 0x03, 3, -60, 0),
                bytes(0x06, 0x00, 0x00, 0x00));
        assertEquals("resolve [{\"ssid\":\"home\",\"bssid\":\"AA-BB-CC-01-02-03\",\"authMode\":3,\"rssi\":-60,\"connected\":0}]", last());

        host.invoke("BLEPairModule", "connectWifi", new JSONArray().put("AA-BB-CC-01-02-03").put("pw").put(0));
        // The length 0x0b, which is 11, is 6 BSSID bytes, two single bytes, a length byte of 2 and
        // the two bytes of "pw". The text BSSID is turned into raw bytes.
        assertArrayEquals(bytes(0x07, 0x00, 0x0b, 0x00, 0xaa, 0xbb, 0xcc, 0x01, 0x02, 0x03, 0, 20, 2, 'p', 'w'),
                sent());
        // Lengths count UTF-8 bytes: 家 and 密 are three each.
        host.invoke("BLEPairModule", "connectWifiBySsid", new JSONArray().put("家").put("密").put(0));
        // The length 10 is 1+3 for the SSID, two single bytes, and 1+3 for the password.
        assertArrayEquals(bytes(0x0d, 0x00, 0x0a, 0x00, 3, 0xe5, 0xae, 0xb6, 0, 20, 3, 0xe5, 0xaf, 0x86), sent());

        host.invoke("BLEPairModule", "getDeviceInfo", new JSONArray());
        // The length 9 is three fields of a length byte plus two characters each.
        deviceSends(bytes(0x0a, 0x00, 0x09, 0x00, 2, 'd', '1', 2, 'k', '1', 2, 'c', '1'));
        assertEquals("resolve {\"deviceid\":\"d1\",\"apikey\":\"k1\",\"chipid\":\"c1\"}", last());

        // A frame longer than one ATT payload goes in 20-byte chunks, one after another.
        String url = "https://127.0.0.1:8443/dispatch";
        // Drains any earlier writes, so written.get(0) below is the first chunk of this frame.
        sent();
        host.invoke("BLEPairModule", "postNetInfo", new JSONArray().put(url));
        // The first write is 20 bytes long, and sent() then checks that all the chunks together
        // equal the full packet.
        assertEquals(20, written.get(0).length);
        assertArrayEquals(CoolKitBLEPacket.createPostNetInfoPacket(url).getBytes(), sent());
        deviceSends(bytes(0x0c, 0x00, 0x01, 0x00, 0));
        assertEquals("resolve 0", last());

        // This request is left unanswered, so the disconnect that follows must reject it.
        host.invoke("BLEPairModule", "connectWifi", new JSONArray().put("AA-BB-CC-01-02-03").put("pw").put(0));
        host.invoke("BLEPairModule", "disconnect", new JSONArray());
        assertEquals("reject disconnected", last());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void opulinksDeviceAnswersSettleTheRequestsTheyAnswer() throws Exception {
        // The second module uses newline-ended JSON text over the same fake GATT.
        connect("BLEReactModule", "connectBLE");
        assertEquals("resolve true", last());

        host.invoke("BLEReactModule", "scanWifiList", new JSONArray());
        // A scan request is a single JSON line ended by "\n".
        assertEquals("{\"cmd\":\"scan_wifi\"}\n", new String(sent(), StandardCharsets.UTF_8));
        byte[] answers = ("{\"cmd\":\"scan_wifi\",\"ssid\":\"home\",\"bssid\":\"aa:bb:cc:01:02:03\",\"rssi\":-60}\n"
                + "{\"cmd\":\"scan_wifi\",\"ssid\":\"shop\",\"bssid\":\"aa:bb:cc:01:02:04\",\"rssi\":-70}\n"
                + "{\"cmd\":\"scan_wifi_end\"}\n").getBytes(StandardCharsets.UTF_8);
        // The answers go in 20-byte slices, so lines break across notifications and the module has
        // to split them at newlines.
        for (int i = 0; i < answers.length; i += 20) {
            deviceSends(Arrays.copyOfRange(answers, i, Math.min(answers.length, i + 20)));
        }
        // Resolves only after the scan_wifi_end line, with both networks in the list.
        assertTrue(last(), last().startsWith("resolve [{") && last().contains("\"ssid\":\"shop\""));
        host.invoke("BLEReactModule", "getWifiListSize", new JSONArray());
        // The module keeps the last scan list, and the size reported is its two entries.
        assertEquals("resolve 2", last());

        host.invoke("BLEReactModule", "connectWifi", new JSONArray().put("nowhere").put("pw"));
        // Connecting by SSID looks the name up in that list, and an unknown name is rejected.
        assertEquals("reject wifi not found", last());
        sent();
        host.invoke("BLEReactModule", "connectWifi", new JSONArray().put("shop").put("pw"));
        // The SSID "shop" is sent as the BSSID found for it in the scan.
        assertEquals("{\"cmd\":\"connect_wifi\",\"bssid\":\"aa:bb:cc:01:02:04\",\"password\":\"pw\"}\n",
                new String(sent(), StandardCharsets.UTF_8));
        deviceSends("{\"cmd\":\"connect_wifi\",\"status\":0}\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("resolve {\"status\":0}", last());

        host.invoke("BLEReactModule", "getDeviceInfo", new JSONArray());
        // getDeviceInfo stays unanswered, and stopping all commands rejects it.
        host.invoke("BLEReactModule", "stopAllCommod", new JSONArray());
        assertEquals("reject command stopped", last());
    }

    @Test
    public void connectingToNoDeviceFails() throws Exception {
        // An invalid address fails before any connection attempt.
        host.invoke("BLEPairModule", "connectBLEDevice", new JSONArray().put("not a mac"));
        assertEquals("reject start connect fail", last());

        host.invoke("BLEReactModule", "connectBLE", new JSONArray().put(MAC));
        // No connection is reported for the whole timeout, so the pending connect is rejected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BleGattLink.CONNECT_TIMEOUT_MS));
        assertEquals("reject connect timeout", last());
        host.invoke("BLEReactModule", "getConnectionState", new JSONArray());
        // After the timeout the state is back to 0, the platform's disconnected value.
        assertEquals("resolve 0", last());
    }

    @Test
    public void checkBlePermissionTurnsBluetoothOnThenAdvertises() throws Exception {
        shadowOf(adapter).setEnabled(false);
        // The arguments are the data bytes and the manufacturer id, 4660 being 0x1234. With
        // Bluetooth off the call is rejected.
        host.invoke("BLEReactModule", "advertisingWithData", new JSONArray("[[1,2,3], 4660]"));
        host.waitFor(100);
        assertEquals("reject 6000 not open bluetooth", last());

        host.invoke("BLEReactModule", "checkBlePermission", new JSONArray());
        // checkBlePermission asks for Bluetooth to be enabled through an activity started for a
        // result, and the promise waits for that result.
        ShadowActivity.IntentForResult request = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("resolve true", last());

        host.invoke("BLEReactModule", "advertisingWithData", new JSONArray("[[1,2,255], 4660]"));
        host.waitFor(700);
        assertEquals("resolve null", last());
        // 255 arrives as byte 0xff, filed under manufacturer id 0x1234.
        assertArrayEquals(bytes(1, 2, 255), shadowOf(adapter.getBluetoothLeAdvertiser())
                .getLastAdvertisingData().getManufacturerSpecificData().get(0x1234));

        host.invoke("BLEReactModule", "advertising", new JSONArray("[[1,2,3,4], 421, [7,8,9]]"));
        host.waitFor(700);
        assertEquals("resolve null", last());
        // Three arrays and a number become a 24-byte frame under id 0xFFFF. Only its length and
        // first six bytes are checked.
        byte[] frame = shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData().getManufacturerSpecificData().get(0xFFFF);
        assertEquals(24, frame.length);
        assertArrayEquals(bytes(0xEE, 0x1B, 0xC8, 0x78, 0xF6, 0x4A), Arrays.copyOf(frame, 6));
    }

    @Test
    public void startSearchBroadSendsEachNewAdvertToJs() throws Exception {
        // One advert structure: length 6, type 0xff for manufacturer data, id 0x1234 sent low byte
        // first, then the data bytes 1, 0x80 and 0x7f.
        byte[] record = bytes(6, 0xff, 0x34, 0x12, 0x01, 0x80, 0x7f);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // A result with no scan record produces no event.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -49, 0));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 1));
        // This repeats the previous advert's data, so it must not produce a second event.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -51, 2));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(bytes(4, 0xff, 0x35, 0x12, 0x09)), -50, 3));

        host.invoke("BLEReactModule", "startSearchBroad", new JSONArray().put(0x1234));
        // Only one event arrives, and its data bytes are reported signed, so 0x80 shows as -128.
        assertEquals(List.of("event receiveAdvertisingData {\"data\":[1,-128,127]}"),
                host.out.stream().filter(line -> line.startsWith("event receive")).toList());
        host.invoke("BLEReactModule", "stopSearchBroad", new JSONArray());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }
}
