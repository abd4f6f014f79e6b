/*
 * Routes each VQE reference-frame request to writeNextFrame on the manager's audioOutput, skipping
 * it while that output is null.
 */
package com.mw.audio.api.impl;

import com.mw.audio.media.VqeListener;
import com.mw.audio.media.javaimpl.VqeWrapper;

final class VqeForwarder implements VqeListener {

	private JavaAudioManager mgr;
	
	VqeForwarder(JavaAudioManager mgr) {
		this.mgr = mgr;
	}
	
	@Override
	public final void onVqeFrame(short[] refData, VqeWrapper wrapper) {
		if (mgr.audioOutput != null)
			mgr.audioOutput.writeNextFrame(refData, wrapper);
	}

}
