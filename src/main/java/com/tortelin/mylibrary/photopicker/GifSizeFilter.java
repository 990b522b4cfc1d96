/*
 * A Matisse filter for GIFs chosen in the picker. It reads the pixel size from the image header
 * and checks it against the minimum, then checks the byte size against the maximum. Returning an
 * IncapableCause refuses the item with that message, and returning null accepts it.
 */
package com.tortelin.mylibrary.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

/**
 * Refuses GIFs that are smaller than minWidth x minHeight pixels or larger than maxSizeInBytes.
 * Other images pass.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final long mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, long maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.singleton(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Items that are not GIFs are accepted here, in addition to constraintTypes limiting the
        // filter to GIF.
        if (item == null || !item.isGif()) {
            return null;
        }
        int[] size = readSize(context.getContentResolver(), item);
        // When the size can't be read, the dimension check is skipped and the GIF is judged on its
        // bytes alone.
        if (size != null && (size[0] < mMinWidth || size[1] < mMinHeight)) {
            return new IncapableCause("图片尺寸需不小于 " + mMinWidth + "x" + mMinHeight);
        }
        if (item.size > mMaxSize) {
            // The limit is shown in whole megabytes using integer division. For example, 5 * 1024
            // * 1024 bytes shows 5, and any limit under 1 MiB shows 0.
            return new IncapableCause("图片大小需不超过 " + (mMaxSize / 1024 / 1024) + "M");
        }
        return null;
    }

    /** Width and height from the image header, or null when they can't be read. */
    private static int[] readSize(ContentResolver resolver, Item item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(item.getContentUri())) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        // A failed decode leaves the sizes at -1, and this check catches that.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
