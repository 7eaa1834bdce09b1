package com.wh.us.utils;

import android.content.Context;
import android.util.Base64;

import com.selnerix.cbscore.R;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Pins an HttpsURLConnection as WHDownloader pins its OkHttp client: a host matching the ppd or the
 * production pattern must show a certificate whose public key's sha256 is that pattern's pin.
 * Hosts matching neither pattern are not pinned.
 */
public class WHCertificatePinningHelper {

    /**
     * Pins only when the host matches a pattern; any other host gets the connection back with its
     * default socket factory. A host matching both patterns accepts either pin.
     */
    public static HttpsURLConnection setSocketFactoryOnConnection(HttpsURLConnection connection, Context context) throws GeneralSecurityException {
        final String host = connection.getURL().getHost();
        final List<String> pins = new ArrayList<>();
        if (matchesHostPattern(context.getString(R.string.ppd_cert_host_pattern), host)) {
            pins.add(context.getString(R.string.ppd_cert_public_key));
        }
        if (matchesHostPattern(context.getString(R.string.production_cert_host_pattern), host)) {
            pins.add(context.getString(R.string.production_cert_public_key));
        }
        // No pattern matched, so there is nothing to pin.
        if (pins.isEmpty()) {
            return connection;
        }

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store means the platform's default trusted certificates.
        factory.init((KeyStore) null);
        final X509TrustManager systemTrust = (X509TrustManager) factory.getTrustManagers()[0];
        TrustManager pinningTrust = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrust.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The chain must first pass the platform's usual checks; the pin is an extra
                // condition, never a replacement for them.
                systemTrust.checkServerTrusted(chain, authType);
                // Any certificate of the chain may carry the pin: the leaf, an intermediate or the
                // root.
                for (X509Certificate certificate : chain) {
                    if (pins.contains(getPin(certificate))) {
                        return;
                    }
                }
                throw new CertificateException("Certificate pinning failure for " + host);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return systemTrust.getAcceptedIssuers();
            }
        };
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and random source keep the defaults; only the trust manager is
        // replaced.
        sslContext.init(null, new TrustManager[]{pinningTrust}, null);
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        return connection;
    }

    /**
     * "sha256/" and the base64 of the sha256 of the certificate's public key (its SubjectPublicKeyInfo).
     */
    private static String getPin(X509Certificate certificate) throws CertificateException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            return "sha256/" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * "*.example.com" matches one label before "example.com"; any other pattern, the host itself.
     */
    private static boolean matchesHostPattern(String pattern, String host) {
        if (pattern.startsWith("*.")) {
            String suffix = pattern.substring(1);
            // Example for "*.example.com": the suffix is ".example.com". "api.example.com"
            // matches. "example.com" does not, and neither does "a.b.example.com", since a dot
            // remains before the suffix.
            return host.endsWith(suffix) && host.length() > suffix.length()
                    && host.lastIndexOf('.', host.length() - suffix.length() - 1) == -1;
        }
        return host.equalsIgnoreCase(pattern);
    }
}
