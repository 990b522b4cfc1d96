/*
 * Keeps objects in an Android LruCache under the composite key space + "_" + key. With LruCache's
 * default size of one per entry, the constructor's cacheSize is an entry count, and the least
 * recently used entry is evicted beyond it.
 */
package com.tortelin.mylibrary.cache.core.storage;

import android.util.LruCache;

import java.util.Set;

/**
 * 内存存储
 */
public class MemoryStorage implements IMemoryStorage {
    /**
     * The field is static, so each new MemoryStorage replaces the cache shared by every instance
     * and drops its entries.
     */
    private static LruCache<String, Object> mLruCache;
    public MemoryStorage(int cacheSize){
        mLruCache = new LruCache<>(cacheSize);
    }

    @Override
    public synchronized <T> T get(String space,String key) {
        T value = (T) mLruCache.get(space + "_" + key);
        if(value == null){
            return null;
        }
        return value;
    }

    @Override
    public synchronized boolean put(String space,String key, Object data) {
        // LruCache rejects a null value with NullPointerException, so storing null throws instead
        // of returning true.
        mLruCache.put(space + "_" + key, data);
        return true;
    }

    @Override
    public synchronized boolean clear(String space) {
        // Iterating a snapshot copy lets remove run inside the loop; for space "user", key
        // "user_name" matches prefix "user_" and is removed.
        Set<String> keySet = mLruCache.snapshot().keySet();
        for(String key : keySet){
            if(key.startsWith(space + "_")){
                mLruCache.remove(key);
            }
        }
        return true;
    }

    @Override
    public synchronized boolean remove(String space, String key) {
        mLruCache.remove(space + "_" + key);
        return true;
    }
}
