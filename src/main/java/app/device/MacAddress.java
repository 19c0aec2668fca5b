package app.device;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Reads eth0 or wlan0 hardware addresses, asking NetworkInterface first and sysfs only when no
 * address is reported.
 */
public class MacAddress {

    /**
     * Returns uppercase colon-separated hex such as "AA:BB:CC:DD:EE:FF", or "" if eth0 is absent
     * or enumeration throws.
     */
    public static String getEth0Mac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("eth0")) {
                    continue;
                }
                byte[] macAddress = networkInterface.getHardwareAddress();
                // This fallback returns a different format: no colons, case as read from the file,
                // and "000000000000" on failure.
                if (macAddress == null) return readEth0FromFile();
                StringBuilder sb = new StringBuilder();
                for (byte b : macAddress) {
                    // Formatter prints a negative byte as unsigned here, so 0xFF gives "FF".
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Drops the trailing colon. The guard covers an empty address array.
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Prefers wired. wlan0 is tried only when eth0 gives "", so an eth0 that falls back to sysfs
     * zeros never reaches wlan0.
     */
    public static String getMacAddress() {
        String mac = getEth0Mac();
        if (mac.isEmpty())
            return getWlan0Mac();
        return mac;
    }

    /**
     * Prefers wireless and falls back to eth0 only on an empty result.
     */
    public static String getWlanMacFirst() {
        String mac = getWlan0Mac();
        if (mac.isEmpty())
            return getEth0Mac();
        return mac;
    }

    // Returns the address without colons, or twelve zeros on any failure
    public static String readEth0FromFile() {
        FileReader reader = null;
        // Returned when the first line is empty or missing.
        String mac = "000000000000";
        try {
            reader = new FileReader("/sys/class/net/eth0/address");
            BufferedReader bufferedReader = new BufferedReader(reader);
            try {
                String line = bufferedReader.readLine();
                if (!TextUtils.isEmpty(line))
                    mac = line.replace(":", "");
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                }
                // Rethrown after closing. An Exception then reaches the outer catch and becomes
                // twelve zeros.
                throw th;
            }
            bufferedReader.close();
            try {
                reader.close();
                return mac;
            } catch (Exception e) {
                e.printStackTrace();
                return "000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "000000000000";
        } finally {
            try {
                // Runs even after the returns above. If opening failed, reader is null and the
                // resulting exception is swallowed here.
                reader.close();
            } catch (Throwable th) {
            }

        }
    }

    // Returns the address without colons, or twelve zeros on any failure
    public static String readWlanFromFile() {
        FileReader reader = null;
        String mac = "000000000000";
        try {
            // Same flow as readEth0FromFile, reading wlan0 instead.
            reader = new FileReader("/sys/class/net/wlan0/address");
            BufferedReader bufferedReader = new BufferedReader(reader);
            try {
                String line = bufferedReader.readLine();
                if (!TextUtils.isEmpty(line))
                    mac = line.replace(":", "");
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                }
                throw th;
            }
            bufferedReader.close();
            try {
                reader.close();
                return mac;
            } catch (Exception e) {
                e.printStackTrace();
                return "000000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "000000000000";
        } finally {
            try {
                reader.close();
            } catch (Throwable th) {
            }

        }
    }

    /**
     * Same format and fallbacks as getEth0Mac, for wlan0. The annotation only silences the lint
     * warning on hardware identifiers.
     */
    @SuppressLint("HardwareIds")
    public static String getWlan0Mac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macAddress = networkInterface.getHardwareAddress();
                if (macAddress == null) return readWlanFromFile();
                StringBuilder sb = new StringBuilder();
                for (byte b : macAddress) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
