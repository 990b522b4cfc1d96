/*
 * Thin delegates to com.renlano.huofen.util.FileUtils, with the same method names and arguments,
 * taking either a path string or a File. The boolean result, and what happens on missing or null
 * paths, come from that class unchanged.
 */
package com.tortelin.mylibrary.util;

import java.io.File;

/**
 * Deleting folders; the work is done by com.renlano.huofen.util.FileUtils.
 */
public class FileUtils {

    public static boolean deleteDir(String dirPath) {
        return com.renlano.huofen.util.FileUtils.deleteDir(dirPath);
    }

    public static boolean deleteDir(File dir) {
        return com.renlano.huofen.util.FileUtils.deleteDir(dir);
    }

    public static boolean deleteAllInDir(String dirPath) {
        return com.renlano.huofen.util.FileUtils.deleteAllInDir(dirPath);
    }

    public static boolean deleteAllInDir(File dir) {
        return com.renlano.huofen.util.FileUtils.deleteAllInDir(dir);
    }
}
