package com.fenrofen.sdk.http.request;

import android.os.Handler;
import android.os.Looper;

import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What GET and POST requests share: headers, params, tag and id, and execute(), which sends the
 * request on a background thread over HttpURLConnection and hands the body to the callback on the
 * main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    /**
     * This is an unbounded cached pool: each request in flight may get its own thread, and idle
     * threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * 15 seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;

    protected final String mUrl;
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    private Object mTag;
    private int mId;
    private volatile boolean mCancelled;

    protected BaseRequest(String url) {
        mUrl = url;
    }

    /**
     * The unchecked cast holds as long as every subclass declares itself as R, so chained calls
     * keep the subclass type.
     */
    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R headers(Map<String, String> headers) {
        mHeaders.putAll(headers);
        return self();
    }

    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped because URLEncoder.encode throws on null. A key passed again
            // overwrites its earlier value.
            if (param.getValue() != null) {
                mParams.put(param.getKey(), param.getValue());
            }
        }
        return self();
    }

    public R tag(Object tag) {
        mTag = tag;
        return self();
    }

    public R id(int id) {
        mId = id;
        return self();
    }

    public Object getTag() {
        return mTag;
    }

    public void cancel() {
        // This only marks the request; the connection is not closed, and execute() drops the
        // result.
        mCancelled = true;
    }

    /**
     * Subclasses create and configure the connection. getResponseCode() in execute() is what sends
     * it.
     */
    protected abstract HttpURLConnection open() throws IOException;

    protected void addHeaders(HttpURLConnection connection) {
        // Timeouts and headers must be set before connecting, so open() has to call this before
        // writing any body.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    protected String encodeParams() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // Example: {a=1, b=x y} encodes as a=1&b=x+y.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    public void execute(final StringCallback callback) {
        // The handler is bound to the main looper, not to the caller's thread, so execute() may be
        // called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The request is registered before the task is queued, so cancelTag() can reach it while
        // it waits for a thread.
        OkGo.getInstance().started(this);
        EXECUTOR.execute(() -> {
            String body = null;
            Exception error = null;
            try {
                HttpURLConnection connection = open();
                int status = connection.getResponseCode();
                // Any status other than 200 counts as a failure, including other 2xx codes, and
                // its body is not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status + " from " + mUrl);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    body = out.toString("UTF-8");
                }
            } catch (Exception e) {
                // Any failure, including one thrown by open(), goes to onError instead of escaping
                // the pool thread.
                error = e;
            }
            // The request leaves the running list before the cancel check, so cancelled requests
            // are removed too.
            OkGo.getInstance().finished(this);
            // The flag is checked only here; a cancel that comes later still gets its callback.
            if (mCancelled) {
                return;
            }
            final String result = body;
            final Exception failure = error;
            // Callbacks always run on the main thread and carry the id set with id().
            mainHandler.post(() -> {
                if (failure != null) {
                    callback.onError(failure, mId);
                } else {
                    callback.onResponse(result, mId);
                }
            });
        });
    }
}
