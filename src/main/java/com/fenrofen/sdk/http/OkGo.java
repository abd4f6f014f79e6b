package com.fenrofen.sdk.http;

import com.fenrofen.sdk.http.request.BaseRequest;
import com.fenrofen.sdk.http.request.GetRequest;
import com.fenrofen.sdk.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK's HTTP calls: builds GET and POST requests and keeps the running ones
 * so they can be cancelled by tag.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    /**
     * A request is added when execute() starts and removed when its worker finishes. Access is
     * guarded by this object's lock.
     */
    private final List<BaseRequest<?>> mRunning = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public synchronized void started(BaseRequest<?> request) {
        mRunning.add(request);
    }

    public synchronized void finished(BaseRequest<?> request) {
        mRunning.remove(request);
    }

    public synchronized void cancelTag(Object tag) {
        for (BaseRequest<?> request : mRunning) {
            // Tags match by identity or by equals(). A null tag cancels only the requests that
            // have no tag.
            if (request.getTag() == tag || (tag != null && tag.equals(request.getTag()))) {
                // cancel() only sets a flag: the connection still runs, but its callback is
                // dropped.
                request.cancel();
            }
        }
    }

    public synchronized void cancelAll() {
        for (BaseRequest<?> request : mRunning) {
            request.cancel();
        }
    }
}
