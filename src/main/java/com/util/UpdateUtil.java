package com.util;

import android.content.pm.PackageManager;

import com.coolkit.MainApplication;

/**
 * The app's own version.
 */
public class UpdateUtil {
    /** The version name's digits as one number: "4.0.0" is 400; 0 when it can't be read. */
    public static int getVersionNameInt() {
        try {
            MainApplication app = MainApplication.getInstance();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // Every non-digit is dropped before parsing, so "4.10.0" gives 4100 and "1.2.3-rc1"
            // gives 1231.
            return Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
