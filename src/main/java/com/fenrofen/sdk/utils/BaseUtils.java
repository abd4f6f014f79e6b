package com.fenrofen.sdk.utils;

import java.util.Base64;

/**
 * Base64 text of signatures and encrypted fields.
 */
public class BaseUtils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
