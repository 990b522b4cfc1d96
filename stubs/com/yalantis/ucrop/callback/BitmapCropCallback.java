/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop.callback), which no registry serves: the answer of
 * CropImageView.cropAndSaveImage.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface BitmapCropCallback {

    /** The crop was saved to resultUri; offsetX/offsetY: where it starts in the picture; its size in pixels. */
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
