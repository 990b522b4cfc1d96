package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The media-store query of the picker's loaders: the pictures of the kinds that the selection spec allows (all
 * pictures when it names none), newest first, optionally of one album (bucket).
 */
final class MediaQuery {

    static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
    };

    private MediaQuery() {
    }

    /** The pictures of this bucket (null: of every bucket). */
    static Cursor query(Context context, String bucketId) {
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.SIZE + ">0");
        List<String> args = new ArrayList<>();
        if (bucketId != null) {
            selection.append(" AND ").append(MediaStore.Images.Media.BUCKET_ID).append("=?");
            args.add(bucketId);
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.mimeTypeSet != null && !spec.mimeTypeSet.isEmpty()) {
            selection.append(" AND ").append(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
            int i = 0;
            for (MimeType type : spec.mimeTypeSet) {
                selection.append(i++ == 0 ? "?" : ",?");
                args.add(type.toString());
            }
            selection.append(')');
        }
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection.toString(), args.toArray(new String[0]),
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }
}
