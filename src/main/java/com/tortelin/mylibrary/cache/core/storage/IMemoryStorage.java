/*
 * Declares an object store grouped by space, with get, put, clear and remove per key.
 */
package com.tortelin.mylibrary.cache.core.storage;

/**
 * 内存存储
 */
public interface IMemoryStorage {
    <T> T get(String space,String key);

    boolean put(String space,String key, Object data);

    boolean clear(String space);

    boolean remove(String space, String key);
}
