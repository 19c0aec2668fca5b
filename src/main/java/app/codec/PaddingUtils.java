package app.codec;

public class PaddingUtils {

    /**
     * Pad runs per character, indexed by the char value. An entry only grows, by doubling, so
     * later calls can slice it.
     */
    private static final String[] padCache = new String[65535];

    static {
        // Seeds spaces with a 45-character run.
        padCache[' '] = "                                             ";
    }

    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.length() == 0) ? true : false;
    }

    /**
     * Null stays null, and a string already at or past length comes back unchanged. Gaps over 8192
     * go through padLeftWith so huge runs are never cached.
     */
    public static String padLeft(String str, int length, char padChar) {
        if (str == null)
            return null;
        int pads = length - str.length();
        if (pads <= 0)
            return str;
        if (pads > 8192)
            return padLeftWith(str, length, String.valueOf(padChar));
        return repeatChar(pads, padChar).concat(str);
    }

    /**
     * Null or empty padStr falls back to one space. A multi-character pad repeats from its start,
     * e.g. padLeftWith("7", 6, "ab") gives "ababa7". A short gap takes a prefix, e.g. ("7", 3,
     * "xyz") gives "xy7".
     */
    public static String padLeftWith(String str, int length, String padStr) {
        String padStre = padStr;
        if (str == null)
            return null;
        if (isNullOrEmpty(padStre))
            padStre = " ";
        int padLen = padStre.length();
        int strLen = str.length();
        int pads = length - strLen;
        if (pads <= 0)
            return str;
        if (padLen == 1 && pads <= 8192)
            return padLeft(str, length, padStre.charAt(0));

        if (pads == padLen)
            return padStre.concat(str);
        if (pads < padLen)
            return padStre.substring(0, pads).concat(str);
        else {
            char padding[] = new char[pads];
            char padChars[] = padStre.toCharArray();
            for (int i = 0; i < pads; i++)
                padding[i] = padChars[i % padLen];

            return (new String(padding)).concat(str);
        }
    }

    /**
     * Doubles the cached run until it is long enough, e.g. 1, 2, 4, 8 for five pads. It then
     * stores the run and returns its first pads characters.
     */
    private static String repeatChar(int pads, char padChar) {
        String cache = padCache[padChar];
        if (cache == null)
            cache = String.valueOf(padChar);
        while (cache.length() < pads)
            cache = cache.concat(cache);
        padCache[padChar] = cache;
        return cache.substring(0, pads);
    }

    public static String padRight(String str, int length, char padChar) {
        if (str == null)
            return null;
        int pads = length - str.length();
        if (pads <= 0)
            return str;
        if (pads > 8192)
            return padRightWith(str, length, String.valueOf(padChar));
        return str.concat(repeatChar(pads, padChar));
    }

    /**
     * Same rules as padLeftWith, appending instead, e.g. padRightWith("abc", 6, "0") gives
     * "abc000".
     */
    public static String padRightWith(String str, int length, String padStr) {
        String padStre = padStr;
        if (str == null)
            return null;
        if (isNullOrEmpty(padStre))
            padStre = " ";
        int padLen = padStre.length();
        int strLen = str.length();
        int pads = length - strLen;
        if (pads <= 0)
            return str;
        if (padLen == 1 && pads <= 8192)
            return padRight(str, length, padStre.charAt(0));
        if (pads == padLen)
            return str.concat(padStre);
        else if (pads < padLen) {
            return str.concat(padStre.substring(0, pads));
        } else {
            char[] padding = new char[pads];
            char[] padChars = padStre.toCharArray();
            for (int i = 0; i < pads; i++)
                padding[i] = padChars[i % padLen];

            return str.concat(new String(padding));
        }
    }
}
