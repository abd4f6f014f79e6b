// Plain stand-in for the Ezviz Open SDK's ErrorInfo: the SDK is not served.
package com.videogo.errorlayer;

/**
 * The error a player hands to its Handler as the obj of a failure message.
 */
public class ErrorInfo {

    public int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
