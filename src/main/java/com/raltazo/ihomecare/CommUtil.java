package com.raltazo.ihomecare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Helpers of the camera part: values JS hands in, where pictures and videos go, and the "comm"
 * preferences.
 */
public class CommUtil {
    /** Values from JS arrive URL-encoded; plain text comes back unchanged. */
    public static String decode(String value) throws UnsupportedEncodingException {
        // URLDecoder also turns "+" into a space and throws IllegalArgumentException on a
        // malformed "%" escape.
        return URLDecoder.decode(value, "UTF-8");
    }

    /** A folder under the public DCIM folder, ending with "/". */
    public static String getDirPath(String name) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/" + name + "/";
    }

    /** Saves the bitmap as PNG to path, making dir first; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String path) {
        File folder = new File(dir);
        // An existing folder is used as is. If mkdirs fails, false comes back before anything is
        // written.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On any failure a partly written file may remain at path.
            return false;
        }
    }

    public static void setValueForString(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        context.getSharedPreferences("comm", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
