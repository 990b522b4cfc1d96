/*
 * Declares a byte-array store addressed by a space and a key within it.
 */
package com.tortelin.mylibrary.cache.core.storage;

/**
 * 字节数据存储
 */
public interface IStorage {
    byte[] get(String space,String key);
    boolean put(String space,String key, byte[] data);
    boolean clear(String space);

    boolean remove(String space, String key);
}
