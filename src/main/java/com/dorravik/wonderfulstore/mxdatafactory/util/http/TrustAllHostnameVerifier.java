/*
 * Hostname check that passes each call straight to the platform's default HttpsURLConnection
 * verifier and returns its verdict unchanged.
 */
package com.dorravik.wonderfulstore.mxdatafactory.util.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
