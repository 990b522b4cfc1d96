package com.tortelin.mylibrary.util.encrypt;

/**
 * AES with a key the caller gives (the cache scopes, the analytics user id): the same cipher as
 * com.renlano.huofen.util.encrypt.AESUtils, which does the work.
 */
public class AESUtils {

    public static String encode(String origin, String key) {
        return com.renlano.huofen.util.encrypt.AESUtils.encode(origin, key);
    }

    public static String decode(String crypString, String key) {
        return com.renlano.huofen.util.encrypt.AESUtils.decode(crypString, key);
    }
}
