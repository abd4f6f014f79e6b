package com.mw.audio.media.javaimpl;

/**
 * Global switches for voice quality enhancement.
 */
public final class VqeFlags {
	/**
	 * Read by the capture and playback threads without synchronization; changes may not be seen
	 * promptly.
	 */
	public static boolean vqeEnabled = true;

	public static boolean forceDefaultSource = false;
}
