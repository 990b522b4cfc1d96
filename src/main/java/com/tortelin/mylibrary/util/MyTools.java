package com.tortelin.mylibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebSettings;

import com.jakewharton.rxbinding2.view.RxView;
import com.tortelin.mylibrary.main.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Small helpers of the older screens: shrinking photos before upload, web settings, the HTTP
 * cache folder and debounced clicks.
 */
public class MyTools {
    private static final int MAX_SIDE = 1280;

    /**
     * A JPEG copy of the photo with its longer side at most 1280 px, in the app's cache; the
     * original file when it cannot be read or written.
     */
    public static File scal(String path) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        File out = new File(App.getContext().getCacheDir(), "scal_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out;
        } catch (IOException e) {
            return source;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Settings of the plain web views: JavaScript and DOM storage on, pages fitted to the view.
     */
    public static void initWebSetting(Context context, WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Folder of the HTTP cache.
     */
    public static File getCacheDir() {
        File dir = new File(App.getContext().getCacheDir(), "http");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Clicks on the view, at most one a second.
     */
    public static Observable<Object> click(View view) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).map(o -> (Object) o);
    }
}
