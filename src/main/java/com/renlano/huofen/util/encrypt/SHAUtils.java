/*
 * Hashes the UTF-8 bytes of a string with SHA-256 and writes the 32-byte digest as 64 lower-case
 * hex digits; null input, or a platform without SHA-256, yields an empty string.
 */
package com.renlano.huofen.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA digests as lower-case hex.
 */
public final class SHAUtils {

    private SHAUtils() {
    }

    public static String getSHA256(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes from printing as ffffffxx, so each byte
                // gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
