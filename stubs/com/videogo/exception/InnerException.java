// Plain stand-in for the Ezviz Open SDK's InnerException: the SDK is not served.
package com.videogo.exception;

/**
 * An error inside the SDK itself.
 */
public class InnerException extends BaseException {

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
