/*
 * Builds and hands out the app's caches. The constructor turns the five CacheInitInfo entries from
 * an ICacheInit into three SharedPreferences-backed scope caches, two file caches under the app
 * cache directory and one memory cache. initFile sets up an internal and an external FileCache
 * used for clearing and sizing folders. Everything sits in static fields, so each construction or
 * initFile call replaces what every instance and getWebCache see. The constructor must run before
 * the cache getters return non-null, and initFile must run before clearCache, clearData or the
 * size methods.
 */
package com.tortelin.mylibrary.cache.middle;

import android.content.Context;

import com.tortelin.mylibrary.cache.core.Cache;
import com.tortelin.mylibrary.cache.core.log.CacheLogger;
import com.tortelin.mylibrary.cache.core.storage.FileStorage;
import com.tortelin.mylibrary.cache.core.storage.MemoryStorage;
import com.tortelin.mylibrary.cache.core.storage.SharePreferenceStorage;

import java.io.File;

/**
 * description：缓存分类：
 * --SCOPE_UNINSTALL、SCOPE_LOGOUT、SCOPE_UPDATE：基于SharedPreferences的本地缓存；
 * --CATEGORY_MEMORY：内存缓存；
 * --CATEGORY_HTTP、CATEGORY_WEB：缓存目录下的文件缓存；
 */
public class CategoryCache {

    private static FileCache STORAGE_INTERNAL;
    private static FileCache STORAGE_EXTERNAL;

    private static Cache SCOPE_UNINSTALL;
    private static Cache SCOPE_LOGOUT;
    private static Cache SCOPE_UPDATE;
    private static Cache CATEGORY_MEMORY;
    private static Cache CATEGORY_HTTP;
    private static Cache CATEGORY_WEB;

    /**
     * Each info getter is read several times. An ICacheInit should therefore return the same
     * CacheInitInfo on every call, or path, serializer and encryptor could come from different
     * objects.
     */
    public CategoryCache(Context context, ICacheInit cacheInitCallback) {
        CacheLogger.setDebugLog(cacheInitCallback.isDebug());
        // Encryption is enabled exactly when the info carries an encryptor, so a null encrypt
        // switches it off for that cache.
        SCOPE_UNINSTALL = new Cache.Builder().enableLocal(true)
                .localStorage(new SharePreferenceStorage(context))
                .path(cacheInitCallback.getScopeUninstallInitInfo().cacheName)
                .serialize(cacheInitCallback.getScopeUninstallInitInfo().serialize)
                .enableEncrypt(cacheInitCallback.getScopeUninstallInitInfo().encrypt != null)
                .encrypt(cacheInitCallback.getScopeUninstallInitInfo().encrypt).build();
        // The logout and update scopes start from SCOPE_UNINSTALL.rebuild() and set no local
        // storage of their own. Their storage is whatever rebuild carries over; only path,
        // serializer and encryption are overridden.
        SCOPE_LOGOUT = SCOPE_UNINSTALL.rebuild()
                .path(cacheInitCallback.getScopeLogoutInitInfo().cacheName)
                .serialize(cacheInitCallback.getScopeLogoutInitInfo().serialize)
                .enableEncrypt(cacheInitCallback.getScopeLogoutInitInfo().encrypt != null)
                .encrypt(cacheInitCallback.getScopeLogoutInitInfo().encrypt).build();
        SCOPE_UPDATE = SCOPE_UNINSTALL.rebuild()
                .path(cacheInitCallback.getScopeUpdateInitInfo().cacheName)
                .serialize(cacheInitCallback.getScopeUpdateInitInfo().serialize)
                .enableEncrypt(cacheInitCallback.getScopeUpdateInitInfo().encrypt != null)
                .encrypt(cacheInitCallback.getScopeUpdateInitInfo().encrypt).build();

        // Memory-only cache with a fixed name, and with no serializer or encryptor set.
        CATEGORY_MEMORY = new Cache.Builder().path("memory").memoryStorage(new MemoryStorage(200))
                .enableMemory(true).build();
        // The path is absolute: cacheName is resolved under context.getCacheDir(), so a name of
        // http becomes <cacheDir>/http.
        CATEGORY_HTTP = new Cache.Builder().path(new File(context.getCacheDir().getAbsolutePath(), cacheInitCallback.getCategoryHttpInitInfo().cacheName).getAbsolutePath())
                .enableLocal(true).localStorage(new FileStorage())
                .serialize(cacheInitCallback.getCategoryHttpInitInfo().serialize)
                .enableEncrypt(cacheInitCallback.getCategoryHttpInitInfo().encrypt != null)
                .encrypt(cacheInitCallback.getCategoryHttpInitInfo().encrypt).build();
        // Same file-backed setup as the HTTP cache, fed by getScopeWebInitInfo.
        CATEGORY_WEB = new Cache.Builder().path(new File(context.getCacheDir().getAbsolutePath(), cacheInitCallback.getScopeWebInitInfo().cacheName).getAbsolutePath())
                .enableLocal(true).localStorage(new FileStorage())
                .serialize(cacheInitCallback.getScopeWebInitInfo().serialize)
                .enableEncrypt(cacheInitCallback.getScopeWebInitInfo().encrypt != null)
                .encrypt(cacheInitCallback.getScopeWebInitInfo().encrypt).build();
    }

    /**
     * The only static getter, usable without an instance; it returns null until a CategoryCache
     * has been constructed.
     */
    public static Cache getWebCache() {
        return CATEGORY_WEB;
    }


    /**
     * Supplies the debug flag and one CacheInitInfo per persistent cache; the memory cache takes
     * no info.
     */
    public interface ICacheInit {

        boolean isDebug();

        CacheInitInfo getScopeUninstallInitInfo();

        CacheInitInfo getScopeLogoutInitInfo();

        CacheInitInfo getScopeUpdateInitInfo();

        CacheInitInfo getCategoryHttpInitInfo();

        CacheInitInfo getScopeWebInitInfo();

    }

    /****************************************************************************************
     * STORAGE 文件存储模块
     *****************************************************************************************/

    /**
     * initFile 初始化文件存储
     */
    public void initFile(Context context) {
        //外部存储
        STORAGE_EXTERNAL = new FileCache();
        // Passing false still falls back to internal folders when external storage is not mounted;
        // see FileCache.init.
        STORAGE_EXTERNAL.init(context, false);

        //内部存储
        STORAGE_INTERNAL = new FileCache();
        STORAGE_INTERNAL.init(context, true);
    }

    /**
     * 清除内部与外部存储的缓存目录，并重新创建目录
     */
    public void clearCache() {
        // Both stores are cleared before either is recreated, and createFiles brings back any base
        // folder the clearing removed.
        STORAGE_INTERNAL.clearCache();
        STORAGE_EXTERNAL.clearCache();
        STORAGE_INTERNAL.createFiles();
        STORAGE_EXTERNAL.createFiles();
    }

    /**
     * 清除内部与外部存储的数据目录，并重新创建目录
     */
    public void clearData() {
        // The data resource folder lies inside DATA_PATH, so only the following createFiles calls
        // restore it.
        STORAGE_INTERNAL.clearData();
        STORAGE_EXTERNAL.clearData();
        STORAGE_INTERNAL.createFiles();
        STORAGE_EXTERNAL.createFiles();
    }

    /**
     * 缓存文件大小，内部与外部存储
     */
    public long getCacheSize() {
        // If external storage was unmounted during initFile, both instances point at the same
        // internal folders and those sizes are added twice.
        return STORAGE_EXTERNAL.getCacheSize() + STORAGE_INTERNAL.getCacheSize();
    }

    public long getDataSize() {
        return STORAGE_EXTERNAL.getDataSize() + STORAGE_INTERNAL.getDataSize();
    }

    public Cache getHttpCache() {
        return CATEGORY_HTTP;
    }

    public Cache getMemoryCache() {
        return CATEGORY_MEMORY;
    }

    public Cache getScopeLogoutCache() {
        return SCOPE_LOGOUT;
    }

    public Cache getScopeUninstallCache() {
        return SCOPE_UNINSTALL;
    }

    public Cache getScopeUpdateCache() {
        return SCOPE_UPDATE;
    }

    public FileCache getStorageExternal() {
        return STORAGE_EXTERNAL;
    }

    public FileCache getStorageInternal() {
        return STORAGE_INTERNAL;
    }
}
