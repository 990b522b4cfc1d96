/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop.view.CropImageView), which no registry serves: keeps the picture
 * covering a crop frame of the target aspect ratio (zoom between the covering scale and maxScaleMultiplier times it),
 * and crops what the frame shows out of the picture, saving it to the output Uri.
 */
package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends TransformImageView {

    /** Let the view work out the largest bitmap from the screen. */
    public static final int DEFAULT_MAX_BITMAP_SIZE = 0;
    private static final float DEFAULT_MAX_SCALE_MULTIPLIER = 10f;
    private static final long DEFAULT_WRAP_DURATION = 500;

    interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    private final RectF mCropRect = new RectF();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = DEFAULT_MAX_SCALE_MULTIPLIER;
    private long mWrapDuration = DEFAULT_WRAP_DURATION;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private float mMinScale = 1f;
    private float mMaxScale = DEFAULT_MAX_SCALE_MULTIPLIER;
    private ValueAnimator mWrapAnimator;
    private CropBoundsChangeListener mCropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    /** Width / height of the crop frame; 0: that of the picture. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getViewBitmap() != null) {
            onImageLaidOut();
        } else if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    /** The crop is scaled down to at most this width (0: no limit). */
    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public int getMaxResultImageSizeX() {
        return mMaxResultImageSizeX;
    }

    /** The crop is scaled down to at most this height (0: no limit). */
    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public int getMaxResultImageSizeY() {
        return mMaxResultImageSizeY;
    }

    /** How far the picture may be zoomed in, as a multiple of the scale at which it just covers the frame. */
    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
        mMaxScale = mMinScale * maxScaleMultiplier;
    }

    /** How long the picture takes to move back over the frame after a gesture leaves a gap. */
    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapDuration = Math.max(0, duration);
    }

    public void cancelAllAnimations() {
        if (mWrapAnimator != null) {
            mWrapAnimator.cancel();
            mWrapAnimator = null;
        }
    }

    protected float getMinScale() {
        return mMinScale;
    }

    protected float getMaxScale() {
        return mMaxScale;
    }

    /** The frame, in view coordinates. */
    protected RectF getCropRect() {
        return mCropRect;
    }

    /** Frames the picture: the crop frame at the target ratio, the picture covering it, centred. */
    @Override
    protected void onImageLaidOut() {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : bitmap.getWidth() / (float) bitmap.getHeight();
        mCropRect.set(CropBounds.of(this, ratio));
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(ratio);
        }
        mMinScale = Math.max(mCropRect.width() / bitmap.getWidth(), mCropRect.height() / bitmap.getHeight());
        mMaxScale = mMinScale * mMaxScaleMultiplier;
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(mMinScale, mMinScale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - bitmap.getWidth() * mMinScale / 2,
                mCropRect.centerY() - bitmap.getHeight() * mMinScale / 2);
        setImageMatrix(mCurrentImageMatrix);
    }

    /** Whether the picture covers the whole frame now. */
    protected boolean isImageWrapCropBounds() {
        return wrapCorrection() == null;
    }

    /** The scale factor and move (about the frame's centre) that make the picture cover the frame, or null. */
    @Nullable
    private float[] wrapCorrection() {
        Bitmap bitmap = getViewBitmap();
        if (bitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        // in picture coordinates, the frame must lie inside the picture
        Matrix inverse = new Matrix();
        if (!mCurrentImageMatrix.invert(inverse)) {
            return null;
        }
        float[] corners = {mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.top,
                mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom};
        inverse.mapPoints(corners);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < corners.length; i += 2) {
            minX = Math.min(minX, corners[i]);
            maxX = Math.max(maxX, corners[i]);
            minY = Math.min(minY, corners[i + 1]);
            maxY = Math.max(maxY, corners[i + 1]);
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float scale = Math.max(1f, Math.max((maxX - minX) / w, (maxY - minY) / h));
        // after scaling about the frame's centre, the frame's span in the picture shrinks by scale
        float cx = (minX + maxX) / 2;
        float cy = (minY + maxY) / 2;
        float halfW = (maxX - minX) / 2 / scale;
        float halfH = (maxY - minY) / 2 / scale;
        float shiftX = cx - halfW < 0 ? -(cx - halfW) : (cx + halfW > w ? w - (cx + halfW) : 0);
        float shiftY = cy - halfH < 0 ? -(cy - halfH) : (cy + halfH > h ? h - (cy + halfH) : 0);
        if (scale <= 1.0001f && Math.abs(shiftX) < 0.01f && Math.abs(shiftY) < 0.01f) {
            return null;
        }
        // a shift of the frame in picture coordinates is the opposite move of the picture in view coordinates
        float[] move = {0, 0, -shiftX, -shiftY};
        Matrix scaled = new Matrix(mCurrentImageMatrix);
        scaled.postScale(scale, scale, mCropRect.centerX(), mCropRect.centerY());
        scaled.mapPoints(move);
        return new float[]{scale, move[2] - move[0], move[3] - move[1]};
    }

    /** Moves (and if needed zooms) the picture back over the frame, animated. */
    public void setImageToWrapCropBounds() {
        cancelAllAnimations();
        final float[] correction = wrapCorrection();
        if (correction == null) {
            return;
        }
        final float scale = correction[0];
        final float dx = correction[1];
        final float dy = correction[2];
        final Matrix start = new Matrix(mCurrentImageMatrix);
        mWrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        mWrapAnimator.setDuration(mWrapDuration);
        mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                float s = 1 + (scale - 1) * f;
                mCurrentImageMatrix.set(start);
                mCurrentImageMatrix.postScale(s, s, getCropRect().centerX(), getCropRect().centerY());
                mCurrentImageMatrix.postTranslate(dx * f, dy * f);
                setImageMatrix(mCurrentImageMatrix);
                if (mTransformImageListener != null && scale != 1) {
                    mTransformImageListener.onScale(getCurrentScale());
                }
            }
        });
        mWrapAnimator.start();
    }

    /**
     * Crops what the frame shows (at the loaded picture's resolution, scaled down to the maximum result size) and
     * writes it to the output Uri in the background; the callback hears the result on the main thread.
     */
    public void cropAndSaveImage(@NonNull final Bitmap.CompressFormat compressFormat, final int compressQuality,
                                 @Nullable final BitmapCropCallback cropCallback) {
        cancelAllAnimations();
        final Bitmap bitmap = getViewBitmap();
        final Uri output = getImageOutputUri();
        if (bitmap == null || output == null || mCropRect.isEmpty()) {
            deliverFailure(cropCallback, new IllegalStateException(bitmap == null ? "no picture loaded" : "no output Uri"));
            return;
        }
        // the picture is placed over the frame first, so that the crop holds no empty area
        float[] correction = wrapCorrection();
        if (correction != null) {
            mCurrentImageMatrix.postScale(correction[0], correction[0], mCropRect.centerX(), mCropRect.centerY());
            mCurrentImageMatrix.postTranslate(correction[1], correction[2]);
            setImageMatrix(mCurrentImageMatrix);
        }
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final RectF crop = new RectF(mCropRect);
        final float scale = getCurrentScale();
        final int sample = getSampleSize();
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = Math.max(1, Math.round(crop.width() / scale));
                    int height = Math.max(1, Math.round(crop.height() / scale));
                    float shrink = 1f;
                    if (mMaxResultImageSizeX > 0 && width > mMaxResultImageSizeX) {
                        shrink = Math.min(shrink, mMaxResultImageSizeX / (float) width);
                    }
                    if (mMaxResultImageSizeY > 0 && height > mMaxResultImageSizeY) {
                        shrink = Math.min(shrink, mMaxResultImageSizeY / (float) height);
                    }
                    final int outW = Math.max(1, Math.round(width * shrink));
                    final int outH = Math.max(1, Math.round(height * shrink));
                    Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
                    Matrix draw = new Matrix(matrix);
                    draw.postTranslate(-crop.left, -crop.top);
                    draw.postScale(outW / crop.width(), outH / crop.height());
                    new Canvas(out).drawBitmap(bitmap, draw, new Paint(Paint.FILTER_BITMAP_FLAG));
                    try (OutputStream os = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                            ? new FileOutputStream(output.getPath())
                            : context.getContentResolver().openOutputStream(output)) {
                        if (os == null) {
                            throw new IOException("cannot write " + output);
                        }
                        out.compress(compressFormat, compressQuality, os);
                    } finally {
                        out.recycle();
                    }
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] origin = {crop.left, crop.top};
                    inverse.mapPoints(origin);
                    final int offsetX = Math.max(0, Math.round(origin[0] * sample));
                    final int offsetY = Math.max(0, Math.round(origin[1] * sample));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cropCallback != null) {
                                cropCallback.onBitmapCropped(output, offsetX, offsetY, outW, outH);
                            }
                        }
                    });
                } catch (Exception | OutOfMemoryError e) {
                    deliverFailure(cropCallback, e);
                }
            }
        }, "ucrop-crop").start();
    }

    private void deliverFailure(@Nullable final BitmapCropCallback callback, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCropFailure(t);
                }
            }
        });
    }
}
