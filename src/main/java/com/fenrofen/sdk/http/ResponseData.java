package com.fenrofen.sdk.http;

import com.fenrofen.sdk.common.ProtocalConstants;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/**
 * One answer of the cloud: its JSON body, whose "resultCode" is 1001 on success. A request that
 * fails on the way, or a body that isn't JSON, gives result code -1.
 */
public class ResponseData {
    public static final int RESULT_FAILED = -1;

    private final String mResult;
    /**
     * This starts as an empty object, so getJsonResult() never returns null, even after a failure.
     */
    private BaseJSONObject mJsonResult = new BaseJSONObject();
    private int mResultCode = RESULT_FAILED;

    ResponseData(String body) {
        mResult = body;
        try {
            mJsonResult = new BaseJSONObject(body);
            // A JSON body without the STATUS key, or with a value that is not a number, also gives
            // -1.
            mResultCode = mJsonResult.optInt(ProtocalConstants.STATUS, RESULT_FAILED);
        } catch (JSONException e) {
            // When the body is not JSON, the result code stays -1, but getResult() still holds the
            // raw text.
            e.printStackTrace();
        }
    }

    ResponseData(Exception error) {
        // String.valueOf turns a null message into the text "null".
        mResult = String.valueOf(error.getMessage());
    }

    public int getResultCode() {
        return mResultCode;
    }

    public BaseJSONObject getJsonResult() {
        return mJsonResult;
    }

    public String getResult() {
        return mResult;
    }

    /** The text ProtocalConstants holds for the result code (error_NNNN), else the network text. */
    public String getErrorMessage() {
        try {
            // Example: code 1001 reads the field error_1001. Code -1 gives error_-1, which is no
            // valid field name, so the fallback text is used.
            return (String) ProtocalConstants.class.getField("error_" + mResultCode).get(null);
        } catch (ReflectiveOperationException e) {
            return ProtocalConstants.network_server_unavailable;
        }
    }
}
