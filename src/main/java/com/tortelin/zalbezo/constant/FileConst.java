/*
 * Supplies the app-private files directory path and a folder name for app data.
 */
package com.tortelin.zalbezo.constant;

import android.content.Context;

import java.io.File;

public class FileConst {

    public final static String ROOT_PATH = "appdata";

    /**
     * app根目录路径
     */
    public static String getAbsoluteRootPath(Context context){
        // The trailing separator lets callers append a child name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
