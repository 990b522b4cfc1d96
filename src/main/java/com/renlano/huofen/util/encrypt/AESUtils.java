/*
 * Encrypts and decrypts strings with AES in ECB mode and no cipher padding, carrying the
 * ciphertext as URL-encoded Base64 text. encode zero-fills the plaintext bytes up to a whole
 * number of cipher blocks, and decode strips trailing NUL characters after decrypting to undo that
 * fill. Both pass the key through getRightKey, which rejects keys longer than 32 characters and
 * then has alignKey pad the key with spaces to 16, 24 or 32 bytes.
 */
package com.renlano.huofen.util.encrypt;

import android.annotation.TargetApi;

import androidx.annotation.NonNull;

import com.renlano.huofen.util.StringUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * aes 加密
     * @param origin   原始字符串
     * @param mecryKey 密钥,长度不得超过32字节
     * @return 加密后字符串
     */
    @TargetApi(8)
    public static String encode(@NonNull String origin, @NonNull String mecryKey) {
        String cryString = origin;
        // Empty input or an empty key returns origin unchanged, with no encryption.
        if (StringUtils.isEmpty(origin) || StringUtils.isEmpty(mecryKey)) {
            return cryString;
        }
        try {
            // 需要对key做处理，确保是16/24/32字节
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // block大小
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = origin.getBytes();
            int plaintextLength = dataBytes.length;
            // AES blocks are 16 bytes, so 20 data bytes round up to 20 + (16 - 4) = 32, while an
            // exact multiple such as 32 stays as it is.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            // A new Java array starts zero-filled, so the bytes after the copied data become the
            // padding that NoPadding needs in order to get whole blocks.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(getRightKey(mecryKey).getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            cryString = android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
            // URL-encoding escapes Base64's '+', '/' and '=' characters. decode reverses this step
            // first.
            cryString = URLEncoder.encode(cryString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a key over 32 characters, returns null rather than the input.
            cryString = null;
        }
        return cryString;
    }
    /**
     * aes 解密
     * @param crypString 加密后字符串
     * @param key        密钥
     * @return           原始字符串
     */
    public static String decode(@NonNull String crypString, @NonNull String key) {
        String decString = crypString;
        if (StringUtils.isEmpty(decString) || StringUtils.isEmpty(key)) {
            return decString;
        }
        try {
            // The steps run in the reverse order of encode: URL-decode, Base64-decode, then
            // decrypt.
            String urlDecoderString = URLDecoder.decode(decString, "UTF-8");
            byte[] encrypted1 = android.util.Base64.decode(urlDecoderString,
                    android.util.Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(getRightKey(key).getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, keyspec);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "UTF-8");
            // Counts the trailing '\0' characters left by encode's zero fill and cuts them off.
            // NUL characters that ended the original text are removed as well.
            int trim = 0;
            for (int i = originalString.length() - 1; i >= 0; i--) {
                if (originalString.charAt(i) == '\0') {
                    trim++;
                } else {
                    break;
                }
            }
            originalString = originalString.substring(0, originalString.length() - trim);
            decString = originalString;
        } catch (Exception ex) {
            ex.printStackTrace();
            decString = null;
        }
        return decString;
    }
    /**
     * 长度补齐
     * @param key  密钥
     * @return     补齐后字符串，必定是16/24/32
     */
    private static String alignKey(@NonNull String key) {
        String alignKey = key;
        // These strings of 16, 24 and 32 spaces pair by index with the sizes in total. The
        // substring takes only the number of spaces that is missing.
        String[] subfixs = new String[]{"                ", "                        ", "                                "};
        int[] total = new int[]{16,24,32};
        // Length is counted in bytes, so the smallest fitting size is chosen. A 10-byte key gets 6
        // spaces to reach 16, and a 20-byte key gets 4 spaces to reach 24.
        int keyLength = key.getBytes().length;
        for (int i = 0; i < total.length; i++) {
            if (keyLength <= total[i]) {
                alignKey = alignKey+ subfixs[i].substring(0,total[i] - keyLength);
                break;
            }
        }
        return alignKey;
    }
    /**
     * 长度校验
     * @param key   密钥
     * @return  合法密钥
     */
    private static String getRightKey(String key) {
        String realKey = null;
        // The limit here counts characters, while alignKey measures bytes.
        if (key == null || key.length() > 32) {
            throw new IllegalArgumentException("invalidate key, key must not be null and <= 32 bit");
        }
        realKey = alignKey(key);
        return realKey;
    }
}
