/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop.view), which no registry serves: where the crop frame stands, the
 * same for the picture view and the overlay that draws it: the largest rectangle of the target aspect ratio that fits
 * the view inside its padding, centred.
 */
package com.yalantis.ucrop.view;

import android.graphics.RectF;
import android.view.View;

final class CropBounds {

    private CropBounds() {
    }

    static RectF of(View view, float aspectRatio) {
        float left = view.getPaddingLeft();
        float top = view.getPaddingTop();
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return new RectF();
        }
        if (aspectRatio <= 0) {
            return new RectF(left, top, left + width, top + height);
        }
        float w = width;
        float h = width / aspectRatio;
        if (h > height) {
            h = height;
            w = height * aspectRatio;
        }
        float l = left + (width - w) / 2;
        float t = top + (height - h) / 2;
        return new RectF(l, t, l + w, t + h);
    }
}
