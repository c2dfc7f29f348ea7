/*
 * Hands out one shared hostname verifier and builds a TLS socket factory from a key store opened
 * from the app's assets, at a path derived from GrsApp's brand value. Checked failures while
 * opening the asset or setting up TLS are rethrown as AssertionError.
 */
package com.huawei.hms.framework.network.grs.h.g;

import tls.KeyStoreLoader;
import tls.TlsSocketFactory;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class a_2 {
    /**
     * Created once when the class loads; a() returns this same instance on every call.
     */
    private static final HostnameVerifier a = new verifier.DefaultHostnameVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            String keyPath = GrsApp.getInstance().getBrand("/");

            InputStream inputStream = context.getAssets().open(keyPath + "");
            KeyStoreLoader keyStoreLoader = new KeyStoreLoader(inputStream, "");
            return new TlsSocketFactory(keyStoreLoader);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

}
