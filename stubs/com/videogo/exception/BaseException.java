// Plain stand-in for the Ezviz Open SDK's BaseException: the SDK is not served.
package com.videogo.exception;

/**
 * A failed SDK call, with the error code the cloud or the player reported.
 */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
