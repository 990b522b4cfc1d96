/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop.view.TransformImageView), which no registry serves: an image
 * view that loads a picture from a Uri (scaled down to at most maxBitmapSize on its longer side, in the background)
 * and shows it through a matrix that can be scaled, moved and turned.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;
    private final float[] matrixValues = new float[9];
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int mMaxBitmapSize;
    private Uri mImageInputUri;
    private Uri mImageOutputUri;
    private Bitmap mBitmap;
    /** How many times the loaded bitmap was scaled down from the original picture. */
    private int mSampleSize = 1;
    private int mLoadGeneration;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** 0 or less: worked out from the screen size. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        if (mMaxBitmapSize <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
            // twice the screen's longer side keeps a zoomed picture sharp without loading huge bitmaps
            mMaxBitmapSize = Math.max(1024, Math.min(4096, screen * 2));
        }
        return mMaxBitmapSize;
    }

    /**
     * Loads the picture at imageUri in the background; the crop is later written to outputUri. The listener hears
     * onLoadComplete or onLoadFailure. The last argument (the fork's own loader switch) changes nothing here.
     */
    public void setImageUri(@NonNull final Uri imageUri, @Nullable Uri outputUri, boolean useCustomLoader) {
        mImageInputUri = imageUri;
        mImageOutputUri = outputUri;
        final int generation = ++mLoadGeneration;
        final int maxSize = getMaxBitmapSize();
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int sample = 1;
                Exception error = null;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        throw new IOException("not a picture: " + imageUri);
                    }
                    while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) {
                        sample *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                        // The bitmap is shown as stored, with its EXIF orientation not applied.
                        // uCrop's loader turns and mirrors the bitmap to match that tag.
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    if (bitmap == null) {
                        throw new IOException("could not decode " + imageUri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final int loadedSample = sample;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        if (failure != null) {
                            if (mTransformImageListener != null) {
                                mTransformImageListener.onLoadFailure(failure);
                            }
                            return;
                        }
                        mBitmap = loaded;
                        mSampleSize = loadedSample;
                        setImageBitmap(loaded);
                        onImageLaidOut();
                        if (mTransformImageListener != null) {
                            mTransformImageListener.onLoadComplete();
                        }
                    }
                });
            }
        }, "ucrop-load").start();
    }

    @Nullable
    protected Bitmap getViewBitmap() {
        return mBitmap;
    }

    protected int getSampleSize() {
        return mSampleSize;
    }

    @Nullable
    protected Uri getImageOutputUri() {
        return mImageOutputUri;
    }

    @Nullable
    protected Uri getImageInputUri() {
        return mImageInputUri;
    }

    /** The picture is in place (or the view changed size): subclasses fit it. */
    protected void onImageLaidOut() {
        setImageMatrix(mCurrentImageMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mBitmap != null) {
            onImageLaidOut();
        }
    }

    public float getCurrentScale() {
        double x = getMatrixValue(Matrix.MSCALE_X);
        double y = getMatrixValue(Matrix.MSKEW_Y);
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getCurrentAngle() {
        return (float) -(Math.atan2(getMatrixValue(Matrix.MSKEW_X), getMatrixValue(Matrix.MSCALE_X)) * (180 / Math.PI));
    }

    private float getMatrixValue(int index) {
        mCurrentImageMatrix.getValues(matrixValues);
        return matrixValues[index];
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }
}
