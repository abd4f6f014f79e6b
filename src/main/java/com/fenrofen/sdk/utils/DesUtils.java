package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.FenrofenSmartSdk;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the password a login or registration sends, keyed with the app secret that
 * the app and the cloud share; the result is Base64 text.
 */
public class DesUtils {

    public static String encode(String text) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(FenrofenSmartSdk.mAppSecret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return BaseUtils.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
