/*
 * Implements the two-tier cache: memory storage is checked first and local byte storage second.
 * Values pass through serialize and optional encrypt on the way to disk, and through the reverse
 * on the way back. Every operation reads its configuration from the inherited builder, and each
 * tier is touched only when its enable flag is set; a missing storage object counts as success for
 * clear, put and remove. Combined operations run the memory step before the local step and AND
 * their results. The callback variants run the synchronous method on the Executor pool and deliver
 * the result on the main thread.
 */
package com.tortelin.mylibrary.cache.core;

import android.text.TextUtils;

import com.tortelin.mylibrary.cache.core.log.CacheLogger;

import java.io.File;
import java.lang.reflect.Type;

public class CacheImp extends Cache {
    /**
     * 获取存储路径
     *
     * @return path|path/group
     */
    private String getLocalPath() {
        // Example: path "cache" and group "user" give "cache/user" with the platform separator; an
        // empty or null group leaves "cache" unchanged.
        String path = builder.path;
        if (!TextUtils.isEmpty(builder.group)) {
            path += File.separator + builder.group;
        }
        return path;
    }

    /**
     * 获取内存存储根节点
     *
     * @return group|path
     */
    private String getMemoryGroup() {
        // Unlike the local path, the group is not appended here: group "user" yields "user", and
        // with no group the path "cache" is used, so the memory and local stores key their data
        // differently.
        return TextUtils.isEmpty(builder.group) ? builder.path : builder.group;
    }

    /**
     * 是否成功清除本地缓存
     */
    @Override
    public boolean clearLocal() {
        return builder.localStorage == null || builder.localStorage.clear(getLocalPath());
    }

    /**
     * 是否成功清除内存缓存
     */
    @Override
    public boolean clearMemory() {
        return builder.memoryStorage == null || builder.memoryStorage.clear(getMemoryGroup());
    }

    /**
     * 是否成功清除缓存
     */
    @Override
    public boolean clear() {
        boolean result = true;
        if (builder.enableMemoryCache) {
            result = clearMemory();
        }
        if (builder.enableLocalCache) {
            // clearLocal is evaluated before the && so it still runs when the memory clear failed;
            // memory false and local true returns false.
            result = clearLocal() && result;
        }
        return result;

    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        return get(key, (Type) clazz);
    }

    /**
     * 获取对应key的字符串类型的Value
     *
     * @param key String
     * @return Value
     */
    @Override
    public String get(String key) {
        return get(key, String.class);
    }

    /**
     * 获取对应key的对象类型的Value
     * 1.先从内存缓存中获取，没有则从磁盘中获取，取到后写入内存缓存
     * 2.当设置了加密时，先解码，再反序列化
     * 3.当enableMemoryCache和enableLocalCache都为false时直接返回null
     *
     * @param key         String
     * @param serializeType Type类型
     * @return 返回T类型
     */
    @Override
    public <T> T get(String key, Type serializeType) {
        if (key == null) {
            return null;
        }
        T value = null;
        // Stores the requested type on the shared builder before any lookup.
        builder.serializeType = serializeType;
        if (builder.enableMemoryCache) {
            value = getMemory(key);
            // A null from memory is treated as a miss, so the local tier is consulted when it is
            // enabled.
            if (value == null) {
                if (builder.enableLocalCache) {
                    value = getLocal(key, serializeType);
                    // A local hit is copied into memory, so the next read of this key is served
                    // without decrypting or deserializing.
                    if (value != null && builder.memoryStorage != null) {
                        CacheLogger.getLogger().d("get value from Storage and put to Memory, key is %s", key);
                        builder.memoryStorage.put(getMemoryGroup(), key, value);
                    }
                }
            } else {
                CacheLogger.getLogger().d("get value from Memory, key is %s", key);
            }
        } else if (builder.enableLocalCache) {
            value = getLocal(key, serializeType);
        }
        return value;
    }

    /**
     * 获取内存缓存中对应key的T类型的对象
     *
     * @param key String
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getMemory(String key) {
        if (builder.memoryStorage != null) {
            // The cast is unchecked, so a caller asking for the wrong T gets a ClassCastException
            // only where the value is used.
            return (T) builder.memoryStorage.get(getMemoryGroup(), key);
        }
        return null;
    }

    /**
     * 获取磁盘缓存中对应key的T类型的对象
     *
     * @param key String
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getLocal(String key, Type serializeType) {
        try {
            byte[] data = builder.localStorage.get(getLocalPath(), key);
            if (data != null) {
                // Decryption applies only when the flag is set and an encrypt object exists;
                // otherwise the stored bytes go straight to deserialize.
                if (builder.enableEncryptData && builder.encrypt != null) {
                    data = builder.encrypt.decrypt(data);
                }
                return (T) builder.serialize.deserialize(data, serializeType);
            }
        } catch (Exception e) {
            if (CacheLogger.enableLog()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否成功写入缓存
     * 1.如果设置了加密，则在存储时进行encrypt加密
     * 2.同时写入内存中和磁盘中
     *
     * @param key   String
     * @param value Object
     */
    @Override
    public boolean put(String key, Object value) {
        if (key == null) {
            return false;
        }
        boolean result = true;
        if (builder.enableMemoryCache) {
            result = putMemory(key, value);
        }
        if (builder.enableLocalCache) {
            // Same ordering as clear: the local write always runs, and a failure in either tier
            // makes the result false.
            result = putLocal(key, value) && result;
        }
        return result;

    }

    /**
     * 是否成功写入到内存缓存中
     *
     * @param key   String
     * @param value Object
     */
    @Override
    public boolean putMemory(String key, Object value) {
        return builder.memoryStorage == null || builder.memoryStorage.put(getMemoryGroup(), key, value);
    }

    /**
     * 是否成功写入到磁盘缓存中
     *
     * @param key   String
     * @param value Object
     */
    @Override
    public boolean putLocal(String key, Object value) {
        if (builder.localStorage != null) {
            byte[] data = null;
            try {
                data = builder.serialize.serialize(value);
                if (data != null) {
                    if (builder.enableEncryptData) {
                        data = builder.encrypt.encrypt(data);
                    }
                    return builder.localStorage.put(getLocalPath(), key, data);
                } else {
                    return builder.localStorage.remove(getLocalPath(), key);
                }
            } catch (Exception e) {
                if (CacheLogger.enableLog()) {
                    e.printStackTrace();
                }
            }
        } else {
            // No local storage configured counts as a successful write.
            return true;
        }
        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * 是否成功删除key对应的Value
     *
     * @param key String
     */
    @Override
    public boolean remove(String key) {
        boolean result = true;
        if (builder.enableMemoryCache) {
            result = removeMemory(key);
        }
        if (builder.enableLocalCache) {
            result = removeLocal(key) && result;
        }
        return result;

    }

    /**
     * 是否成功从内存中删除key对应的Value
     */
    @Override
    public boolean removeMemory(String key) {
        return builder.memoryStorage == null || builder.memoryStorage.remove(getMemoryGroup(), key);
    }

    /**
     * 是否成功从磁盘中删除key对应的Value
     */
    @Override
    public boolean removeLocal(String key) {
        return builder.localStorage == null || builder.localStorage.remove(getLocalPath(), key);
    }

    /**
     * 异步清除缓存
     */
    @Override
    public void clear(final CacheBack<Boolean> callback) {
        // The work runs on a pool thread and the callback runs on the main thread via
        // Executor.post; a null callback still lets the clear happen.
        Executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean result = clear();
                Executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步写入缓存
     */
    @Override
    public void put(final String key, final Object value, final CacheBack<Boolean> callback) {
        Executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean result = put(key, value);
                Executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步删除缓存
     */
    @Override
    public void remove(final String key, final CacheBack<Boolean> callback) {
        Executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean result = remove(key);
                Executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步获取缓存
     */
    @Override
    public <T> void get(final String key, final CacheBack<T> callback) {
        get(key, null, callback);
    }

    /**
     * 异步获取缓存（Object）
     */
    @Override
    public <T> void get(final String key, final Type type, final CacheBack<T> callback) {
        // The callback receives null for a missing key, a null key or any read failure, since get
        // returns null for all of them.
        Executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = get(key, type);
                Executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }
}
