/*
 * Does the crop without showing a crop screen. onStartCrop decodes the whole source picture
 * through the content resolver and takes the centred square whose side is the shorter dimension.
 * It writes that square as JPEG at quality 90 to the destination uri. It then calls the fragment's
 * onActivityResult directly with the request code it was given. When decoding or writing fails,
 * the result is Crop.RESULT_CROP_ERROR, with the exception under Crop.EXTRA_ERROR when one was
 * thrown.
 */
package com.tortelin.mylibrary.photopicker.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crop engine of the single-picture picks (avatars): cuts the largest centred square out of the
 * picture into the destination PictureSelector gives, and hands the result back to the selector
 * as a crop screen would (Crop extras, RESULT_OK or Crop.RESULT_CROP_ERROR).
 */
public final class UCropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Context context = fragment.getContext();
        Intent result = new Intent();
        if (context == null) {
            return;
        }
        Bitmap bitmap = null;
        // RuntimeException is caught as well, for example a SecurityException on an unreadable
        // uri. A stream that decodes to null also ends in the error branch below.
        try (InputStream is = context.getContentResolver().openInputStream(srcUri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException | RuntimeException e) {
            result.putExtra(Crop.EXTRA_ERROR, e);
        }
        if (bitmap == null) {
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, result);
            return;
        }
        // Example: a 4000×3000 picture gives side 3000, x = (4000 − 3000) / 2 = 500 and y = 0, so
        // columns 500 to 3499 are kept.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        try (OutputStream os = context.getContentResolver().openOutputStream(destinationUri)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            // The extras follow a crop screen's result: the written uri under "output", the
            // square's size, where it sat in the source, and a 1:1 aspect ratio.
            result.putExtra("output", destinationUri);
            result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, side);
            result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, side);
            result.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, x);
            result.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, y);
            result.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra(Crop.EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, result);
        } finally {
            // The bitmaps are recycled only after the result has been delivered, on both success
            // and failure, so the callback runs before their memory is freed.
            square.recycle();
            bitmap.recycle();
        }
    }
}
