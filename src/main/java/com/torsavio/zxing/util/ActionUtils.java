package com.torsavio.zxing.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Intents of the scan screens.
 */
public class ActionUtils {

    /**
     * Opens the system gallery to pick one image; the pick comes back to onActivityResult with requestCode.
     */
    public static void startActivityForGallery(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
