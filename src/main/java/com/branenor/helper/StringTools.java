/*
 * Pads strings on the right or left to a target length, either with one repeated character or with
 * a cycled multi-character pattern. The String-pattern overloads send single-character pads of up
 * to PAD_LIMIT chars to the char overloads, which take a prefix of a cached run built by
 * padding(). Longer single-character pads go back to the String overloads and are built char by
 * char, so the two paths never call each other in a loop. A null string returns null, and a size
 * no larger than the input returns the input unchanged.
 */
package com.branenor.helper;

public class StringTools {
	
	private static final int PAD_LIMIT = 8192;
	/**
	 * One cached run per char value, indexed by the char itself; only the space entry is preset,
	 * and the others are filled on first use by padding().
	 */
	private static final String[] PADDING = new String[Character.MAX_VALUE + 1];
    static {
        PADDING[' '] = "                                             ";
    }
    
    public static String rightPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (isEmpty(padStr)) {
            padStr = " ";
        }
        int padLen = padStr.length();
        int strLen = str.length();
        // Example: str "ab", size 7 and padStr "xyz" give pads 5, more than padLen 3, so the last
        // branch yields "abxyzxy".
        int pads = size - strLen;
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (padLen == 1 && pads <= PAD_LIMIT) {
            return rightPad(str, size, padStr.charAt(0));
        }

        if (pads == padLen) {
            return str.concat(padStr);
        } else if (pads < padLen) {
            return str.concat(padStr.substring(0, pads));
        } else {
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            // i % padLen cycles through the pattern, so the last copy is cut short when pads is
            // not a multiple of padLen.
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return str.concat(new String(padding));
        }
    }
    
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
    
    public static String rightPad(String str, int size, char padChar) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > PAD_LIMIT) {
            return rightPad(str, size, String.valueOf(padChar));
        }
        return str.concat(padding(pads, padChar));
    }
    
    /**
     * Builds repeat copies of padChar by doubling the cached run until it is at least repeat long,
     * then stores the longer run back for later calls. For repeat 5 a run of length 1 grows to 2,
     * 4 and then 8, and the first 5 chars are returned. Callers only pass a repeat from 1 to
     * PAD_LIMIT.
     */
    private static String padding(int repeat, char padChar) {
    	String padStr = PADDING[padChar];
    	if (padStr == null) {
    		padStr = String.valueOf(padChar);
    	}
    	
    	while (padStr.length() < repeat) {
    		padStr = padStr.concat(padStr);
    	}

    	PADDING[padChar] = padStr;
		return padStr.substring(0, repeat);
    }
    
    public static String leftPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (isEmpty(padStr)) {
            padStr = " ";
        }
        int padLen = padStr.length();
        int strLen = str.length();
        int pads = size - strLen;
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (padLen == 1 && pads <= PAD_LIMIT) {
            return leftPad(str, size, padStr.charAt(0));
        }

        if (pads == padLen) {
            return padStr.concat(str);
        } else if (pads < padLen) {
            return padStr.substring(0, pads).concat(str);
        } else {
            // Same cycle as rightPad, placed before str: "ab", size 7 and "xyz" give "xyzxyab".
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return new String(padding).concat(str);
        }
    }
    
    public static String leftPad(String str, int size, char padChar) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > PAD_LIMIT) {
            return leftPad(str, size, String.valueOf(padChar));
        }
        return padding(pads, padChar).concat(str);
    }
}
