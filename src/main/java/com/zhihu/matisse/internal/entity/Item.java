/*
 * Holds one media-store picture as id, MIME type, content Uri and size, built either from a cursor
 * row or from a Parcel so that lists of picks can travel in an intent. Equality and hashing rest
 * on id and Uri.
 */
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zhihu.matisse.MimeType;

/**
 * One picture of the media store (a row of AlbumMediaCollection's cursor).
 */
public class Item implements Parcelable {

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;

    private Item(long id, String mimeType, long size) {
        this.id = id;
        this.mimeType = mimeType;
        // The Uri is derived, not read: id 42 yields EXTERNAL_CONTENT_URI with "/42" appended, so
        // every cursor-built item points into the external images table.
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        this.size = size;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, MIME type, Uri, size);
     * changing one side without the other mixes up the values.
     */
    private Item(Parcel source) {
        id = source.readLong();
        mimeType = source.readString();
        uri = source.readParcelable(Uri.class.getClassLoader());
        size = source.readLong();
    }

    /** The item of the cursor's current row. */
    public static Item valueOf(Cursor cursor) {
        // getColumnIndexOrThrow makes a cursor lacking any of these three columns throw
        // IllegalArgumentException.
        return new Item(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        // MIME type and size are ignored, so two items with the same id and Uri are equal even if
        // those differ.
        return id == other.id && uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal items give equal hash codes.
        return Long.valueOf(id).hashCode() * 31 + uri.hashCode();
    }
}
