/*
 * Delivers a finished request's result code with either decoded text or raw bytes.
 */
package com.mw.audio.callback;

public abstract class ResponseListener {
	public abstract void onTextResponse(int resultCode, String result);
	
    public abstract void onBinaryResponse(int resultCode, byte[] body);
}
