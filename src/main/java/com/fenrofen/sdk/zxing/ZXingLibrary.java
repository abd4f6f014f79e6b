package com.fenrofen.sdk.zxing;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the screen's figures (density and size in pixels) that a QR scanning view sizes itself by.
 */
public class ZXingLibrary {
    public static float density;
    public static int screenWidthPx;
    public static int screenHeightPx;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
    }
}
