/*
 * Runs HTTP GETs off the caller's thread. add posts each request as message 0 to an EventHandler
 * bound to the queue's own HandlerThread. dispatchRequest runs a DispatchTask for the request on a
 * cached pool, and sendRequest makes the call and reports back. A single instance, created by the
 * first getInstance call, owns both threads.
 */
package com.mw.audio.callback;

import android.os.HandlerThread;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues requests on its event thread and sends each one (an HTTP GET of its path) on a worker
 * thread; the answer goes to the request's callbacks.
 */
public final class RequestQueue {
    private static final String TAG = "RequestQueue";
    private static RequestQueue instance;
    private final EventHandler handler;
    /**
     * A cached pool starts a new thread when none is idle, so requests do not wait for one
     * another.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private RequestQueue() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new EventHandler(this, thread.getLooper());
    }

    /**
     * Synchronized so that callers racing on first use still create one queue and one
     * HandlerThread.
     */
    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(Request2 request) {
        handler.obtainMessage(0, request).sendToTarget();
    }

    void dispatchRequest(Request2 request) {
        workers.execute(new DispatchTask(this, request));
    }

    void sendRequest(Request2 request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getPath()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Codes from 400 up put their body on the error stream, which may be null; a null
            // stream gives an empty body, so a 404 still reaches onBinaryResponse.
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            request.onBinaryResponse(code, stream == null ? new byte[0] : readAll(stream));
        } catch (IOException e) {
            Log.e(TAG, "request failed: " + request.getPath(), e);
            request.onTextResponse(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read returns -1; the stream is closed here, and the
        // connection is closed later in the finally block.
        for (int read; (read = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        stream.close();
        return out.toByteArray();
    }
}
