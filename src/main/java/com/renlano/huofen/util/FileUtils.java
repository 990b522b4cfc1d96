/*
 * Static helpers that create, delete, measure and list files and folders. Every String overload
 * first goes through getFile, which turns null or blank paths into null, and every File method
 * treats null as failure. Deletion recurses: deleteDir empties a folder through deleteAllInDir,
 * and that calls deleteDir for each subfolder.
 */
package com.renlano.huofen.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File and folder helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    private static File getFile(String path) {
        // "" or "  " gives null, so every String overload returns false or empty for it.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFile(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing plain file at the path gives false, not an attempt to create the folder.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(getFile(filePath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing folder at the path gives false.
            return file.isFile();
        }
        // A path with no parent, such as "a.txt", gives a null parent and therefore false.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            // False if the file appeared between the exists check and this call.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        return deleteFile(getFile(filePath));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted, and an existing folder gives false.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * Deletes the folder with everything in it; true also when it did not exist.
     */
    public static boolean deleteDir(String dirPath) {
        return deleteDir(getFile(dirPath));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // Contents go first because File.delete fails on a non-empty folder.
        return deleteAllInDir(dir) && dir.delete();
    }

    /**
     * Empties the folder, keeping the folder itself.
     */
    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFile(dirPath));
    }

    public static boolean deleteAllInDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        // listFiles gives null on an I/O error, and that case is treated as an empty folder and
        // returns true.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        // Stops at the first failure; what was deleted before it stays deleted.
                        return false;
                    }
                } else if (file.isDirectory()) {
                    // Subfolders are removed with their contents through deleteDir, which calls
                    // back here.
                    if (!deleteDir(file)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Size in bytes of everything in the folder, 0 when it does not exist.
     */
    public static long getDirLength(File dir) {
        // A plain file or a missing path gives 0, not its own length.
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Nested folders add their contents recursively. For example, a 10-byte file plus
                // a subfolder holding a 5-byte file gives 15.
                len += file.isDirectory() ? getDirLength(file) : file.length();
            }
        }
        return len;
    }

    /**
     * The files and folders directly in the folder (empty when it does not exist).
     */
    public static List<File> listFilesInDir(String dirPath) {
        List<File> list = new ArrayList<>();
        File dir = getFile(dirPath);
        // A missing path or a plain file gives an empty, not null, list.
        if (dir == null || !dir.isDirectory()) {
            return list;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }
}
