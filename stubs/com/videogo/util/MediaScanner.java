// Plain stand-in for the Ezviz Open SDK's MediaScanner: the SDK is not served; this hands the file
// to Android's media scanner.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

/**
 * Adds a file the app wrote (a capture or a record) to the phone's media library.
 */
public class MediaScanner {

    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /**
     * @param extension the file's extension (png, jpg, mp4), which gives its MIME type
     */
    public void scanFile(String path, String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}
