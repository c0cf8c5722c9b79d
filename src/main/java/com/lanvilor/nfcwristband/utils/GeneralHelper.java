/*
 * Turns bytes into upper-case hex text, two digits a byte.
 */
package com.lanvilor.nfcwristband.utils;

public class GeneralHelper {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, in array order.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes the signed byte 0..255: byte -85 gives 171, high nibble 10
            // 'A', low 11 'B'.
            int value = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[value >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(hexChars);
    }

}
