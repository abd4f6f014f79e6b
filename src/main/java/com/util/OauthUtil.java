package com.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Formatter;

public class OauthUtil {
    private static final String TAG = "OauthUtil";
    private static final String SIGNATURE_DIGEST_ALGORITHM = "SHA-256";
    private static final String callingAppPackageName = "com.google.android.googlequicksearchbox";

    private static final String callingAppFingerprint = "F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83";

    /**
     * Validates the calling app by package name and signing certificate fingerprint.
     *
     * @param callingApp, the ComponentName of the calling app
     * @return true if the calling app matches the expected package and fingerprint
     */
    public static boolean validateCallingApp(ComponentName callingApp, Context mContext) {
        // A null component, a different package name or an uninstalled package all give false
        // rather than an exception.
        if (callingApp != null) {
            String packageName = callingApp.getPackageName();
            LogUtil.e("GOOGLE_APP_FLIP", "packageName:" + packageName);
            // The package name is compared without regard to case, and only then is the signing
            // certificate checked.
            if (callingAppPackageName.equalsIgnoreCase(packageName)) {
                try {
                    String fingerPrint = getCertificateFingerprint(mContext, packageName);
                    LogUtil.e("GOOGLE_APP_FLIP", "fingerPrint:" + fingerPrint);
                    // A null fingerprint, returned when the certificate cannot be processed,
                    // compares unequal and so fails validation.
                    boolean validated = callingAppFingerprint.equalsIgnoreCase(fingerPrint);
                    LogUtil.e("GOOGLE_APP_FLIP", "validated:" + validated);
                    return validated;
                } catch (PackageManager.NameNotFoundException nfe) {
                    LogUtil.e(TAG, "No such app is installed" + nfe.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Gets the SHA-256 fingerprint of the signing certificate for an
     * app matching the provided package name, as an uppercase hex string.
     *
     * @param packageName The name of the package.
     * @return The SHA-256 fingerprint of the signing certificate for
     * a package as an uppercase hex string.
     * @throws NameNotFoundException If the package name is wrong.
     */
    public static String getCertificateFingerprint(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is hashed; other signatures on the package are not checked.
        InputStream input = new ByteArrayInputStream(signatures[0].toByteArray());
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate)
                    certificateFactory.generateCertificate(input);
            MessageDigest digest = MessageDigest.getInstance(SIGNATURE_DIGEST_ALGORITHM);
            // The digest covers the whole encoded certificate, so the result matches the
            // colon-separated uppercase fingerprint form held in callingAppFingerprint.
            byte[] publicKey = digest.digest(cert.getEncoded());
            return byte2HexFormatted(publicKey);
        } catch (CertificateException | NoSuchAlgorithmException ex) {
            LogUtil.e(TAG, "Failed to process the certificate" + ex.getMessage());
        }
        return null;
    }

    /**
     * Writes each byte as two hex digits joined by colons, e.g. {0x0a, 0xff} gives "0A:FF". An
     * empty array throws an index exception at the last-byte step.
     */
    public static String byte2HexFormatted(byte[] arr) {
        Formatter formatter = new Formatter();
        for (int i=0 ; i<arr.length - 1 ; i++) {
            formatter.format("%02x:", arr[i]);
        }
        formatter.format("%02x", arr[arr.length-1]);

        return formatter.toString().toUpperCase();
    }
}
