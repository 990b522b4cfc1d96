/*
 * RSA with PKCS#1 v1.5 padding in both directions, using only a public key given as Base64 X.509
 * data. Each method decodes the key, feeds the input through the cipher in fixed-size chunks with
 * one doFinal per chunk, and joins the outputs. RSAEncode takes UTF-8 text and returns Base64.
 * RSADecode takes Base64 of joined cipher blocks, such as data encrypted with the matching private
 * key, and returns UTF-8 text.
 */
package com.mimemex.iot.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * These chunk sizes assume a 1024-bit key: each cipher block is 128 bytes, and PKCS#1 v1.5
     * padding takes 11 of them, leaving 117 for data.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    public static String RSADecode(String content, String pubKey) throws Exception {
        byte[] pubKeyBytes = Base64.decode(pubKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").
                generatePublic(new X509EncodedKeySpec(pubKeyBytes));
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] enBytes = Base64.decode(content,Base64.DEFAULT);
        int inputLen = enBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // offSet is recomputed as i times the block size, so every chunk except the last is full.
        // Example: a 256-byte input is decrypted as two 128-byte chunks.
        while( inputLen - offSet > 0 ) {
            if ( inputLen - offSet > MAX_DECRYPT_BLOCK ) {
                cache = cipher.doFinal(enBytes, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(enBytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] resultBytes = out.toByteArray();
        return new String(resultBytes, StandardCharsets.UTF_8);
    }

    public static String RSAEncode(String content, String pubKey)throws Exception{
        byte[] pubKeyBytes = Base64.decode(pubKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").
                generatePublic(new X509EncodedKeySpec(pubKeyBytes));
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        int inputLen = contentBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Example: 300 bytes of UTF-8 are encrypted as chunks of 117, 117 and 66 bytes. Each chunk
        // gives a 128-byte block, so 384 bytes are Base64-encoded.
        while( inputLen - offSet > 0 ) {
            if ( inputLen - offSet > MAX_ENCRYPT_BLOCK ) {
                cache = cipher.doFinal(contentBytes, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(contentBytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] resultBytes = out.toByteArray();
        // new String uses the platform charset, which reads Base64's ASCII output the same way.
        // Base64.DEFAULT adds line breaks to the result.
        return new String(Base64.encode(resultBytes, Base64.DEFAULT));
    }
}
