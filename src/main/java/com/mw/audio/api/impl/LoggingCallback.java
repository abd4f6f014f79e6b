/*
 * Response listener that only writes each binary or text response, with its status or error code,
 * to the info log under one tag.
 */
package com.mw.audio.api.impl;

import android.util.Log;

import com.mw.audio.callback.ResponseListener;

/**
 * Logs request responses.
 */
final class LoggingCallback extends ResponseListener {

	@Override
	public final void onBinaryResponse(int statusCode, byte[] response) {
		Log.i("TAG", "statusCode = " + statusCode + "response =" + response);
	}

	@Override
	public final void onTextResponse(int errorCode, String response) {
		Log.i("TAG", "errorCode = " + errorCode + "response =" + response);
	}

}
