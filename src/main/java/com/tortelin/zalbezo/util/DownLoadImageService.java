/*
 * Saves an image from a URL into the gallery and reports the outcome through a callback. run makes
 * blocking Glide get() calls, so it must run off the main thread. It downloads the original file,
 * decodes a bitmap and passes it to saveImageToGallery. That method writes a JPEG under external
 * storage, inserts it into MediaStore and broadcasts a scan. currentFile is set there and read in
 * run's finally to choose the callback.
 */
package com.tortelin.zalbezo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImageService implements Runnable {

    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    private String path;
    private File currentFile;

    public DownLoadImageService(Context contest, String url, String path, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = contest;
        this.path = path;
    }

    @Override
    public void run() {
        // 下面首先将图片下载到磁盘上，成功后从磁盘加载这个图片并通过回调返回
        Bitmap bitmap = null;
        File result = null;
        try {

            // Returns the original image as a cached file; if this throws, result stays null and
            // the bitmap step is skipped.
            result = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            if (null != bitmap) {
                saveImageToGallery(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap callback needs the saved file to exist; otherwise the cached download
            // file is reported, and failure only when neither exists. Example: the download works
            // but decoding throws, so bitmap is null, result is not, and the file callback runs.
            if (bitmap != null && currentFile.exists()) {
                callBack.onDownLoadSuccess(bitmap);
            } else if (null != result) {
                callBack.onDownLoadSuccess(result);
            } else {
                callBack.onDownLoadFailed();
            }

        }
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        File file = new File(appDir, "kerui/" + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name keeps its leading slash: a URL ending in "/a/b.png" gives "/b.png", which File
        // still resolves inside the directory.
        String fileName = url.substring(url.lastIndexOf("/"));
        currentFile = new File(file, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            // Written as JPEG at quality 100, whatever extension the name carries.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //不要忘记，一定要flush！
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    currentFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(currentFile.getPath()))));
    }

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);
        void onDownLoadSuccess(Bitmap bitmap);
        void onDownLoadFailed();
    }
}
