package app.codec;

/**
 * Contract for portal queries, implemented by both PortalProxy and BranenorPortalBridge.
 */
public interface PortalApi {

    String query(String key1, String token1, String token2, String deviceAddr,
                 String deviceReserved, int period, int mode);

    String queryWithPayload(String key1, String token1, String token2, String deviceAddr,
                            String deviceReserved, String payload, String signature, int period, int mode);
}
