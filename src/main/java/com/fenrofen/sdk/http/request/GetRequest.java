package com.fenrofen.sdk.http.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request; its params go into the query string.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected HttpURLConnection open() throws IOException {
        String query = encodeParams();
        String url = query.isEmpty() ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        addHeaders(connection);
        return connection;
    }
}
