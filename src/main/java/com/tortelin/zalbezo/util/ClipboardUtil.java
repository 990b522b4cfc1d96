package com.tortelin.zalbezo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public class ClipboardUtil {
    /** Puts text on the clipboard; a null text throws NullPointerException, which callers catch. */
    public static void copyToBoard(Context context, String text) {
        if (text == null) {
            throw new NullPointerException("text");
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
