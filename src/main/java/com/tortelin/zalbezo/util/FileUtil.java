package com.tortelin.zalbezo.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File names and files on the device.
 */
public class FileUtil {

    /** The last path segment of a url or path, without query or fragment: ".../a/b.apk?x=1" gives "b.apk". */
    public static String getFileNameWithExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The paths of the video files (.mp4, .3gp, .mov, .avi, .mkv) directly in the folder dir. */
    public static List<String> GetVideoFileName(String dir) {
        List<String> videos = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return videos;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov")
                    || name.endsWith(".avi") || name.endsWith(".mkv"))) {
                videos.add(file.getAbsolutePath());
            }
        }
        return videos;
    }
}
