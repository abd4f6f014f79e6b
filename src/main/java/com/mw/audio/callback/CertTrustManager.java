/*
 * X509TrustManager that sends all three checks to the first X509TrustManager built by a
 * TrustManagerFactory. When a JKS KeyStore can be created, the trust source is the file
 * "trustedCerts" in the working directory, read through SunX509 from the SunJSSE provider.
 * Otherwise the platform default algorithm and default trust store are used. getInstance builds
 * one shared instance lazily, and on failure it prints the error and returns null, so callers must
 * handle null. A later call then tries the construction again.
 */
package com.mw.audio.callback;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertTrustManager implements X509TrustManager {

    private X509TrustManager delegate;
    
    private static volatile CertTrustManager instance;
    
    private CertTrustManager() throws Exception {

        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("JKS");
        } catch (Exception e) {
            e.printStackTrace();
        }      
        
        TrustManager[] tms;
        if (keyStore != null) {
            FileInputStream in = null;
            // Once a JKS store exists, any failure in opening or loading the file, or in finding
            // SunX509 from SunJSSE, leaves the constructor as an exception. There is no fallback
            // to the default store on that path.
            try {
                in = new FileInputStream("trustedCerts");
                keyStore.load(in, "passphrase".toCharArray());

                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        "SunX509", "SunJSSE");
                factory.init(keyStore);

                tms = factory.getTrustManagers();
            } finally {
                if (in != null)
                    in.close();
            }

        } else {

            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // A null KeyStore makes the factory use the system's default trust anchors.
            factory.init((KeyStore) null);

            tms = factory.getTrustManagers();
        }

        // The first X509TrustManager in the array wins. If none is found, construction fails.
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                delegate = (X509TrustManager) tms[i];
                return;
            }
        }
        throw new Exception("Couldn't initialize");
    }

    public static CertTrustManager getInstance() {
        if (instance == null) {
            synchronized (CertTrustManager.class) {
                if (instance == null) {
                    try {
                        instance = new CertTrustManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // instance stays null after a failure, so the next call retries the
                        // construction.
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {

        return delegate.getAcceptedIssuers();
    }

}
