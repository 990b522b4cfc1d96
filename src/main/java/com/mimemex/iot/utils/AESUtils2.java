/*
 * AES-CBC encryption and decryption with PKCS5 padding. The key is either raw bytes or the UTF-8
 * bytes of a string. Both byte methods go through cipherOperation, which builds a new Cipher on
 * each call, so calls share no state. The String methods are a matching pair: encrypt turns UTF-8
 * text into Base64 text, and decrpyt takes that Base64 text and returns the original string.
 * encrypt2 returns the same Base64 as bytes.
 */
package com.mimemex.iot.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密与解密加工厂
 */
public class AESUtils2 {
    private static final String charset = "UTF-8";
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * Both directions build the IV from this constant's UTF-8 bytes, so encrypt and decrypt agree
     * without the IV being sent with the ciphertext. Equal content and key always give equal
     * output.
     */
    private static final String IV_STRING = "AES-MIMEMEX-IOT-V1";


    /**
     * 解密
     */
    public static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(contentBytes, keyBytes, Cipher.DECRYPT_MODE);
    }

    /**
     * 加密
     */
    public static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(contentBytes, keyBytes, Cipher.ENCRYPT_MODE);
    }

    /**
     * Shared by both directions, with mode choosing encrypt or decrypt. Nothing is caught here, so
     * any key, IV or padding problem reaches the caller as one of the declared checked exceptions
     * from init or doFinal.
     */
    private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The bytes are used as the AES key as given, so their length must be 16, 24 or 32, or
        // init throws InvalidKeyException.
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
        byte[] initParam = IV_STRING.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, secretKey, ivParameterSpec);
        // Decrypting input whose length is not a multiple of 16, or decrypting with the wrong key,
        // fails here with IllegalBlockSizeException or BadPaddingException.
        return cipher.doFinal(contentBytes);
    }


    //解密
    public static String decrpyt(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // Input must be Base64 text such as encrypt produces; malformed text makes Base64.decode
        // throw IllegalArgumentException.
        byte[] contentByte = Base64.decode(content, Base64.DEFAULT);
        // Uses the same UTF-8 key bytes as encrypt, so a key of 16 ASCII characters gives a
        // 16-byte key.
        byte[] keyByte = key.getBytes("UTF-8");
        byte[] result = aesDecryptBytes(contentByte, keyByte);
        return new String(result, charset);
    }

    //加密
    public static String encrypt(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] contentBytes = content.getBytes(charset);
        byte[] keyBytes = key.getBytes(charset);
        byte[] result = aesEncryptBytes(contentBytes, keyBytes);
        // Base64.DEFAULT breaks long output into lines and ends it with a newline; decoding
        // accepts this, but exact string comparisons must allow for it.
        return new String(Base64.encode(result, Base64.DEFAULT), charset);
    }

    //加密
    public static byte[] encrypt2(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] contentBytes = content.getBytes(charset);
        byte[] keyBytes = key.getBytes(charset);
        byte[] result = aesEncryptBytes(contentBytes, keyBytes);
        // Same ciphertext and Base64 as encrypt, returned as the bytes of the Base64 text instead
        // of a String.
        return Base64.encode(result, Base64.DEFAULT);
    }

}
