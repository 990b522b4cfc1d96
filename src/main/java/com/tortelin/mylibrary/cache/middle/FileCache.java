/*
 * Manages one set of app cache and data folders. init picks internal or external roots, derives
 * five absolute paths and creates those folders; the other methods then clear, size or hand out
 * files inside them. The cache side holds resource, download and temp folders, and the data side
 * holds its root plus a resource folder nested inside it. init must run first, because every path
 * field is null until then.
 */
package com.tortelin.mylibrary.cache.middle;

import android.content.Context;
import android.os.Environment;

import com.renlano.huofen.util.FileUtils;
import com.renlano.huofen.util.StringUtils;

import java.io.File;

public class FileCache {
    /**
     * Set only by init and read by every other method.
     */
    private String CACHE_RESOURCE_PATH;
    private String CACHE_DOWNLOAD_PATH;
    private String CACHE_TEMP_PATH;
    private String DATA_PATH;
    private String DATA_RESOURCE_PATH;

    /**
     * init 初始化所有文件夹路径
     *
     * @param attachInternal true：内部存储；false：外部存储；
     */
    public void init(Context context, boolean attachInternal) {
        // Internal roots are used when asked for and also whenever external storage is not
        // MEDIA_MOUNTED. An instance initialised with false may therefore still point at internal
        // folders.
        if (attachInternal || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Cache folders sit under the cache dir and data under the files dir, so clearCache
            // never touches data.
            CACHE_RESOURCE_PATH = context.getCacheDir() + File.separator + "resource";
            CACHE_DOWNLOAD_PATH = context.getCacheDir() + File.separator + "download";
            CACHE_TEMP_PATH = context.getCacheDir() + File.separator + "temp";
            DATA_PATH = new File(context.getFilesDir(), "data").getAbsolutePath();
        } else {
            CACHE_RESOURCE_PATH = context.getExternalCacheDir() + File.separator + "resource";
            CACHE_DOWNLOAD_PATH = context.getExternalCacheDir() + File.separator + "download";
            CACHE_TEMP_PATH = context.getExternalCacheDir() + File.separator + "temp";
            DATA_PATH = context.getExternalFilesDir("data").getAbsolutePath();
        }
        // Nested under DATA_PATH, so clearData removes it too and createFiles is what restores it.
        DATA_RESOURCE_PATH = DATA_PATH + File.separator + "resource";
        createFiles();
    }

    public void createFiles() {
        FileUtils.createOrExistsDir(CACHE_RESOURCE_PATH);
        FileUtils.createOrExistsDir(CACHE_DOWNLOAD_PATH);
        FileUtils.createOrExistsDir(CACHE_TEMP_PATH);
        FileUtils.createOrExistsDir(DATA_PATH);
        FileUtils.createOrExistsDir(DATA_RESOURCE_PATH);
    }

    public void clearCache() {
        // Clears only the three cache folders and leaves DATA_PATH alone.
        FileUtils.deleteAllInDir(new File(CACHE_RESOURCE_PATH));
        FileUtils.deleteAllInDir(new File(CACHE_DOWNLOAD_PATH));
        FileUtils.deleteAllInDir(new File(CACHE_TEMP_PATH));
    }

    public void clearData() {
        FileUtils.deleteAllInDir(new File(DATA_PATH));
    }

    /**
     * The result reflects only whether deleteFile threw.
     */
    public boolean clearDownloadFile(String fileName) {
        try {
            FileUtils.deleteFile(new File(CACHE_DOWNLOAD_PATH, fileName));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getCacheSize() {
        long length = FileUtils.getDirLength(new File(CACHE_RESOURCE_PATH));
        length += FileUtils.getDirLength(new File(CACHE_DOWNLOAD_PATH));
        length += FileUtils.getDirLength(new File(CACHE_TEMP_PATH));
        return length;
    }

    public File getResourceDir(String dirPath) {
        // A null or empty dirPath resolves to the resource folder itself, which is then created if
        // missing.
        dirPath = StringUtils.isEmpty(dirPath) ? "" : dirPath;
        File dir = new File(CACHE_RESOURCE_PATH, dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates only the parent folders, not the file itself. For example, a/b.png yields
     * <resource>/a/b.png, with <resource>/a made if missing.
     */
    public File getResourceFile(String filePath) {
        filePath = StringUtils.isEmpty(filePath) ? "" : filePath;
        File file = new File(CACHE_RESOURCE_PATH, filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public File getTempDir(String dirPath) {
        dirPath = StringUtils.isEmpty(dirPath) ? "" : dirPath;
        File dir = new File(CACHE_TEMP_PATH, dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getTempFile(String filePath) {
        filePath = StringUtils.isEmpty(filePath) ? "" : filePath;
        File file = new File(CACHE_TEMP_PATH, filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Creates nothing. An empty name returns the download folder itself; otherwise it returns a
     * File inside it that may not exist.
     */
    public File getDownloadFile(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return new File(CACHE_DOWNLOAD_PATH);
        } else {
            return new File(CACHE_DOWNLOAD_PATH, fileName);
        }
    }

    public long getDataSize() {
        return FileUtils.getDirLength(new File(DATA_PATH));
    }

    /**
     * Folders come from the nested resource folder, while getDataFile resolves against DATA_PATH
     * itself, so the two getters use different roots.
     */
    public File getDataDir(String dirPath) {
        dirPath = StringUtils.isEmpty(dirPath) ? "" : dirPath;
        File dir = new File(DATA_RESOURCE_PATH, dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getDataFile(String filePath) {
        filePath = StringUtils.isEmpty(filePath) ? "" : filePath;
        File file = new File(DATA_PATH, filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public String getTempPath() {
        return CACHE_TEMP_PATH;
    }
}
