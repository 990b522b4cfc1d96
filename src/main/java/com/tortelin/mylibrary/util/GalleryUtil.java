/*
 * Copies an image file into the system gallery, then asks the media scanner to index the original
 * path. It returns false only when the file is not found; any other exception propagates.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public class GalleryUtil {

    /**
     * 把图片插入到系统图库
     *
     * @param imgPath
     */
    public static boolean insertPicToGallery(Context context, String imgPath, String imgName) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imgPath, imgName, null);

            //图片保存后发送广播通知更新数据库
            Uri uri = Uri.parse("file://" + imgPath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
