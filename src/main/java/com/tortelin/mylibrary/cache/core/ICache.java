/*
 * Declares the public cache contract: synchronous clear, get, put and remove that return their
 * value or a success flag. Each has a callback version that returns nothing and delivers the same
 * result through CacheBack. Typed gets take either a Class or a reflective Type for generic
 * values.
 */
package com.tortelin.mylibrary.cache.core;

import java.lang.reflect.Type;

public interface ICache {

    /**
     * 清除缓存
     */
    boolean clear();

    /**
     * 获取缓存（String）
     */
    String get(String key);

    /**
     * 获取缓存（Object）
     */
    <T> T get(String key, Class<T> type);

    /**
     * 获取缓存（Object）
     */
    <T> T get(String key, Type type);

    /**
     * 添加缓存
     */
    boolean put(String key, Object value);

    /**
     * 删除缓存
     */
    boolean remove(String key);

    /**
     * 异步清除缓存
     */
    void clear(CacheBack<Boolean> callback);

    /**
     * 异步获取缓存
     */
    <T> void get(String key, CacheBack<T> callback);

    /**
     * 异步获取缓存（Object）
     */
    <T> void get(String key, Type type, CacheBack<T> callback);

    /**
     * 异步添加缓存
     */
    void put(String key, Object value, CacheBack<Boolean> callback);

    /**
     * 异步删除缓存
     */
    void remove(String key, CacheBack<Boolean> callback);
}
