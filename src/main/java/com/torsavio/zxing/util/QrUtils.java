package com.torsavio.zxing.util;

import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;

/**
 * Decoding of QR codes in image files.
 */
public class QrUtils {

    /**
     * The QR code found in the image at path, or null when there is none (or the file can't be read).
     */
    public static Result decodeImage(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return CodeUtils.parseQRCodeResult(path);
    }
}
