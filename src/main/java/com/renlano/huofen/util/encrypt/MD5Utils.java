/*
 * Computes MD5 digests as 32-character lowercase hex strings, optionally feeding key bytes to the
 * digest before the text. The overloads pass work down a chain: the string forms default to UTF-8
 * and an empty key, turn the key into bytes or null, and encode the text with the charset. Finally
 * md5UseKey(byte[], byte[]) hashes the bytes and formats the result. Empty text or an unknown
 * charset returns null.
 */
package com.renlano.huofen.util.encrypt;

import com.renlano.huofen.util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {
    /**
     * @param text 待加密文本，utf-8字符串
     * @return MD5文本
     */
    public static String md5(String text) {
        return md5UseKey("", text);
    }
    /**
     * @param key  秘钥
     * @param text 待加密文本，utf-8字符串
     * @return MD5文本
     */
    public static String md5UseKey(String key, String text) {
        return md5UseKey(key, text, "UTF-8");
    }
    /**
     * @param text        待加密文本
     * @param charsetName 文本编码
     * @return MD5文本
     */
    public static String md5(String text, String charsetName) {
        return md5UseKey("", text, charsetName);
    }
    /**
     * @param key         秘钥
     * @param text        待加密文本
     * @param charsetName 文本编码
     * @return MD5文本
     */
    public static String md5UseKey(String key, String text, String charsetName) {
        // An empty key becomes null, so md5 hashes the text alone. Key bytes use the default
        // charset, not charsetName.
        return md5UseKey(StringUtils.isEmpty(key) ? null : key.getBytes(), text, charsetName);
    }
    /**
     * @param key         秘钥数组
     * @param text        待加密文本
     * @param charsetName 文本编码
     * @return MD5文本
     */
    private static String md5UseKey(byte[] key, String text, String charsetName) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        byte[] bytes = null;
        // An empty charsetName falls back to the platform default charset.
        if (StringUtils.isEmpty(charsetName)) {
            bytes = text.getBytes();
        } else {
            try {
                bytes = text.getBytes(charsetName);
            } catch (Exception e) {
                return null;
            }
        }
        return md5UseKey(key, bytes);
    }
    /**
     * @param key   秘钥数组
     * @param bytes 待加密文本数组
     * @return MD5文本
     */
    public static String md5UseKey(byte[] key, byte[] bytes) {
        MessageDigest md5Msg = null;
        try {
            md5Msg = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
        // The key is fed first and then the data, so the result is MD5 of the key bytes followed
        // by the text bytes, not an HMAC.
        if (key != null && key.length > 0) {
            md5Msg.update(key);
        }
        try {
            // A null bytes array throws here and comes back as null.
            md5Msg.update(bytes);
        } catch (Exception e) {
            return null;
        }
        byte[] c = md5Msg.digest();
        // 32位加密
        String strMd5offMap = new String();
        for (int i = 0; i < c.length; i++) {
            // Each byte gives two hex digits, high nibble first, and the 0x0f mask drops sign bits
            // from negative bytes. For 0xA7, the high nibble 10 gives 10+97-10 = 'a' and the low
            // nibble gives 7+48 = '7', so the output is "a7".
            int h = (char) ((c[i] >>> 4) & 0x0f);
            if (h >= 10) {
                h = h + 97;
                h = h - 10;
            } else {
                h = h + 48;
            }
            // MD5's 16 bytes give 32 characters in total.
            strMd5offMap += (char) h;
            h = (char) ((c[i] >>> 0) & 0x0f);
            if (h >= 10) {
                h = h + 97;
                h = h - 10;
            } else {
                h = h + 48;
            }
            strMd5offMap += (char) h;
        }
        return strMd5offMap;
    }
}
