/*
 * Lazily creates one shared instance that holds three directory paths. init must run first, since
 * until then each getter returns null.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件存储路径
 *
 * 内部缓存-缓存路径:getCacheDir()
 * 外部缓存-缓存路径:getExternalCacheDir()
 * 外部文件-缓存路径:getExternalFilesDir()
 */
public class FilePathManager {

    private static FilePathManager filePathManager;

    private FilePathManager() {

    }

    /**
     * 获取实例
     */
    public static synchronized FilePathManager getInstance() {
        if (filePathManager == null) {
            filePathManager = new FilePathManager();
        }
        return filePathManager;
    }

    private String internalCachePath;//内部缓存
    private String externalCachePath;//外部缓存
    private String externalPath;//外部路径

    public String getExternalCachePath() {
        return externalCachePath;
    }

    public String getExternalPath() {
        return externalPath;
    }

    public String getInternalCachePath() {
        return internalCachePath;
    }


    /**
     * Each path ends with a separator, so file names can be appended directly. A null directory,
     * as the external getters return when external storage is unavailable, becomes the text
     * "null/". The external path is the DIRECTORY_ALARMS folder inside the external files
     * directory.
     */
    public void init(Context context) {
        internalCachePath = String.valueOf(context.getCacheDir()) + File.separator;
        externalCachePath = String.valueOf(context.getExternalCacheDir()) + File.separator;
        File scrapFile = context.getExternalFilesDir(Environment.DIRECTORY_ALARMS);
        externalPath = scrapFile + File.separator;

    }

}
