/*
 * Decorator over ICache that adds an optional module prefix to every key before passing the call
 * to the wrapped cache. With no module set, keys pass through unchanged. The clear methods ignore
 * the prefix and pass straight through.
 */
package com.tortelin.mylibrary.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.cache.core.CacheBack;
import com.tortelin.mylibrary.cache.core.ICache;

import java.lang.reflect.Type;

/**
 * 功能描述 : 模块缓存
 */
public class ModuleCache implements ICache {

    private ModuleName mModuleName;
    private ICache mCache;

    public ModuleCache(@NonNull ICache cache) {
        this.mCache = cache;
    }

    private String getModuleKey(String key) {
        // Example: after use(ModuleName.HOME), the key "token" is stored as "#home#_token"; with
        // no module set it stays "token".
        return mModuleName != null ? mModuleName.getModuleName() + "_" + key : key;
    }

    @Override
    public <T> void get(@NonNull String key, @Nullable Type type, @Nullable CacheBack<T> response) {
        mCache.get(getModuleKey(key), type, response);
    }

    @Override
    public void put(@NonNull String key, @Nullable Object value, @Nullable CacheBack<Boolean> callback) {
        mCache.put(getModuleKey(key), value, callback);
    }

    @Override
    public void remove(@NonNull String key, @Nullable CacheBack<Boolean> callback) {
        mCache.remove(getModuleKey(key), callback);
    }

    @Override
    public void clear(@Nullable CacheBack<Boolean> callback) {
        // There is no prefix filter here, so this clears the whole wrapped store, not just one
        // module's keys.
        mCache.clear(callback);
    }

    @Override
    public String get(@NonNull String key) {
        return mCache.get(getModuleKey(key));
    }

    @Override
    public <T> T get(@NonNull String key, @Nullable Type type) {
        return mCache.get(getModuleKey(key), type);
    }

    @Override
    public <T> T get(@NonNull String key, @NonNull Class<T> clazz) {
        return mCache.get(getModuleKey(key), clazz);
    }

    @Override
    public <T> void get(@NonNull String key, @Nullable CacheBack<T> callback) {
        mCache.get(getModuleKey(key), callback);
    }

    @Override
    public boolean put(@NonNull String key, @Nullable Object value) {
        return mCache.put(getModuleKey(key), value);
    }

    @Override
    public boolean remove(@NonNull String key) {
        return mCache.remove(getModuleKey(key));
    }

    @Override
    public boolean clear() {
        return mCache.clear();
    }

    public ModuleCache use(@NonNull ModuleName name) {
        // Changes the prefix for this whole instance. On a shared instance such as CacheUtils.APP,
        // the prefix applies to all later callers until use is called again.
        mModuleName = name;
        return this;
    }

}
