/*
 * Builds the album list on a worker thread from one media query of all pictures, grouping its rows
 * by bucket into a MatrixCursor whose first row is the all-pictures album, and posts that cursor
 * to AlbumCallbacks on the main thread. onCreate must come before loadAlbums, which returns
 * silently without a context. After onDestroy, a load that finishes closes its cursor instead of
 * delivering it.
 */
package com.zhihu.matisse.internal.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the albums (folders) that hold pictures, in the background: a cursor of rows (read with Album.valueOf), the
 * first one the album of all pictures, then one a folder, newest first. Each row has the album's id, name, cover
 * (its newest picture) and count.
 */
public class AlbumCollection {

    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    private static final String[] COLUMNS = {COLUMN_BUCKET_ID, COLUMN_BUCKET_DISPLAY_NAME, COLUMN_URI, COLUMN_COUNT};

    /**
     * Bound to the main looper, so both callbacks run on the UI thread whatever thread loaded the
     * data.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context, held weakly, so a running query never holds on to the activity.
     */
    private WeakReference<Context> mContext;
    private AlbumCallbacks mCallbacks;
    private final int mCurrentSelection = 0;
    /**
     * Set once a cursor has been delivered; onDestroy reports a reset only then.
     */
    private boolean mLoaded;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        mContext = new WeakReference<>(activity.getApplicationContext());
        mCallbacks = callbacks;
    }

    /** No more answers; a cursor handed out before is no longer valid (onAlbumReset). */
    public void onDestroy() {
        AlbumCallbacks callbacks = mCallbacks;
        // Cleared before the reset is reported, so a load that finishes afterwards sees null and
        // closes its cursor.
        mCallbacks = null;
        if (callbacks != null && mLoaded) {
            callbacks.onAlbumReset();
        }
    }

    /** The row of the album picked last (0: all pictures). */
    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    /** Lists the albums; the answer comes to onAlbumLoad on the main thread (a null cursor: no access). */
    public void loadAlbums() {
        final Context context = mContext == null ? null : mContext.get();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor albums = queryAlbums(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen is gone and nobody will own this cursor, so it is closed
                        // here.
                        if (mCallbacks == null) {
                            if (albums != null) {
                                albums.close();
                            }
                            return;
                        }
                        mLoaded = true;
                        mCallbacks.onAlbumLoad(albums);
                    }
                });
            }
        }, "matisse-albums").start();
    }

    private static Cursor queryAlbums(Context context) {
        Cursor pictures;
        try {
            // Passing null asks MediaQuery for the pictures of every album, the same call
            // AlbumMediaCollection makes for the all-pictures album.
            pictures = MediaQuery.query(context, null);
        } catch (SecurityException e) {
            return null;
        }
        if (pictures == null) {
            return null;
        }
        // LinkedHashMap keeps buckets in the order their first picture appears, and that picture
        // is the cover: pictures A1, B1, A2 give rows A (cover A1, count 2) and B (cover B1, count
        // 1), with total 3 and all-pictures cover A1.
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        long total = 0;
        String allCover = null;
        try {
            int idColumn = pictures.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int bucketColumn = pictures.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int nameColumn = pictures.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (pictures.moveToNext()) {
                String cover = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        pictures.getLong(idColumn)).toString();
                if (allCover == null) {
                    allCover = cover;
                }
                total++;
                String bucket = pictures.getString(bucketColumn);
                Object[] row = buckets.get(bucket);
                if (row == null) {
                    buckets.put(bucket, new Object[]{bucket, pictures.getString(nameColumn), cover, 1L});
                } else {
                    row[3] = (Long) row[3] + 1;
                }
            }
        } finally {
            // Closed in finally so the query cursor is released even when getColumnIndexOrThrow
            // throws for a missing column.
            pictures.close();
        }
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        // An empty query still yields this row, with count 0 and a null cover, which Album.valueOf
        // turns into a null Uri.
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, "All", allCover, total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }
}
