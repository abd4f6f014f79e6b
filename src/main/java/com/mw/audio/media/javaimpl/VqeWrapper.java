/*
 * Holds one native voice-enhancement instance per object: the constructor creates it from
 * ConfigManager.params, and the two process methods pass its handle with the caller's buffers to
 * the native frame and far-end steps. The native instance is freed only when the object is
 * finalized, so its lifetime follows garbage collection.
 */
package com.mw.audio.media.javaimpl;

import com.mw.audio.api.impl.ConfigManager;

import java.nio.ShortBuffer;

public class VqeWrapper {
	private long handle = 0L;
	private static VqeWrapper instance;

	public VqeWrapper(int audioFrameTime) {
		AudioConfig params = ConfigManager.params;
		// Eleven config fields in fixed order plus the constructor argument, which
		// JavaAudioRecorder supplies as its sample rate; the order must match the native
		// signature.
		this.handle = ProcessInit(params.aecMode, params.aecFixedDelay,
				params.aecNlp, params.farVad, params.farAgc,
				params.farNs, params.farAdj, params.refOvrfAdj,
				params.neNs, params.neAdj, params.neVad,
				audioFrameTime);
	}

	private native int FarendProcess(long handle, ShortBuffer refData,
			int audioFrameTime, int audioFs);

	private native int ProcessDestory(long handle);

	private native int ProcessFrame(long handle, ShortBuffer captureBuffer,
			ShortBuffer referenceBuffer, ShortBuffer outBuffer,
			int audioFrameTime, int audioFs);

	private native long ProcessInit(int vqeParam0, int vqeParam1,
			int vqeParam2, int vqeParam3, int vqeParam4, int vqeParam5,
			int vqeParam6, int vqeParam7, int vqeParam8, int vqeParam9,
			int vqeParam10, int audioFrameTime);

	/**
	 * Called from finalize() when the wrapper is collected, releasing the native handle.
	 */
	private void destroy() {
		ProcessDestory(this.handle);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			destroy();
		} finally {
			super.finalize();
		}
	}

	public final int processFarend(ShortBuffer refData, int audioFrameTime,
			int audioFs) {
		return FarendProcess(this.handle, refData, audioFrameTime, audioFs);
	}

	/**
	 * JavaAudioRecorder passes direct buffers reset to position 0, its period length in samples
	 * and its sample rate; the result is read back from outBuffer.
	 */
	public final int processFrame(ShortBuffer captureBuffer,
			ShortBuffer referenceBuffer, ShortBuffer outBuffer,
			int audioFrameTime, int audioFs) {
		return ProcessFrame(this.handle, captureBuffer, referenceBuffer,
				outBuffer, audioFrameTime, audioFs);
	}
}
