/*
 * Provides one process-wide UDP transport bound to port 5000 on all IPv4 addresses. start opens
 * the socket and runs a UdpSender and a UdpReceiver on two new threads that share it. sendAudio
 * queues copies of outgoing frames to the sender, and incoming packets go from the receiver to the
 * listener given to start. stop halts both loops and closes the socket.
 */
package com.mw.audio.media.javaimpl;

import android.util.Log;

import com.mw.audio.media.ITransport;

import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpTransport implements ITransport {

	private static final String TAG = "UdpTransport";

	private static UdpTransport sInstance;

	private DatagramSocket socket;

	private UdpSender sender;

	private UdpReceiver receiver;

	private Thread senderThread;

	private Thread receiverThread;

	private boolean started = false;

	private UdpTransport() {

	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock keeps two racing
	 * callers from each building one.
	 */
	public static UdpTransport getInstance() {
		if (sInstance == null) {
			synchronized (UdpTransport.class) {
				if (sInstance == null) {
					sInstance = new UdpTransport();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void sendAudio(byte[] data, int offset, int length, Object obj) {
		if (obj != null && (obj instanceof SocketAddress)) {
			// Copies the slice because the sender thread sends it later; before start, with no
			// sender, the frame is dropped.
			byte[] frame = new byte[length];
			System.arraycopy(data, offset, frame, 0, length);
			if (sender != null)
				sender.enqueue((SocketAddress) obj, frame);
		} else {
			Log.e(TAG, "set target failed!");
		}
	}

	@Override
	public boolean start(OnIncomingFrame frameListener) {
		if (socket != null) {
			Log.e(TAG, "start a udp transport already started!");
			return false;
		}

		try {
			socket = new DatagramSocket(5000, Inet4Address.getByName("0.0.0.0"));
		} catch (SocketException ex) {
			ex.printStackTrace();
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}
		if (socket == null)
			return false;
		sender = new UdpSender(socket);
		senderThread = new Thread(sender);
		senderThread.start();
		receiver = new UdpReceiver(socket, frameListener);
		receiverThread = new Thread(receiver);
		receiverThread.start();
		// Returns true once the sender and receiver threads have started.
		return true;
	}

	@Override
	public boolean stop() {
		if ((sender != null) && (receiver != null)) {
			sender.stop();
			receiver.stop();
			if (socket != null) {
				socket.close();
				// Clearing socket lets start run again, which then makes a new sender and
				// receiver.
				socket = null;
			}
			return true;
		}
		return false;
	}

}
