package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The settings of the one picker that can be open at a time: SelectionCreator fills it, the picker screen and the
 * album loaders read it.
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    /** Pictures and videos may not be picked together. */
    public boolean mediaTypeExclusive;
    /** Offer only the kinds of mimeTypeSet. */
    public boolean showSingleMediaType;
    /** Number the picked items in the order they were picked. */
    public boolean countable;
    public int maxSelectable;
    public List<Filter> filters;
    /** Offer the camera as the first cell. */
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    /** The width the grid cells should have (0: spanCount columns). */
    public int gridExpectedSize;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public int orientation;
    public boolean originalable;
    /** MB; larger pictures can't be sent as originals. */
    public int originalMaxSize;
    public boolean autoHideToobar;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;
    /** Items to show as picked when the picker opens. */
    public ArrayList<Item> selectedItems;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return Holder.INSTANCE;
    }

    /** The settings, reset to their defaults. */
    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        spec.reset();
        return spec;
    }

    private void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        countable = false;
        maxSelectable = 1;
        filters = null;
        capture = false;
        captureStrategy = null;
        spanCount = 3;
        gridExpectedSize = 0;
        thumbnailScale = 0.5f;
        imageEngine = new GlideEngine();
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        originalable = false;
        originalMaxSize = Integer.MAX_VALUE;
        autoHideToobar = false;
        onSelectedListener = null;
        onCheckedListener = null;
        selectedItems = null;
    }

    private static final class Holder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();

        static {
            INSTANCE.reset();
        }
    }
}
