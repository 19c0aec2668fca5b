package app.codec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES in ECB mode with PKCS5 padding, with the ciphertext carried as uppercase hex.
 */
public class DesCipher {

    /**
     * Two hex digits per byte, e.g. {0x0A, 0xFF} gives "0AFF". The & 0xFF stops a negative byte
     * from printing as eight digits.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            hexString.append(PaddingUtils.padLeftWith(hex, 2, "0"));
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * 解密
     */
    public static String decrypt(String encryptStr, String key) {
        try {

            // Any failure, such as bad hex or a wrong key, is printed and yields "", so callers
            // cannot tell it apart from an empty plaintext.
            byte[] bytesrc = hexToBytes(encryptStr);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKey(key));
            byte[] retByte = cipher.doFinal(bytesrc);
            return new String(retByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密
     */
    public static String encrypt(String plainText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));
            // Uses the platform default charset, as decrypt does, so both sides must share it.
            return toHex(cipher.doFinal(plainText.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Key is right-padded with '0' to the 24 bytes DESede needs
    private static SecretKey buildKey(String key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // Keys already 24 characters or longer are left as they are, and DESedeKeySpec reads only
        // the first 24 bytes.
        String key2 = PaddingUtils.padRightWith(key, 24, "0");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        SecretKey secretKey = factory.generateSecret(new DESedeKeySpec(
                key2.getBytes()));
        return secretKey;
    }

    /**
     * Odd-length input drops its last character, and non-hex characters throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String subStr = str.charAt(i * 2) + "" + str.charAt(i * 2 + 1);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }
}
