/*
 * Hands out a per-install device token and caches it in a static field after the first lookup. get
 * reads the token from the private "token" preferences, generates and stores a 32-hex-character
 * random value when none is stored, strips spaces and caps the result at 32 characters. Separate
 * helpers read and write the token as plain text files under a list of external-storage paths.
 * writeToSdcard does its writes on a new background thread, and readFromSdcard returns the first
 * non-empty file content in array order, while get itself touches only the preferences.
 */
package com.renlano.huofen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceTokenUtil {

    /**
     * Empty means not yet loaded; once get fills it, later calls return it without reading
     * preferences.
     */
    private static String DEVICE_TOKEN = "";

    /**
     * Paths are relative to the external storage root; readFromSdcard tries them in this order and
     * writeToSdcard writes the same token to each.
     */
    private static String[] STORE_PATH = {
            "devicedevice",
            "Android/system/data/device.yy",
            "Android/data/com.tencent.mm/device.yy",
            "Android/data/com.tencent.mobileqq/device.yy"
    };


    public static String[] getStorePath() {
        return STORE_PATH;
    }

    /**
     * 存储到外部文件中
     *
     * @param file
     * @param str
     * @throws IOException
     */
    public static void saveFile(File file, String str)
            throws IOException {
        writeFile(file, str);
    }

    /**
     * Rewrites the files when the first or second path is missing, using whatever DEVICE_TOKEN
     * holds at call time, so it gives an empty token unless get ran first.
     */
    private static void compatOld() {
        boolean enable = Environment.isExternalStorageEmulated();
        if (enable) {
            File file2 = new File(Environment.getExternalStorageDirectory()
                    + File.separator + STORE_PATH[0]);
            File file3 = new File(Environment.getExternalStorageDirectory()
                    + File.separator + STORE_PATH[1]);
            if (!file2.exists() || !file3.exists()) {
                writeToSdcard(DEVICE_TOKEN);
            }
        }
    }

    /**
     * Two nulls count as a match, and a single null never does.
     */
    private static boolean endsWith(String str, String suffix) {
        if (str == null || suffix == null) {
            return (str == null && suffix == null);
        }
        return (suffix.length() <= str.length() && str.endsWith(suffix));
    }

    /**
     * A random UUID's 36 characters minus its four dashes leave 32 hex characters, the same length
     * get caps the token to.
     */
    private static String generator() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        return uuid;
    }

    public static String get(Context context) {
        if (!TextUtils.isEmpty(DEVICE_TOKEN)) {
            return DEVICE_TOKEN;
        }
        SharedPreferences sp = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Only an empty stored value triggers generation; a stored "0" or the other rejected
        // literal fails validation but is still used as it is.
        if (!isValidateDeviceToken(token)) {
            if (TextUtils.isEmpty(token)) {
                token = generator();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", token);
                editor.apply();
            }
            DEVICE_TOKEN = replaceWhiteSpace(token);
        } else {
            DEVICE_TOKEN = replaceWhiteSpace(token);
        }
        // Example: a 40-character stored value keeps only its first 32 characters.
        if (DEVICE_TOKEN.length() > 32) {
            DEVICE_TOKEN = DEVICE_TOKEN.substring(0, 32);
        }
        return DEVICE_TOKEN;
    }

    /**
     * Rejects empty values, "0" and one fixed literal.
     */
    private static boolean isValidateDeviceToken(String deviceToken) {
        return !TextUtils.isEmpty(deviceToken) && !"0".equals(deviceToken) && !"9774d56d682e549c".equals(deviceToken);
    }

    //当haveEnter为true时读取文件时自动换行
    private static String readFile(File file, boolean haveEnter)
            throws IOException {
        StringBuffer content = new StringBuffer();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file)));
        String line = null;
        do {
            // readLine drops line terminators, so with haveEnter false the lines of a multi-line
            // file are joined with no separator.
            if ((line = reader.readLine()) == null) {
                reader.close();
                break;
            }
            content.append(line);
            if (haveEnter) {
                content.append("\n");
            }
        } while (true);
        return content.toString();
    }


    private static String readFromSdcard() {
        String token = "";
        try {
            boolean enable = Environment.isExternalStorageEmulated();
            if (enable) {
                for (String s : STORE_PATH) {
                    File file = new File(Environment.getExternalStorageDirectory()
                            + File.separator + s);
                    // A file that exists but reads empty moves the search to the next path, and
                    // any exception ends the whole search with an empty result.
                    if (file.exists()) {
                        token = readFile(file, false);
                        if (!TextUtils.isEmpty(token)) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception localException) {
        }
        return token;
    }

    private static String replaceWhiteSpace(String str) {
        // trim also removes leading and trailing control characters, but replace removes only
        // inner spaces, not tabs.
        return str.trim().replace(" ", "");
    }

    private static void writeFile(File file, String str)
            throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        // FileWriter truncates the file, so each save replaces the whole content.
        FileWriter fw = new FileWriter(file);
        fw.write(str, 0, str.length());
        fw.close();
    }

    private static void writeToSdcard(final String str) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean enable = Environment.isExternalStorageEmulated();
                if (enable) {
                    for (int i = 0; i < DeviceTokenUtil.getStorePath().length; i++) {
                        try {
                            String path = Environment.getExternalStorageDirectory()
                                    + File.separator + DeviceTokenUtil.getStorePath()[i];
                            File file = new File(path);
                            // Parent folders are created only for the first two paths; for the
                            // others createNewFile throws when the folder is missing, and the
                            // catch skips that path.
                            if (i == 0 || i == 1) { // 文件夹
                                File directory = file.getParentFile();
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                            }
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // Each path has its own try, so a failure on one path still lets the
                            // remaining paths be written.
                            DeviceTokenUtil.saveFile(file, str);
                        } catch (Exception localException1) {
                        }

                    }

                }
            }
        }).start();
    }

}
