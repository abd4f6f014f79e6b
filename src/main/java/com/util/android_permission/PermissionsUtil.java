/*
 * Checks a runtime-permission result array: it returns true only when the array is non-empty and
 * every entry is PERMISSION_GRANTED.
 */
package com.util.android_permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionsUtil {

    public static final String TAG = "PermissionsUtil";

    public static boolean isGranted(@NonNull int... grantResults) {

        // An empty array, as when a request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


}
