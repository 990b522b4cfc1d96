/*
 * Defines the abstract cache with static setup and a fluent Builder that holds all configuration.
 * Callers run one of the init overloads once to create the worker pool and the logger. They then
 * configure a Builder and call build, which validates it and returns a CacheImp that reads every
 * setting from that same Builder instance. The cache keeps a reference to the Builder, not a copy,
 * so later changes to the Builder's public fields affect the cache already built. rebuild gives a
 * separate Builder to start from.
 */
package com.tortelin.mylibrary.cache.core;

import com.tortelin.mylibrary.cache.core.encypt.IEncrypt;
import com.tortelin.mylibrary.cache.core.log.CacheLogger;
import com.tortelin.mylibrary.cache.core.log.ILogger;
import com.tortelin.mylibrary.cache.core.serialize.ISerialize;
import com.tortelin.mylibrary.cache.core.storage.IMemoryStorage;
import com.tortelin.mylibrary.cache.core.storage.IStorage;

import java.lang.reflect.Type;

public abstract class Cache implements ICache {
    /**
     * Set only by Builder.build. Every CacheImp operation reads its storages, flags and helpers
     * through this field, so it must be non-null before any call.
     */
    public Cache.Builder builder;

    /**
     * 初始化工作，设置单线程池，无日志打印
     */
    public static void init() {
        init(1, null);
    }

    /**
     * 重新构建Builder实例
     * @return Cache.Builder
     */
    public Builder rebuild() {
        // Object.clone copies fields shallowly, so the new Builder shares the same storage,
        // encrypt and serialize objects, but changing its flags or path does not touch this cache.
        return builder.clone();
    }

    /**
     * 初始化工作，设置线程池,无日志打印
     * @param poolSize 线程池大小
     */
    public static void init(int poolSize) {
        init(poolSize, null);
    }

    /**
     * 初始化工作，设置单线程池，自定义日志打印
     * @param logger Log打印工具
     */
    public static void init(ILogger logger) {
        init(1, logger);
    }

    /**
     *初始化工作
     *
     * @param poolSize 线程池大小
     * @param logger Log打印工具
     */
    public static void init(int poolSize, ILogger logger) {
        // Must run before any asynchronous call, since those submit work to the pool created here;
        // calling it again replaces the pool. A null logger is passed straight to CacheLogger.
        Executor.init(poolSize);
        CacheLogger.setLogger(logger);
    }

    public abstract boolean clearLocal();

    public abstract boolean clearMemory();

    public abstract <T> T getLocal(String key, Type serializeType);

    public abstract <T> T getMemory(String key);

    public abstract boolean putLocal(String key, Object value);

    public abstract boolean putMemory(String key, Object value);

    public abstract boolean removeLocal(String key);

    public abstract boolean removeMemory(String key);

    public static class Builder implements Cloneable {
        public String path;
        /**
         * Optional. It changes both the local directory (path/group) and the memory group (group
         * replaces path); see CacheImp.
         */
        public String group;
        public boolean enableEncryptData;
        public boolean enableLocalCache;
        public boolean enableMemoryCache;
        public IStorage localStorage;
        public IMemoryStorage memoryStorage;
        public IEncrypt encrypt;
        public ISerialize serialize;
        /**
         * CacheImp.get writes this on each read with the type that read asked for.
         */
        public Type serializeType;

        private void checkBuildInfo() {
            // Only the local tier needs serialize, because memory storage keeps values as objects
            // while local storage keeps bytes.
            if (enableLocalCache && serialize == null) {
                throw new RuntimeException("enable local cache serialize must not be null.");
            }
        }

        /**
         * 构建Cache对象
         *
         * @return Cache
         */
        public Cache build() {
            checkBuildInfo();
            // Validation runs first, so a misconfigured Builder throws here instead of failing on
            // the first local write.
            Cache cache = new CacheImp();
            cache.builder = this;
            return cache;
        }

        /**
         * 是否进行加密处理，默认不加密
         * @param enableEncryptData boolean
         */
        public Builder enableEncrypt(boolean enableEncryptData) {
            this.enableEncryptData = enableEncryptData;
            return this;
        }

        /**
         * 设置是否使用磁盘缓存
         * @param enableLocalCache boolean
         */
        public Builder enableLocal(boolean enableLocalCache) {
            this.enableLocalCache = enableLocalCache;
            return this;
        }

        /**
         * 设置是否使用内存缓存
         * @param enableMemoryCache boolean
         */
        public Builder enableMemory(boolean enableMemoryCache) {
            this.enableMemoryCache = enableMemoryCache;
            return this;
        }

        /**
         * 设置加密类,如果enableEncryptData为true,则必须实现该类的Encrypt方法，默认不加密
         * @param encrypt IEncrypt
         */
        public Builder encrypt(IEncrypt encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * 设置存储分组,未设置则使用path作为group,否则path+"/"+group
         * @param group String
         */
        public Builder group(String group) {
            this.group = group;
            return this;
        }

        /**
         * 设置磁盘缓存的实现，例如使用mmkv
         * @param localStorage IStorage
         */
        public Builder localStorage(IStorage localStorage) {
            this.localStorage = localStorage;
            return this;
        }

        /**
         * 设置内存缓存的实现
         * @param memoryStorage IMemoryStorage
         */
        public Builder memoryStorage(IMemoryStorage memoryStorage) {
            this.memoryStorage = memoryStorage;
            return this;
        }

        /**
         * 设置缓存存储路径
         * @param path String
         */
        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * 设置序列化对象,自定义序列化规则或者使用第三方序列化库
         * @param serialize ISerialize
         */
        public Builder serialize(ISerialize serialize) {
            this.serialize = serialize;
            return this;
        }

        @Override
        public Builder clone() {
            Builder builder = null;
            try {
                builder = (Builder) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return builder;
        }
    }
}
