/*
 * Sends queued datagrams on its own thread: enqueue appends an address-and-payload pair and wakes
 * the loop, which waits while the queue is empty, then takes the oldest pair and sends it.
 */
package com.mw.audio.media.javaimpl;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.LinkedList;

final class UdpSender implements Runnable {
	private LinkedList queue = new LinkedList();
	private DatagramSocket socket;
	private boolean running = true;

	public UdpSender(DatagramSocket socket) {
		this.socket = socket;
	}

	public final void stop() {
		this.running = false;
	}

	public final void enqueue(SocketAddress address, byte[] data) {
		synchronized (queue) {
			boolean wasEmpty = this.queue.isEmpty();
			this.queue.addLast(new Pair(address, data));
			// Only the sender thread waits, and only on an empty queue, so a notify is needed just
			// on the empty-to-nonempty step.
			if (wasEmpty)
				this.queue.notify();
		}
	}

	@Override
	public final void run() {
		while (true) {
			// running is checked only at the top of each pass, so stop takes effect after the
			// current wait or send.
			if (!running)
				return;
			Pair item = null;
			synchronized (this.queue) {
				if (this.queue.isEmpty()) {
					try {
						this.queue.wait();
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
			synchronized (this.queue) {
				// The lock is released between the wait and the removal, so the queue may be empty
				// here; poll then returns null.
				item = (Pair) this.queue.poll();
			}
			if (item != null)
				try {
					DatagramPacket packet = new DatagramPacket(
							(byte[]) item.second, 0,
							((byte[]) item.second).length,
							(SocketAddress) item.first);
					// Send errors are printed and that pair is dropped; the loop goes on with the
					// next one.
					this.socket.send(packet);
					Log.i("UdpTransport",
							"sent a pkt with size:"
									+ ((byte[]) item.second).length);
				} catch (SocketException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
		}
	}
}
