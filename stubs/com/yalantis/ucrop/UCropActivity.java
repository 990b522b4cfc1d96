/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop, as forked for PictureSelector), which no registry serves: the
 * crop screen's default output settings, which the app's own crop screens (built on UCropView) use. The crop screen
 * itself is not used by the app and is not rebuilt.
 */
package com.yalantis.ucrop;

import android.graphics.Bitmap;

public final class UCropActivity {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    private UCropActivity() {
    }
}
