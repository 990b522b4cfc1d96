/*
 * Adapts AESUtils to the IEncrypt byte interface using the password given to the constructor. Each
 * call turns the bytes into a String, runs the AESUtils encode or decode step, and turns the
 * result back into bytes.
 */
package com.tortelin.mylibrary.cache;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.cache.core.encypt.IEncrypt;
import com.tortelin.mylibrary.util.encrypt.AESUtils;

/**
 * 功能描述：AES加密
 */
public class AesEncryption implements IEncrypt {

    private String mPassword;

    public AesEncryption(String password) {
        mPassword = password;
    }

    @Override
    public byte[] encrypt(@NonNull byte[] sourceBytes) {
        try {
            // Both conversions use the platform default charset, so the same charset must apply on
            // the encrypt and decrypt sides.
            return AESUtils.encode(new String(sourceBytes), mPassword).getBytes();
        } catch (Exception e) {
            // Any failure yields a zero-length array instead of an exception, so callers see empty
            // data rather than an error.
            return new byte[0];
        }
    }

    @Override
    public byte[] decrypt(@NonNull byte[] encryptedBytes) {
        try {
            return AESUtils.decode(new String(encryptedBytes), mPassword).getBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
