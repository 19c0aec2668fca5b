package app.codec;

import android.content.SharedPreferences;

/**
 * Forwards both calls to a delegate, which starts as a BranenorPortalBridge.
 */
public class PortalProxy implements PortalApi {

    private String serverAddr = null;
    private String serverKey = null;
    private boolean enabled = true;
    private PortalApi delegate = new BranenorPortalBridge();
    private SharedPreferences prefs;

    public PortalProxy(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public String query(String key1, String token1, String token2, String deviceAddr,
                        String deviceReserved, int period, int mode) {
        // A null delegate makes each query return null, not throw.
        if (delegate != null) {
            return delegate.query(key1, token1, token2, deviceAddr, deviceReserved, period, mode);
        }
        return null;
    }

    @Override
    public String queryWithPayload(String key1, String token1, String token2, String deviceAddr,
                                   String deviceReserved, String payload, String signature, int period, int mode) {
        if (delegate != null) {
            return delegate.queryWithPayload(key1, token1, token2, deviceAddr, deviceReserved,
                    payload, signature, period, mode);
        }
        return null;
    }
}
