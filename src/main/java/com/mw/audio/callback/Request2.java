/*
 * Abstract request: subclasses supply the path and the handlers for text and binary responses. A
 * url that StringUtils.isEmpty reports as empty is stored as "". buildUrl prepends the static
 * prefix to the stored url.
 */
package com.mw.audio.callback;

import com.mw.audio.util.StringUtils;

import java.util.HashMap;

/** Base request obj
 * 
 * HTTP message
 * 
 */

public abstract class Request2 {

    private String url = "";

	/** Parameters */
	public HashMap params = new HashMap();
	
    /** Builder */
    public RequestBuilder builder = new RequestBuilder(this);
    
    private static String prefix = "";
    

    protected abstract String getPath();

    protected abstract void onTextResponse(int resultCode, String resultText);

    protected abstract void onBinaryResponse(int resultCode, byte[] body);
    

    protected Request2(String url) {
        if (StringUtils.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = url;
        }
    }

    private static String getPrefix() {
        return prefix;
    }

    private String buildUrl() {
        return new StringBuilder(String.valueOf(getPrefix())).append(url).toString();
    }
    
    private byte[] body;

    /** Timestamp */
    protected long timestamp;

    final static private String requestTag = "AudioVendor REQUEST";

    private static String keyValueSeparator = "=";

    private static String pairSeparator = "&";    


}
