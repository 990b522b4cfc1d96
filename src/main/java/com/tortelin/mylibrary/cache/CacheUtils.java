/*
 * Central registry of the app's cache stores, held in static fields and filled in two steps. init
 * builds the CategoryCache and wraps its scope caches, and initWithFile later attaches the
 * internal and external file storages. The clear methods then wipe different groups of these
 * stores for a full wipe, a logout or an update. Two AsyncTasks clear or measure the caches off
 * the main thread and report to an OnFileCacheListener on the main thread.
 */
package com.tortelin.mylibrary.cache;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.tortelin.mylibrary.cache.core.Cache;
import com.tortelin.mylibrary.cache.core.ICache;
import com.tortelin.mylibrary.cache.core.encypt.IEncrypt;
import com.tortelin.mylibrary.cache.middle.CacheInitInfo;
import com.tortelin.mylibrary.cache.middle.CategoryCache;
import com.tortelin.mylibrary.cache.middle.FileCache;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.ImageUtils;
import com.renlano.huofen.util.FileUtils;
import com.renlano.huofen.util.ThreadUtils;

import java.io.File;

public class CacheUtils {

    /**
     * All these are null until init runs, and MEMORY is never cleared by any method here.
     */
    public static ICache APP;
    public static ICache LOGOUT;
    public static ICache UPDATE;
    public static ICache ACCOUNT;
    public static ICache HTTP;
    public static ICache MEMORY;
    public static ICache WEB;

    /**
     * These stay null until initWithFile runs, so any method that touches them needs that call
     * first.
     */
    public static FileCache STORAGE_INTERNAL;
    public static FileCache STORAGE_EXTERNAL;

    private static CategoryCache categoryCache;
    public static String EVENT_CLEARED_APP_CACHE = "event_cleared_app_cache";

    public static CategoryCache getCategoryCache() {
        return categoryCache;
    }

    public static void clearWebCache() {
        clearWebViewCache();
    }

    /**
     * 清空所有数据 包含文件
     */
    public static void clearAllData() {
        // Clears six stores and then both the cache and data areas of both file storages. It needs
        // init and initWithFile to have run first, or the fields are still null.
        APP.clear();
        UPDATE.clear();
        HTTP.clear();
        ACCOUNT.clear();
        LOGOUT.clear();
        WEB.clear();
        STORAGE_INTERNAL.clearCache();
        STORAGE_INTERNAL.clearData();
        STORAGE_EXTERNAL.clearCache();
        STORAGE_EXTERNAL.clearData();
    }

    public static void clearAppCache(OnFileCacheListener callback) {
        // Runs on an AsyncTask, so the callback arrives later on the main thread, not before this
        // method returns.
        new ClearCacheTask(callback).execute();
    }

    /**
     * Wipes only the account, logout and web stores; APP, UPDATE, HTTP and the file storages are
     * kept.
     */
    public static void clearUserData() {
        ACCOUNT.clear();
        LOGOUT.clear();
        WEB.clear();
    }

    private static void clearWebViewCache() {
        try {
            // WebView is an Android UI component and must be created on the main thread. Any
            // failure here is swallowed so the directory delete below still runs.
            WebView webView = new WebView(App.application);
            webView.clearCache(true);
            webView.clearMatches();
            webView.clearFormData();
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
        }

        // dir缓存
        if (STORAGE_EXTERNAL != null) {
            // The delete is skipped when initWithFile has not run, because the web temp directory
            // comes from STORAGE_EXTERNAL.
            FileUtils.deleteDir(getWebCacheDir());
        }
    }

    public static void getAppCacheSize(OnFileCacheListener callback) {
        new CacheSizeTask(callback).execute();
    }

    /**
     * 获取web缓存文件目录
     */
    public static File getWebCacheDir() {
        // Returns null until initWithFile has set STORAGE_EXTERNAL.
        return STORAGE_EXTERNAL != null ? STORAGE_EXTERNAL.getTempDir("web") : null;
    }

    public static void init() {
        // Cache.init runs before any CategoryCache is built.
        Cache.init();
        // One encryption instance is shared by all five scope configurations below, so all of them
        // use the same password.
        IEncrypt encryption = new AesEncryption("xxxxx");
        categoryCache = new CategoryCache(App.application,
                new CategoryCache.ICacheInit() {
                    @Override
                    public boolean isDebug() {
                        return App.isDevelopment();
                    }

                    @Override
                    public CacheInitInfo getScopeUninstallInitInfo() {
                        return new CacheInitInfo("storage_device_info", encryption);
                    }

                    @Override
                    public CacheInitInfo getScopeLogoutInitInfo() {
                        return new CacheInitInfo("storage_generic", encryption);
                    }

                    @Override
                    public CacheInitInfo getScopeUpdateInitInfo() {
                        return new CacheInitInfo("storage_update_clear", encryption);
                    }

                    @Override
                    public CacheInitInfo getCategoryHttpInitInfo() {
                        return new CacheInitInfo("http_cache", encryption);
                    }

                    @Override
                    public CacheInitInfo getScopeWebInitInfo() {
                        return new CacheInitInfo("web_cache", encryption);
                    }
                });

        // Each scope cache is wrapped in a ModuleCache, so callers can later add a module key
        // prefix with use().
        APP = new ModuleCache(categoryCache.getScopeUninstallCache());
        LOGOUT = new ModuleCache(categoryCache.getScopeLogoutCache());
        UPDATE = new ModuleCache(categoryCache.getScopeUpdateCache());
        HTTP = new ModuleCache(categoryCache.getHttpCache());
        MEMORY = new ModuleCache(categoryCache.getMemoryCache());
        // The web store comes from a static getter on CategoryCache, not from the instance built
        // above.
        WEB = new ModuleCache(CategoryCache.getWebCache());
        // ACCOUNT is built from the logout-scope cache's builder with its own path,
        // storage_account, and it is not wrapped in ModuleCache.
        ACCOUNT = categoryCache.getScopeLogoutCache()
                .rebuild()
                .path("storage_account")
                .build();
    }

    public static void initWithFile() {
        // Must follow init, because categoryCache is only assigned there.
        categoryCache.initFile(App.application);
        STORAGE_EXTERNAL = categoryCache.getStorageExternal();
        STORAGE_INTERNAL = categoryCache.getStorageInternal();
    }

    public static void logoutClearCache() {
        // Clears the user stores, clears LOGOUT again, and then clears the WebView data and its
        // directory.
        clearUserData();
        LOGOUT.clear();
        clearWebViewCache();
    }

    /**
     * @param saveUserCache 为true时清除用户数据
     */
    public static void updateClearCache(boolean saveUserCache) {
        // user cache
        if (saveUserCache) {
            // The flag name aside, true is the case that clears the account, logout and web
            // stores; LOGOUT and UPDATE are cleared either way.
            clearUserData();
        }
        LOGOUT.clear();
        UPDATE.clear();
        //web
        clearWebViewCache();
    }

    public static class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        private OnFileCacheListener mCallback;

        public ClearCacheTask(OnFileCacheListener callback) {
            mCallback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on the background thread and clears the image cache and all category caches
            // first.
            ImageUtils.clearImageCache(App.getContext());
            categoryCache.clearCache();
            // The WebView clearing is posted to the main thread because WebView cannot be created
            // on this worker thread.
            ThreadUtils.postMain(new Runnable() {
                @Override
                public void run() {
                    clearWebCache();
                }
            });
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (mCallback != null) {
                // Always reports 0 as the remaining size. The posted web clearing may still be
                // pending when this runs.
                mCallback.onResult(0);
            }
        }
    }

    public static class CacheSizeTask extends AsyncTask<Void, Void, Long> {

        private OnFileCacheListener mCallback;

        public CacheSizeTask(OnFileCacheListener callback) {
            mCallback = callback;
        }

        @Override
        public Long doInBackground(Void... voids) {
            // Adds the category cache size and the image cache size, in whatever units those two
            // methods return.
            return categoryCache.getCacheSize() + ImageUtils.getCacheSize(App.getContext());
        }

        @Override
        public void onPostExecute(Long result) {
            if (mCallback != null) {
                mCallback.onResult(result);
            }
        }
    }
}
