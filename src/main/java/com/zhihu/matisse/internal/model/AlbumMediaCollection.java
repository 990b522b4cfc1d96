package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;

import java.lang.ref.WeakReference;

/**
 * Loads the pictures of one album in the background, newest first: a cursor of rows read with Item.valueOf.
 */
public class AlbumMediaCollection {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Context> mContext;
    private AlbumMediaCallbacks mCallbacks;
    private boolean mLoaded;

    public void onCreate(FragmentActivity context, AlbumMediaCallbacks callbacks) {
        mContext = new WeakReference<>(context.getApplicationContext());
        mCallbacks = callbacks;
    }

    /** No more answers; a cursor handed out before is no longer valid (onAlbumMediaReset). */
    public void onDestroy() {
        AlbumMediaCallbacks callbacks = mCallbacks;
        mCallbacks = null;
        if (callbacks != null && mLoaded) {
            callbacks.onAlbumMediaReset();
        }
    }

    /** Loads the album's pictures; the answer comes to onAlbumMediaLoad on the main thread (null: no access). */
    public void load(final Album target) {
        final Context context = mContext == null ? null : mContext.get();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor;
                try {
                    cursor = MediaQuery.query(context, target.isAll() ? null : target.getId());
                } catch (SecurityException e) {
                    cursor = null;
                }
                final Cursor result = cursor;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbacks == null) {
                            if (result != null) {
                                result.close();
                            }
                            return;
                        }
                        mLoaded = true;
                        mCallbacks.onAlbumMediaLoad(result);
                    }
                });
            }
        }, "matisse-media").start();
    }

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
