/*
 * Encrypts and decrypts strings with Triple-DES (desede) in CBC mode with PKCS5 padding, using a
 * key and IV taken from caller strings and carrying ciphertext as text through the package's
 * Base64 helper. encode and decode build the key with DESedeKeySpec, which needs at least 24 key
 * bytes, and they throw on any failure. The NoException variants wrap them and return an empty
 * string instead.
 */
package com.renlano.huofen.util.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DES3Utils {

    private static final String EMPTY = "";
    private static final String algorithm = "desede";
    private static final String transformation = "desede/CBC/PKCS5Padding";
    private static final String encoding = "utf-8";

    public static String decode(String key, String iv, String data) throws Exception{
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(dks);
        Cipher cipher = Cipher.getInstance(transformation);
        // The IV bytes must be 8 long, the DES block size, or init throws. The same key and IV
        // must be used for encode and decode.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes()));
        byte[] bytes = cipher.doFinal(Base64.decode(data));
        // The plaintext is read back as UTF-8, matching encode's getBytes(encoding). The key and
        // IV use the default charset instead.
        return new String(bytes, encoding);
    }

    public static String encode(String key, String iv, String data) throws Exception{
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance(algorithm).generateSecret(dks);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE,secretKey, new IvParameterSpec(iv.getBytes()));
        byte[] bytes = cipher.doFinal(data.getBytes(encoding));
        return Base64.encode(bytes);
    }

    public static String decodeNoException(String key, String iv, String data) {
        // Callers get an empty string on any failure, and the exception is dropped.
        String result = EMPTY;
        try {
            result = decode(key, iv, data);
        } catch (Exception e) { }
        return result;
    }

    public static String encodeNoException(String key, String iv, String data) {
        String result = EMPTY;
        try {
            result = encode(key, iv, data);
        } catch (Exception e) { }
        return result;
    }
}
