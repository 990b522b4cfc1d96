/*
 * Implements IEncrypt through strings. Bytes become a String in the platform default charset, go
 * through AESUtils with the key given at construction, and the result is turned back into bytes.
 */
package com.tortelin.mylibrary.cache.middle;

import com.tortelin.mylibrary.cache.core.encypt.IEncrypt;
import com.tortelin.mylibrary.util.encrypt.AESUtils;

public class DefaultCacheEncrypt implements IEncrypt {

    private String key;

    public DefaultCacheEncrypt(String key) {
        this.key = key;
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return AESUtils.decode(new String(data), key).getBytes();
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return AESUtils.encode(new String(data), key).getBytes();
    }
}
