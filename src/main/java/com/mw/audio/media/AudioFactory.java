/*
 * Builds the AudioSource implementation, a JavaAudioRecorder, through a private method.
 */
package com.mw.audio.media;

import com.mw.audio.media.javaimpl.JavaAudioRecorder;

public final class AudioFactory {
	private static AudioSource createSource() {
		return new JavaAudioRecorder();
	}
}
