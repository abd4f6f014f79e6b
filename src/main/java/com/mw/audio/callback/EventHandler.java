/*
 * Bound to the looper it is given. Only messages with what == 0 and a Request2 in obj reach
 * dispatchRequest on that looper's thread, and all other messages are ignored.
 */
package com.mw.audio.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
 * Handler that dispatches queued requests on its looper thread.
 */
final class EventHandler extends Handler {

	private RequestQueue owner;

	EventHandler(RequestQueue queue, Looper looper) {
		super(looper);
		owner = queue;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj != null && (msg.obj instanceof Request2)) {
			owner.dispatchRequest((Request2) msg.obj);
		}
	}
}
