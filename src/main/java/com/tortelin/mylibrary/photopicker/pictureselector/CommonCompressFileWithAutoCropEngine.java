/*
 * A compress engine for the picture selector. Each source Uri first passes through autoCrop, which
 * decodes the picture, turns it upright from its EXIF orientation and, when the sides differ by
 * more than 4:3, writes a centred crop to the cache. The resulting list goes to Luban, and each
 * result is reported to the listener. Any failure during cropping falls back to the original Uri,
 * and a failed compression reports a null path.
 */
package com.tortelin.mylibrary.photopicker.pictureselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Compress engine of the post pictures: a picture longer than 4:3 (either way) is first cut to
 * 4:3 around its centre, then every picture is compressed as CommonCompressFileEngine does.
 */
public final class CommonCompressFileWithAutoCropEngine implements CompressFileEngine {
    /**
     * For example, 4000x2000 exceeds the ratio and is cut to 2666x2000, while 1600x1200 is exactly
     * 4:3 and is left alone.
     */
    private static final float MAX_RATIO = 4f / 3f;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener listener) {
        // Cropping runs on the calling thread before Luban starts, and it decodes each picture in
        // full.
        ArrayList<Uri> cropped = new ArrayList<>();
        for (Uri uri : source) {
            cropped.add(autoCrop(context, uri));
        }
        // With ignoreBy(500), Luban leaves files of up to 500 KB uncompressed.
        Luban.with(context).load(cropped)
                .ignoreBy(500)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String src, File compressFile) {
                        if (listener != null) {
                            // A missing file is reported with a null path, the same as an error.
                            listener.onCallback(src, compressFile != null ? compressFile.getAbsolutePath() : null);
                        }
                    }

                    @Override
                    public void onError(String src, Throwable e) {
                        if (listener != null) {
                            listener.onCallback(src, null);
                        }
                    }
                }).launch();
    }

    /**
     * The picture itself when it is within 4:3, else a centred 4:3 copy in the cache.
     */
    private static Uri autoCrop(Context context, Uri uri) {
        Bitmap bitmap = null;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException | RuntimeException ignored) {
        }
        // An unreadable or undecodable source goes to Luban unchanged.
        if (bitmap == null) {
            return uri;
        }
        Matrix orientation = readOrientation(context, uri);
        // Rotation comes first, so the 4:3 test applies to the picture as it is viewed. For
        // example, stored 4000x3000 pixels tagged ROTATE_90 are judged as 3000x4000.
        if (orientation != null) {
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), orientation, true);
            // createBitmap can return the same bitmap when nothing changes, and recycling it then
            // would destroy the picture still in use.
            if (upright != bitmap) {
                bitmap.recycle();
                bitmap = upright;
            }
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int targetW = w;
        int targetH = h;
        // Only one side is cut: the width when the picture is too wide, the height when it is too
        // tall.
        if (w > h * MAX_RATIO) {
            targetW = (int) (h * MAX_RATIO);
        } else if (h > w * MAX_RATIO) {
            targetH = (int) (w * MAX_RATIO);
        }
        // A picture within 4:3 keeps its original Uri, and the decoded copy is dropped.
        if (targetW == w && targetH == h) {
            bitmap.recycle();
            return uri;
        }
        // The offsets centre the crop. For example, cutting 4000 wide to 2666 starts at x = (4000
        // - 2666) / 2 = 667.
        Bitmap crop = Bitmap.createBitmap(bitmap, (w - targetW) / 2, (h - targetH) / 2, targetW, targetH);
        // The file is named with a millisecond timestamp, and its Uri takes the source's place in
        // the list.
        File out = new File(context.getCacheDir(), "autocrop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // The crop is saved as JPEG at quality 95, and Luban does the compression afterwards.
            crop.compress(Bitmap.CompressFormat.JPEG, 95, os);
            return Uri.fromFile(out);
        } catch (IOException e) {
            // If the write fails, the uncropped original is used.
            return uri;
        } finally {
            // Both bitmaps are released on every exit after the crop, whether the write succeeded
            // or not.
            crop.recycle();
            bitmap.recycle();
        }
    }

    /**
     * The transform that turns the stored pixels upright per the EXIF orientation, or null if none.
     */
    private static Matrix readOrientation(Context context, Uri uri) {
        // NORMAL is the default, so a missing tag or an unreadable stream leads to the default
        // branch and null.
        int value = ExifInterface.ORIENTATION_NORMAL;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is != null) {
                value = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (IOException | RuntimeException ignored) {
        }
        Matrix m = new Matrix();
        switch (value) {
            case ExifInterface.ORIENTATION_ROTATE_90: m.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: m.setRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: m.setRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: m.setScale(1, -1); break;
            // The two diagonal cases combine a rotation with a horizontal mirror.
            case ExifInterface.ORIENTATION_TRANSPOSE: m.setRotate(90); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: m.setRotate(-90); m.postScale(-1, 1); break;
            // NORMAL and unrecognised values need no transform, and the caller then keeps the
            // bitmap as decoded.
            default: return null;
        }
        return m;
    }
}
