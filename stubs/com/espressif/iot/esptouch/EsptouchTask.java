// Plain stand-in for Espressif's EspTouch (SmartConfig) task: the real one encodes the Wi-Fi
// credentials into UDP broadcasts for devices in pairing mode to sniff. This one sends nothing;
// it only waits for the devices' answers on its reply port.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Waits for devices to answer on the UDP reply port (setting "esptouch.replyPort", 18266 by
 * default) until the timeout (setting "esptouch.timeoutMs" unless given, a minute by default),
 * interrupt() or the expected number of devices. Each device counts once, by the address its
 * answer came from.
 */
public class EsptouchTask {
    private final int timeoutMs;
    private final List<IEsptouchResult> results = new ArrayList<>();
    private IEsptouchListener listener;
    private DatagramSocket socket;
    private volatile boolean cancelled;

    public EsptouchTask(String ssid, String bssid, byte[] password, boolean isSsidHidden, Context context) {
        this(ssid, bssid, password, isSsidHidden, Integer.getInteger("esptouch.timeoutMs", 60000), context);
    }

    public EsptouchTask(String ssid, String bssid, byte[] password, boolean isSsidHidden, int timeoutMs,
            Context context) {
        // The network arguments are ignored; only the timeout is kept.
        this.timeoutMs = timeoutMs;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the wait; the running execute call returns the devices that answered so far. */
    public synchronized void interrupt() {
        cancelled = true;
        if (socket != null) {
            socket.close();
        }
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    /** The first device that answers, or a failed result. */
    public IEsptouchResult executeForResult() throws IOException {
        List<IEsptouchResult> answered = executeForResults(1);
        return answered.isEmpty() ? new Result(false, null) : answered.get(0);
    }

    /**
     * The devices that answered, in order; expectCount <= 0 waits until the timeout.
     */
    public List<IEsptouchResult> executeForResults(int expectCount) throws IOException {
        // Unlike Espressif's task, this one neither refuses the main thread nor a second run; a
        // second run adds to the same results.
        synchronized (this) {
            if (cancelled) {
                return results;
            }
            socket = new DatagramSocket(Integer.getInteger("esptouch.replyPort", 18266));
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        byte[] buffer = new byte[64];
        try {
            while (!cancelled && (expectCount <= 0 || results.size() < expectCount)) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                socket.setSoTimeout((int) left);
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                addResult(answer.getAddress());
            }
        } catch (SocketTimeoutException e) {
            // the time is up
        } catch (IOException e) {
            if (!cancelled) {
                throw e;
            }
        } finally {
            socket.close();
        }
        return results;
    }

    private void addResult(InetAddress device) {
        for (IEsptouchResult result : results) {
            if (result.getInetAddress().equals(device)) {
                return;
            }
        }
        Result result = new Result(true, device);
        results.add(result);
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final InetAddress inetAddress;

        Result(boolean suc, InetAddress inetAddress) {
            this.suc = suc;
            this.inetAddress = inetAddress;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
