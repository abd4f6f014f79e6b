package com.mw.audio.media;

/**
 * Transport for audio frames.
 */
public interface ITransport {
	/**
	 * Sends an audio frame to the given target.
	 * 
	 * @param data frame data
	 * @param offset offset in data
	 * @param length frame length
	 * @param obj target address
	 */
	public void sendAudio(byte[] data, int offset, int length, Object obj);

	/**
	 * Starts the transport.
	 * @param frameListener receives incoming frames
	 * @return result
	 */
	public boolean start(OnIncomingFrame frameListener);

	/**
	 * Stops the transport.
	 * @return whether the transport was stopped
	 */
	public boolean stop();

	/**
	 * Receives incoming frames.
	 */
	public interface OnIncomingFrame {
		/**
		 * @param data data
		 * @param offset offset in data
		 * @param length frame length
		 */
		void onNewFrame(byte[] data, int offset, int length);
	}
}
