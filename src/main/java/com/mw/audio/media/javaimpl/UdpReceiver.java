/*
 * Runs a receive loop on one datagram socket, passing each non-empty packet to the incoming-frame
 * listener until stop clears the running flag.
 */
package com.mw.audio.media.javaimpl;

import android.util.Log;

import com.mw.audio.media.ITransport.OnIncomingFrame;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

final class UdpReceiver implements Runnable {
	private DatagramSocket socket;
	private OnIncomingFrame listener;
	private boolean running = true;
	/**
	 * One buffer serves every packet: listeners see the data only until the next receive, and
	 * longer datagrams are truncated to 2048 bytes.
	 */
	private byte[] buffer = new byte[2048];

	public UdpReceiver(DatagramSocket socket, OnIncomingFrame listener) {
		this.socket = socket;
		this.listener = listener;
	}

	public final void stop() {
		this.running = false;
	}

	@Override
	public final void run() {
		while (this.running) {
			DatagramPacket packet = new DatagramPacket(buffer,
					this.buffer.length);
			try {
				this.socket.receive(packet);
			} catch (IOException ex) {
				ex.printStackTrace();
				// After the socket is closed, receive throws and continue rechecks running, which
				// ends the loop once stop has run.
				continue;
			}
			if (packet.getLength() > 0) {
				Log.i("UdpTransport", "recv a pkt with size:"
						+ packet.getLength());
				if (this.listener != null)
					this.listener.onNewFrame(packet.getData(),
							packet.getOffset(),
							packet.getLength());
			}
		}
	}

}
