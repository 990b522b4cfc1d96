package com.tortelin.mylibrary.util;

/**
 * AES of the app API's secured replies (a reply with "secure":1 carries its data encrypted). The
 * key is a setting, the system property "app.api.aes.key"; without it the text passes unchanged.
 */
public class AESUtils {
    private static final String KEY_PROPERTY = "app.api.aes.key";

    private static String key() {
        return System.getProperty(KEY_PROPERTY, "");
    }

    public static String encode(String origin) {
        String key = key();
        if (key.isEmpty()) {
            return origin;
        }
        return com.renlano.huofen.util.encrypt.AESUtils.encode(origin, key);
    }

    public static String decode(String crypString) {
        String key = key();
        if (key.isEmpty()) {
            return crypString;
        }
        return com.renlano.huofen.util.encrypt.AESUtils.decode(crypString, key);
    }
}
