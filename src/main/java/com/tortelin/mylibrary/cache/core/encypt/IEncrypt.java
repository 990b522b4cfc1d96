/*
 * Declares a pair of byte-array transforms, encrypt and decrypt, for implementers.
 */
package com.tortelin.mylibrary.cache.core.encypt;

/**
 * 数据加密
 */
public interface IEncrypt {
    byte[] encrypt(byte[] rawData);
    byte[] decrypt(byte[] encryptData);
}
