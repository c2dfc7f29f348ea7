// Stand-in for the TLS helper library of Huawei's network SDK (not served): loads a key store from a stream.
package tls;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreLoader {
    private final KeyStore keyStore;

    // Other checked failures are reported as KeyManagementException.
    public KeyStoreLoader(InputStream inputStream, String password)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(inputStream, password.toCharArray());
        } catch (KeyStoreException | CertificateException e) {
            throw new KeyManagementException(e);
        }
    }

    KeyStore getKeyStore() {
        return keyStore;
    }
}
