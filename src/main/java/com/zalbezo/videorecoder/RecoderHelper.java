package com.zalbezo.videorecoder;

import java.io.File;

/**
 * Set-up of the recorder module: the folder where recordings are written (the app's temporary folder).
 */
public class RecoderHelper {
    private static String recordPath;

    /** Sets the folder for recordings and makes sure it exists. */
    public static void init(String tempPath) {
        recordPath = tempPath;
        if (tempPath != null) {
            File dir = new File(tempPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
