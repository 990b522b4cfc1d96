package com.renlano.huofen.util.encrypt;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks) for the encrypt helpers.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * The Base64 text of data; "" for null or empty input.
     */
    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * The bytes of Base64 text; line breaks and other whitespace in it are skipped. Empty for null.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return new byte[0];
        }
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
