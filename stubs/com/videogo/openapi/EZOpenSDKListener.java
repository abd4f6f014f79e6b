// Plain stand-in for the Ezviz Open SDK's EZOpenSDKListener: the SDK is not served.
package com.videogo.openapi;

public class EZOpenSDKListener {

    /** Told when a local record has been written to its file. */
    public interface EZStreamDownloadCallback {

        void onSuccess(String filePath);

        void onError(EZStreamDownloadError error);
    }

    /** Why a local record could not be written. */
    public static class EZStreamDownloadError {
    }
}
