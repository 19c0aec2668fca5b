package app.codec;

import com.branenor.ukingmodule.ukingjnic;

/**
 * Implements PortalApi by fetching the ukingjnic instance through b() on every call and returning
 * its result as is, with all arguments passed through in order.
 */
public class BranenorPortalBridge implements PortalApi {

    private String portalName = "VKPortalImple";

    @Override
    public String query(String key1, String token1, String token2, String deviceAddr,
                        String deviceReserved, int period, int mode) {
        ukingjnic instance = ukingjnic.b();
        return instance.c(key1, token1, token2, deviceAddr, deviceReserved, period, mode);
    }

    @Override
    public String queryWithPayload(String key1, String token1, String token2, String deviceAddr,
                                   String deviceReserved, String payload, String signature, int period, int mode) {
        ukingjnic instance = ukingjnic.b();
        return instance.a(key1, token1, token2, deviceAddr, deviceReserved, payload, signature, period, mode);
    }
}
