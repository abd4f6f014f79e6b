/*
 * Plays received audio frames through an AudioTrack and, as a VqeListener, hands each played frame
 * back to the caller as the echo reference. Frames arrive as byte arrays through enqueueFrame,
 * wait in a shared queue, and leave one per writeNextFrame call. A buffering state absorbs jitter:
 * silence plays until more than bufferThreshold frames are queued, and buffering resumes whenever
 * the queue runs dry. start must run before writeNextFrame, since it creates the track, the
 * silence frame and the buffer handed to the native far-end step.
 */
package com.mw.audio.media;

import android.media.AudioTrack;
import android.util.Log;

import com.mw.audio.media.javaimpl.VqeFlags;
import com.mw.audio.media.javaimpl.VqeWrapper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.LinkedList;

public class JavaAudioSink implements VqeListener {

	private static final String TAG = "JavaAudioSink";

	public AudioTrack track;
	public int frameSize;
	/**
	 * Raw frames in arrival order; every access synchronizes on the list itself.
	 */
	public LinkedList frameQueue = new LinkedList();
	public boolean buffering = true;
	public int bufferThreshold;
	public short[] buffer;
	public boolean stopped;
	private int frameIntervalMs;
	public ShortBuffer shortBuffer;
	public int sampleRate;

	/**
	 * Checks for the file on every call, so creating or deleting it switches per-frame queue
	 * logging while running.
	 */
	public static boolean isDebugEnabled() {
		File file = new File("/sdcard/vqe_android_debug");
		return file.exists();
	}

	public void stop() {
		try {
			this.stopped = true;
			this.track.stop();
			this.track.release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the slice so the caller may reuse its array once this returns.
	 */
	public void enqueueFrame(byte[] data, int offset, int length) {
		byte[] frame = new byte[length];
		System.arraycopy(data, offset, frame, 0, length);
		synchronized (this.frameQueue) {
			this.frameQueue.addLast(frame);
			if (isDebugEnabled())
				Log.i("JavaAudioSink", "enqueue audio frame, queue remaining "
						+ this.frameQueue.size());
		}
	}

	public boolean start(int audioFs, int audioMaxFrameTime,
			int vqeMaxFrameTime) {
		// stop never clears track, so a sink can be started only once.
		if (this.track != null) {
			Log.e("JavaAudioSink", "track has already started!");
			return false;
		}
		this.stopped = false;
		this.bufferThreshold = 5;
		this.sampleRate = audioFs;
		int j = AudioTrack.getMinBufferSize(audioFs, 4, 2);
		Log.i("JavaAudioSink", "min buffer size:" + j);

		this.track = new AudioTrack(0, audioFs, 4, 2, j, 1);
		// Frame size in samples by integer math: 16000 Hz and 20 ms give k = 50 and frameSize =
		// 320; a frame time of 0 or above 1000 makes a division throw.
		int k = 1000 / audioMaxFrameTime;
		this.frameSize = (audioFs / k);
		this.buffer = new short[this.frameSize];
		for (int m = 0; m < this.buffer.length; m++)
			this.buffer[m] = 0;
		// Primes the playing track with eight frames of silence, 2560 samples in the 320-sample
		// example.
		this.track.play();
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		this.track.write(this.buffer, 0, this.buffer.length);
		// Direct buffer of frameSize shorts, two bytes each, that carries a frame to
		// processFarend.
		this.shortBuffer = ByteBuffer.allocateDirect(this.frameSize << 1)
				.asShortBuffer();
		return true;
	}

	@Override
	public void onVqeFrame(short[] data, VqeWrapper processWrapper) {
		writeNextFrame(data, processWrapper);
	}

	/**
	 * refData receives the frame being played, which the caller uses as the echo reference; it
	 * must be no longer than frameSize, since silence is copied over its full length.
	 */
	public void writeNextFrame(short[] refData, VqeWrapper sidetone) {
		// Buffering ends on the first call that finds more than bufferThreshold frames, six with
		// the default five, and that same call already plays a queued frame; it restarts when the
		// queue is found empty.
		if (this.buffering) {
			synchronized (this.frameQueue) {
				if (this.frameQueue.size() > this.bufferThreshold) {
					this.buffering = false;
					Log.i("JavaAudioSink", "buffering stop!");
				}
			}
		} else {
			synchronized (this.frameQueue) {
				if (this.frameQueue.isEmpty()) {
					this.buffering = true;
					Log.i("JavaAudioSink", "buffering start!");
				}
			}
		}
		// While buffering, play silence and hand it out as the reference frame.
		if (this.buffering) {
			System.arraycopy(this.buffer, 0, refData, 0, refData.length);
			// After stop the silence still reaches refData, but the released track is not touched.
			if (this.stopped)
				return;
			this.track.write(this.buffer, 0, this.buffer.length);
			return;
		}

		synchronized (this.frameQueue) {
			// Latency cap: past ten queued frames the oldest are dropped until bufferThreshold
			// remain, so eleven frames shrink to five.
			if (this.frameQueue.size() > 10) {
				while (this.frameQueue.size() > this.bufferThreshold)
					this.frameQueue.removeFirst();

				Log.i("JavaAudioSink", "buffering thin!");
			}
		}
		byte[] frame = null;
		synchronized (this.frameQueue) {
			frame = (byte[]) this.frameQueue.removeFirst();
			if (isDebugEnabled())
				Log.i("JavaAudioSink", "dequeue audio frame, queue remaining "
						+ this.frameQueue.size());
		}
		// ByteBuffer reads big-endian by default, high byte first; a short frame is zero-padded
		// and a long one is cut to refData's length.
		ShortBuffer frameShorts = ByteBuffer.wrap(frame).asShortBuffer();
		int count = Math.min(frameShorts.remaining(), refData.length);
		frameShorts.get(refData, 0, count);
		Arrays.fill(refData, count, refData.length, (short) 0);
		// With VQE on, the processed far-end samples replace refData, so playback and the echo
		// reference both use them.
		if (VqeFlags.vqeEnabled) {
			this.shortBuffer.position(0);
			this.shortBuffer.put(refData);
			sidetone.processFarend(this.shortBuffer, this.frameSize,
					this.sampleRate);
			this.shortBuffer.position(0);
			this.shortBuffer.get(refData);
		}
		try {
			// Checked again because stop may have released the track while this frame was
			// prepared.
			if (this.stopped) {
				Log.i("JavaAudioSink", "audio track stop!!!");
				return;
			}
			this.track.write(refData, 0, refData.length);
		} catch (Exception ex) {
		}
	}
}
