package com.belvezo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.util.LogUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * One BLE GATT connection to a set-up device, the part BLEController and BLEPairController share.
 * It connects, takes the device's data service (the first service that has a writable and a
 * notifying characteristic), turns on its notifications, writes each frame in chunks of one ATT
 * payload, one after another, and hands every notification to the controller. The connect promise
 * resolves true once notifications are on; it is rejected when the device drops the connection,
 * has no data service, or (as an unreachable device does) doesn't answer within CONNECT_TIMEOUT_MS.
 */
public abstract class BleGattLink<K> {
    private static final String TAG = "BleGattLink";
    /** The Client Characteristic Configuration descriptor, which turns notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** What one write carries at the default ATT MTU of 23 bytes. */
    private static final int CHUNK_SIZE = 20;
    public static final long CONNECT_TIMEOUT_MS = 15000;

    private final Queue<byte[]> chunks = new ArrayDeque<>();
    private Handler handler;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private Promise connectPromise;
    private boolean writing;
    private int state = BluetoothProfile.STATE_DISCONNECTED;
    private ReactApplicationContext context;
    /** The requests waiting for their answers, by the answer that settles each. */
    protected final Map<K, Promise> pending = new HashMap<>();

    /**
     * Runs on the main looper and takes this object's lock. It closes only a link still
     * connecting; ready() also removes it.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (BleGattLink.this) {
                if (state == BluetoothProfile.STATE_CONNECTING) {
                    close("connect timeout");
                }
            }
        }
    };

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt changed, int status, int newState) {
            synchronized (BleGattLink.this) {
                LogUtil.i(TAG, "connection state " + newState + " status " + status);
                // close() and connect() replace gatt, so callbacks from an earlier connection are
                // ignored.
                if (changed != gatt) {
                    return;
                }
                // The state stays CONNECTING here; it becomes CONNECTED only once notifications
                // are on.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!changed.discoverServices()) {
                        close("discover services fail");
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A drop after ready() is "disconnected"; a drop while still connecting is
                    // "connect fail".
                    close(state == BluetoothProfile.STATE_CONNECTED ? "disconnected" : "connect fail");
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt discovered, int status) {
            synchronized (BleGattLink.this) {
                if (discovered == gatt && (status != BluetoothGatt.GATT_SUCCESS || !openDataService(discovered))) {
                    close("no data service");
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt written, BluetoothGattDescriptor descriptor, int status) {
            synchronized (BleGattLink.this) {
                // Only the descriptor write made while connecting counts; later ones are ignored.
                if (written != gatt || state != BluetoothProfile.STATE_CONNECTING) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ready();
                } else {
                    close("enable notification fail");
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt written, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BleGattLink.this) {
                // Each acknowledged write sends the next queued chunk. Android's GATT client takes
                // one operation at a time.
                if (written == gatt) {
                    writeNext();
                }
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt changed, BluetoothGattCharacteristic characteristic) {
            synchronized (BleGattLink.this) {
                // Notifications that arrive before ready() are dropped.
                if (changed == gatt && state == BluetoothProfile.STATE_CONNECTED) {
                    onReceive(characteristic.getValue());
                }
            }
        }
    };

    /**
     * Starts connecting to the device at mac (an earlier connection is closed first). Returns
     * false, with promise left unsettled, when Bluetooth is off or missing or mac is no address.
     */
    protected synchronized boolean connect(String mac, Promise promise) {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // These checks come before close(), so a refused call leaves an earlier connection open.
        if (adapter == null || !adapter.isEnabled() || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        // Rejects the earlier connect promise, if any, and calls onClosed, which fails the earlier
        // requests still waiting.
        close("disconnected");
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // On API 23 and up, TRANSPORT_LE makes a dual-mode device connect over LE.
        gatt = Build.VERSION.SDK_INT >= 23
                ? device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
                : device.connectGatt(context, false, callback);
        // close() has already set the state to DISCONNECTED, so a refused connectGatt leaves
        // nothing to undo.
        if (gatt == null) {
            return false;
        }
        state = BluetoothProfile.STATE_CONNECTING;
        connectPromise = promise;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        return true;
    }

    public synchronized void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    public synchronized void disConnect() {
        close("disconnected");
    }

    /** BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED (ready for commands). */
    public synchronized int getConnectionState() {
        return state;
    }

    /** Queues a frame for the device; false when not connected. */
    protected synchronized boolean send(byte[] frame) {
        if (state != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        // A 45-byte frame becomes chunks of 20, 20 and 5. An empty frame queues nothing and still
        // returns true.
        for (int i = 0; i < frame.length; i += CHUNK_SIZE) {
            chunks.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK_SIZE)));
        }
        // While a write is in flight, new chunks wait for onCharacteristicWrite.
        if (!writing) {
            writeNext();
        }
        return true;
    }

    /**
     * Sends a request's frame; the answer settles the promise, which replaces one still waiting for
     * the same answer.
     */
    protected void request(K answer, byte[] frame, Promise promise) {
        // Callers hold this object's lock, as the subclasses' synchronized methods do; pending has
        // no other guard.
        Promise earlier = pending.put(answer, promise);
        if (earlier != null) {
            earlier.reject("command replaced");
        }
        // On failure the new promise is removed; the one it replaced was already rejected.
        if (!send(frame)) {
            pending.remove(answer);
            promise.reject("not connected");
        }
    }

    /** Drops every request still waiting for its answer. */
    protected void rejectAll(String reason) {
        // The map is cleared before the rejections go out, so it is empty whatever they do.
        List<Promise> waiting = new ArrayList<>(pending.values());
        pending.clear();
        for (Promise promise : waiting) {
            promise.reject(reason);
        }
    }

    /** A notification from the device, as it came. */
    protected abstract void onReceive(byte[] data);

    /** The connection is gone (or was never made); commands still waiting fail with reason. */
    protected abstract void onClosed(String reason);

    private boolean openDataService(BluetoothGatt discovered) {
        for (BluetoothGattService service : discovered.getServices()) {
            BluetoothGattCharacteristic writer = null;
            BluetoothGattCharacteristic notifier = null;
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                // The first writable and the first notifying characteristic of each service are
                // taken; both may be one characteristic.
                if (writer == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writer = characteristic;
                }
                if (notifier == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifier = characteristic;
                }
            }
            if (writer != null && notifier != null) {
                writeCharacteristic = writer;
                if (!discovered.setCharacteristicNotification(notifier, true)) {
                    return false;
                }
                BluetoothGattDescriptor config = notifier.getDescriptor(CLIENT_CONFIG);
                // With no configuration descriptor there is nothing to write, so the link is ready
                // at once.
                if (config == null) {
                    ready();
                    return true;
                }
                // Notifications are chosen over indications when the characteristic offers both.
                config.setValue((notifier.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                // ready() follows in onDescriptorWrite. A refused write returns false, and the
                // caller closes the link.
                return discovered.writeDescriptor(config);
            }
        }
        // No service has both a writable and a notifying characteristic.
        return false;
    }

    private void ready() {
        // handler is always set here, because connect() creates it before any callback can arrive.
        handler.removeCallbacks(connectTimeout);
        state = BluetoothProfile.STATE_CONNECTED;
        Promise promise = connectPromise;
        connectPromise = null;
        if (promise != null) {
            promise.resolve(true);
        }
    }

    @SuppressWarnings("deprecation")
    private void writeNext() {
        byte[] chunk = chunks.poll();
        // writing stays true while a chunk is waiting for its onCharacteristicWrite.
        writing = chunk != null;
        if (chunk == null) {
            return;
        }
        writeCharacteristic.setValue(chunk);
        // A refused write drops everything still queued, which may include later frames. Their
        // requests keep waiting until an answer or close().
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            LogUtil.e(TAG, "write fail, frame dropped");
            chunks.clear();
            writing = false;
        }
    }

    private void close(String reason) {
        if (handler != null) {
            handler.removeCallbacks(connectTimeout);
        }
        chunks.clear();
        writing = false;
        writeCharacteristic = null;
        state = BluetoothProfile.STATE_DISCONNECTED;
        // gatt is cleared first, so the callbacks this disconnect causes are ignored.
        BluetoothGatt closing = gatt;
        gatt = null;
        if (closing != null) {
            closing.disconnect();
            closing.close();
        }
        // After ready() connectPromise is null, so only a link still connecting rejects it here.
        Promise promise = connectPromise;
        connectPromise = null;
        if (promise != null) {
            promise.reject(reason);
        }
        // Also runs when nothing was open, as when connect() closes first, so subclasses always
        // fail their waiting requests.
        onClosed(reason);
    }
}
