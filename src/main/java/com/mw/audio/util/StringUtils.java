/*
 * True for null or ""; spaces count as text.
 */
package com.mw.audio.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
